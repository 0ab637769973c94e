/*
 * Renders the cells of the photo grid built by SelectCheckAdapter: one thumbnail per reference, an
 * overflow count, a video mark and, in camera mode, a trailing camera cell. The constructor reads
 * the camera mode from key_isleader and key_ispic once. The parent builds a new instance on each
 * bind right after checking the same keys, so both agree for that row. The first item carries the
 * row's full reference count, which decides whether a cell gets the count mark. Each cell tap is
 * passed with its index to the listener the parent sets.
 */
package com.bratelor.process.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.model.TempletreferenceModel;
import com.bratelor.process.utils.SPUtil;

import java.util.List;

public class SelectCheckGridAdapter extends BaseListAdapter {
    private boolean isPic = false;
    private boolean isLeader = false;
    public SelectCheckGridAdapter(BaseActivity context, List list) {
        super(context, list);
        isLeader = SPUtil.getString("key_isleader").equals("1");
        isPic = SPUtil.getString("key_ispic").equals("1");

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_shooting, null);
            holder = new ViewHolder();
            holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);
            holder.im_camera = (ImageView) convertView.findViewById(R.id.im_camera);
            holder.im_video = (ImageView) convertView.findViewById(R.id.im_video);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Overlays are reset first, and each branch below turns on only the views its case needs.
        holder.rl_more.setVisibility(View.GONE);
        // a recycled cell may still show the camera, video mark or count of another item
        holder.im_camera.setVisibility(View.GONE);
        holder.im_video.setVisibility(View.GONE);
        holder.tv_num.setVisibility(View.GONE);

        if (!isLeader && (isPic)){
            // Only index 0 holds the row's total, so the first item alone decides whether the cell
            // at index 8 gets the count mark.
            if (((TempletreferenceModel) mList.get(0)).getSize() > 8 && position == 8) {
                holder.rl_more.setVisibility(View.VISIBLE);
                holder.im_camera.setVisibility(View.GONE);
                holder.im_video.setVisibility(View.GONE);
                holder.tv_num.setVisibility(View.VISIBLE);
                String moreCount = ((TempletreferenceModel) mList.get(position)).getSize() - 9 + "";
                holder.tv_num.setText(moreCount);
            }

            // In camera mode the last entry is the appended camera cell, not a photo.
            if (position == mList.size() - 1) {
                // the camera cell shows no photo
                Glide.clear(holder.im_photo);
                holder.im_photo.setImageDrawable(null);
                holder.rl_more.setVisibility(View.VISIBLE);
                holder.im_camera.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.GONE);
                holder.im_video.setVisibility(View.GONE);
            } else {
                // Photo paths are relative, so the picture server base is prepended before the
                // path goes through ImageUtil.hasImageFile. The load is given ic_default_170x170
                // as its drawable resource.
                ImageUtil.loadImage(context, holder.im_photo, ImageUtil.hasImageFile("http://pic.example/files" + ((TempletreferenceModel) mList.get(position)).getSpicurl()), R.drawable.ic_default_170x170, 0);
            }
        }else {
            if (((TempletreferenceModel) mList.get(0)).getSize() > 9 && position == 9) {
                holder.rl_more.setVisibility(View.VISIBLE);
                holder.im_camera.setVisibility(View.GONE);
                holder.im_video.setVisibility(View.GONE);
                holder.tv_num.setVisibility(View.VISIBLE);
                String moreCount = ((TempletreferenceModel) mList.get(position)).getSize() - 9 + "";
                holder.tv_num.setText(moreCount);
            }
            ImageUtil.loadImage(context, holder.im_photo, ImageUtil.hasImageFile("http://pic.example/files" + ((TempletreferenceModel) mList.get(position)).getSpicurl()), R.drawable.ic_default_170x170, 0);
        }
        // This check runs after the mode branch, so an item with a non-empty adfileurl shows the
        // video mark and the overlay even on a count cell.
        if (!TextUtils.isEmpty(((TempletreferenceModel)mList.get(position)).getAdfileurl())){
            holder.rl_more.setVisibility(View.VISIBLE);
            holder.im_video.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each bind so that a recycled view reports its current
        // position.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCustomerListener(view, position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView im_photo;
        ImageView im_camera;
        ImageView im_video;
        RelativeLayout rl_item;
        RelativeLayout rl_more;
        TextView tv_num;
    }
}
