/*
 * Binds PhotoModel entries to grid cells for MultiAlbumActivity, where each cell has a photo and a
 * check icon. Tapping the check icon toggles the model's select flag, tints or clears the photo
 * and reports the tap. Selecting is refused once the activity reports 9 picks. Tapping the photo
 * only reports the tap. On each bind the check state and tint are rebuilt from the model, so
 * recycled cells show the right state.
 */
package com.bratelor.process.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.album.MultiAlbumActivity;
import com.bratelor.process.model.PhotoModel;

import java.util.List;

/**
 * 相册缩略图Adapter
 */
public class AlbumGridAdapter extends BaseListAdapter {
    /**
     * This holds the same list as mList, typed here so that PhotoModel methods can be called
     * without casts.
     */
    private List<PhotoModel> list;

    public AlbumGridAdapter(BaseActivity context, List<PhotoModel> list) {
        super(context, list);
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.gv_item_photo, null);
            holder = new ViewHolder();
            holder.im_photo = (ImageView) convertView
                    .findViewById(R.id.im_photo);
            holder.im_check = (ImageView) convertView
                    .findViewById(R.id.im_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.im_check.setVisibility(View.VISIBLE);
        // The photo view is stored on the check icon under tag_second, so the click handler can
        // tint that exact image through v.
        holder.im_check.setTag(R.id.tag_second, holder.im_photo);
        holder.im_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = v.isSelected();
                ImageView image = (ImageView) v.getTag(R.id.tag_second);
                // This cast needs the context to be a MultiAlbumActivity. With 9 already chosen, a
                // tap on an unchecked cell is refused, while unchecking is still allowed, so the
                // count can never go past 9.
                if (((MultiAlbumActivity) context).getSelectSize() >= 9
                        && !select) {
                    context.showToast("最多选中9张图片");
                    return;
                }
                // The model is updated first, so a later rebind of this row shows the new state.
                list.get(position).setIsSelect(!select);
                if (!select) {
                    image.setColorFilter(context.getResources().getColor(
                            R.color.image_checked_bg));
                } else {
                    image.setColorFilter(null);
                }
                v.setSelected(select ? false : true);
                // The tap is reported after the model and the view are updated, so the listener
                // sees the new selection.
                listener.onCustomerListener(v,position);
            }
        });
        holder.im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v,position);
            }
        });
        // The check state and the tint come from the model on every bind because rows are recycled.
        holder.im_check.setSelected(list.get(position).isSelect());
        if (list.get(position).isSelect()) {
            holder.im_photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
        } else {
            holder.im_photo.setColorFilter(null);
        }
        loadWebImage(holder.im_photo, list.get(position).getPath());
        return convertView;
    }

    class ViewHolder {
        private ImageView im_photo;
        private ImageView im_check;
    }
}
