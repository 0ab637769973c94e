/*
 * Binds PostModel case entries to rows that show a head image, a group name, a user name, a room
 * layout and an area. getView inflates the row or reuses it, then ViewHolder.init fills every
 * field from the model at that position. The room layout is stored as comma-separated digits that
 * are turned into Chinese numerals. An empty area is written back into the model as "0". The
 * item-click listener it exposes opens CaseInfoActivity for the group of the clicked row.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.activity.decoration.CaseInfoActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.PostModel;

import java.util.List;

public class CaseAdapter extends BaseListAdapter {
    private int position = 0;
    private String type = "";
    /**
     * Index i gives the numeral for digit i, with '两' used for 2, so only counts from 0 to 9 can
     * be shown.
     */
    private char[] num = { '零', '一', '两', '三', '四', '五', '六', '七', '八', '九' };

    public CaseAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    public CaseAdapter(BaseActivity context, List list, String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.lv_item_case, null);
            holder = new ViewHolder();
            holder.img=(ImageView) convertView
                    .findViewById(R.id.img);
            holder.tv_style_name=(TextView) convertView
                    .findViewById(R.id.tv_style_name);
            holder.tv_name=(TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_rooms=(TextView) convertView
                    .findViewById(R.id.tv_rooms);
            holder.tv_area=(TextView) convertView
                    .findViewById(R.id.tv_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // init reads from mList by position on every bind, so a recycled row never keeps an old
        // row's text.
        holder.init(position);
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView tv_style_name,tv_name,tv_rooms,tv_area;
        
        public void init(int position){
            // The head-image path is appended to the fixed host prefix and checked with
            // hasImageFile before loading into img.
            ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.image-host.example/app"+((PostModel)mList.get(position)).getHeadimg()),img);
            tv_style_name.setText(((PostModel)mList.get(position)).getGroupname());
            tv_name.setText(((PostModel)mList.get(position)).getUsername());
            // A non-empty value must hold at least three comma-separated integers from 0 to 9. For
            // example "3,2,1" becomes "三室两厅一卫", while a missing part or a number outside 0 to 9
            // throws.
            if(!((PostModel)mList.get(position)).getRooms().isEmpty()){
                String[] s=((PostModel)mList.get(position)).getRooms().split(",");
                tv_rooms.setText(num[Integer.parseInt(s[0])]+"室"+num[Integer.parseInt(s[1])]+"厅"+num[Integer.parseInt(s[2])]+"卫");
            }else{
                tv_rooms.setText("零室零厅零卫");
            }
            // The model itself is changed, so this row and later reads of the area see "0", and
            // the label becomes "0㎡".
            if(((PostModel)mList.get(position)).getArea().isEmpty()){
                ((PostModel)mList.get(position)).setArea("0");
            }
            tv_area.setText(((PostModel)mList.get(position)).getArea()+"㎡");
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent,
                View view, int position, long id) {
            // id is the adapter position, or negative for header/footer rows
            if (id >= 0) {
                // The id is cast back to an index, which only works because getItemId returns the
                // position. The group id of that post is passed to CaseInfoActivity.
                context.startActivity(CaseInfoActivity.class, ((PostModel) getItem((int) id))
                        .getGroupid());
            }
        }
    };

    /**
     * The listener is kept on this adapter and must be set on the list view by the caller, because
     * this class does not attach it.
     */
    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

}
