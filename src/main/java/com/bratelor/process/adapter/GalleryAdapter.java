/*
 * Feeds a Gallery with plan steps, each showing the step picture and name. The picture falls back
 * to a default image while loading, on failure, or when the step has no picture path, because
 * hasImageFile turns such a url into an empty string.
 */
package com.bratelor.process.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratelor.process.ApplicationEx;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.MaxtermModel;

import java.util.List;

/**
 * The steps of a plan (MaxtermModel) in the gallery above the shooting and check lists. Rows are
 * built in their unselected size; the activity enlarges the selected one.
 */
public class GalleryAdapter extends BaseListAdapter {

    public GalleryAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout params are applied only when a view is first inflated; recycled views keep
            // whatever size they were last given.
            convertView = mInflater.inflate(R.layout.gv_item_gallery_step, null);
            // three steps across the screen
            convertView.setLayoutParams(new Gallery.LayoutParams(ApplicationEx.getInstance().getmWidth() / 3,
                    context.getResources().getDimensionPixelSize(R.dimen.dim320)));
            holder = new ViewHolder();
            holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList must hold MaxtermModel objects; text and picture are rebound on every call.
        MaxtermModel model = (MaxtermModel) mList.get(position);
        holder.tv_text.setText(model.getName());
        // A radius of 0 means no rounding; the default picture covers the loading, failure and
        // missing-path cases.
        ImageUtil.loadImage(context, holder.im_photo, ImageUtil.hasImageFile("http://pic.example/files" + model.getSpicurl()),
                R.drawable.ic_default_170x170, 0);
        return convertView;
    }

    private class ViewHolder {
        ImageView im_photo;
        TextView tv_text;
    }
}
