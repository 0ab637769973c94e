/*
 * Binds ShopkeeperModel rows for choosing a shopkeeper. Each row shows a head image, a point
 * value, a mobile number, a distance in kilometres, two prices in yuan and a name. getView
 * inflates lv_item_shopkeeper or reuses it, then ViewHolder.init fills every field from the item
 * at that position through getItem. Head images use the same host-prefix and hasImageFile path as
 * the base adapter, with the default head drawable as fallback.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.ShopkeeperModel;

import java.util.List;

public class ChooseShopkeeperAdapter extends BaseListAdapter {
    private int position = 0;

    public ChooseShopkeeperAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.lv_item_shopkeeper, null);
            holder = new ViewHolder();
            holder.im_head_bg=(ImageView) convertView
                    .findViewById(R.id.im_head_bg);
            holder.im_head=(ImageView) convertView
                    .findViewById(R.id.im_head);
            holder.tv_point=(TextView) convertView
                    .findViewById(R.id.tv_point);
            holder.tv_mobile=(TextView) convertView
                    .findViewById(R.id.tv_mobile);
            holder.tv_distance=(TextView) convertView
                    .findViewById(R.id.tv_distance);
            holder.tv_money1=(TextView) convertView
                    .findViewById(R.id.tv_money1);
            holder.tv_money2=(TextView) convertView
                    .findViewById(R.id.tv_money2);
            holder.tv_name=(TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init(position);
        return convertView;
    }

    class ViewHolder {
        private ImageView im_head_bg,im_head;
        private TextView tv_point,tv_mobile,tv_distance,tv_money1,tv_money2,tv_name;
        
        public void init(int position){
            // getItem comes from the base class, so a null backing list gives a null model here
            // and an exception on the next line.
            ShopkeeperModel sm=(ShopkeeperModel) getItem(position);
            // The head background is hidden on every bind, so a row never shows it whatever the
            // layout's default is.
            im_head_bg.setVisibility(View.GONE);
            // The head path is appended to the fixed host prefix and checked with hasImageFile,
            // with ic_default_head as the fallback and a radius of -1.
            ImageUtil.loadImage(context, im_head,ImageUtil.hasImageFile("http://www.image-host.example/app"+sm.getHeadimg()),
                    R.drawable.ic_default_head, -1);
            tv_point.setText(sm.getPoint());
            tv_mobile.setText(sm.getMobile());
            // Units are added here, so the model holds bare numbers: a distance of "2.5" shows as
            // "2.5千米".
            tv_distance.setText(sm.getDistance()+"千米");
            // Both prices get "元" added, so a price of "120" shows as "120元".
            tv_money1.setText(sm.getPrice1()+"元");
            tv_money2.setText(sm.getPrice2()+"元");
            tv_name.setText(sm.getUsername());
        }
    }
}
