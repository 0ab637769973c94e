/*
 * Grid adapter that shows one PicModel image per cell. It loads the prefixed getSpicurl path
 * through ImageUtil and passes ic_default_170x170 as the default drawable. The holder keeps the
 * cell's ImageView, so a recycled cell only reloads its image.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.PicModel;

import java.util.List;

public class PicGridAdapter extends BaseListAdapter {

    public PicGridAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_decoration, null);
            holder = new ViewHolder();

            holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the item from the base class's list by position rather than through getItem.
        ImageUtil.loadImage(context,  ImageUtil.hasImageFile("http://www.shop.example/shop" + ((PicModel) mList.get(position)).getSpicurl()), R.drawable.ic_default_170x170, holder.im_photo);

        return convertView;
    }

    private class ViewHolder {

        private ImageView im_photo;
    }
}
