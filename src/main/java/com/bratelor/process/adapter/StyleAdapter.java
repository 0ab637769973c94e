/*
 * Shows style topics with a large picture, title and description. Unlike the other adapters it
 * sets no click listener on row views. Clicks reach the OnCustomListener only through the
 * OnItemClickListener it hands out, which callers must install on the list view.
 */
package com.bratelor.process.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.PostModel;

import java.util.List;

/**
 * 风格: one style topic (PostModel) per row; a row click goes to the OnCustomListener.
 */
public class StyleAdapter extends BaseListAdapter {

    public StyleAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_style, null);
            holder = new ViewHolder();
            holder.im_big_pic = (ImageView) convertView.findViewById(R.id.im_big_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_descr = (TextView) convertView.findViewById(R.id.tv_descr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PostModel model = (PostModel) mList.get(position);
        // An empty picture path gives an empty url from hasImageFile, so no image is loaded and,
        // with no default given, the view is left empty.
        ImageUtil.loadImage(context, ImageUtil.hasImageFile("http://www.app.example/app" + model.getSpicurl()), holder.im_big_pic);
        holder.tv_title.setText(model.getTitle());
        holder.tv_descr.setText(model.getDescr());
        return convertView;
    }

    private class ViewHolder {
        ImageView im_big_pic;
        TextView tv_title, tv_descr;
    }

    /**
     * Built once per adapter, so getItemClickListener always returns the same instance.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // id is the adapter position, or negative for header/footer rows
            if (id >= 0) {
                // Using id rather than position keeps the index right when the list has header
                // rows, since position counts headers.
                listener.onCustomerListener(view, (int) id);
            }
        }
    };

    /**
     * Callers attach this to the list view that shows this adapter.
     */
    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
