/*
 * Shows a grid of photo paths, drawing an add-picture placeholder for an empty entry and loading
 * the image otherwise.
 */
package com.bratelor.process.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;

import java.util.List;

public class ReleaseGridAdapter extends BaseListAdapter {

	public ReleaseGridAdapter(BaseActivity context, List list) {
		super(context, list);
	}

	@SuppressLint({"InflateParams", "ViewHolder"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell and ignores convertView, so the holder is never stored as
		// a tag.
		ViewHolder holder = new ViewHolder();
		View rowView = mInflater.inflate(R.layout.gv_item_photo, null);
		holder.im_photo = (ImageView) rowView.findViewById(R.id.im_photo);
		// An empty or null path marks the add slot; TextUtils.isEmpty treats both the same way.
		if (TextUtils.isEmpty((String) mList.get(position)))
			holder.im_photo.setImageResource(R.drawable.ic_add_pic);
		else
			ImageUtil.loadImage(context, holder.im_photo, (String) mList.get(position), R.drawable.ic_default_170x170, 0);
		return rowView;
	}

	class ViewHolder {
		private ImageView im_photo;
	}

}
