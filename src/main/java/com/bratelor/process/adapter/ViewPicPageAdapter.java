/*
 * Supplies full-size picture pages for a pager, one page per path string in the list. Each page is
 * inflated once, added to the pager and cached in map by position, so later calls for that
 * position return the cached view without loading again. The shared progress bar shows when a load
 * starts and hides when the load completes or fails. Tapping a picture finishes the activity.
 */
package com.bratelor.process.adapter;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.image.ImageUtil;
import com.bratelor.process.image.LoadImageListener;
import com.bratelor.process.photozoom.PhotoView;
import com.bratelor.process.photozoom.PhotoViewAttacher;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.List;

public class ViewPicPageAdapter extends BasePageAdapter {
	ProgressBar progressBar;

	public ViewPicPageAdapter(BaseActivity context, List list, ProgressBar bar) {
		super(context, list, 0);
		this.progressBar = bar;
	}

	@Override
	public Object instantiateItem(final ViewGroup collection, final int position) {
		View view = null;
		// A cached page is returned as it is, without being added to the collection again.
		if (map.get(position) != null) {
			view = (View) map.get(position);
		} else {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.vp_item_big_pic, null);
			PhotoView pv = (PhotoView) view.findViewById(R.id.pv);
			String picurl = "";
			// local files and absolute URLs are used as is, other paths are relative to the picture server
			if(((String) mList.get(position)).contains(Environment.getExternalStorageDirectory().getPath())){
				picurl = (String) mList.get(position);
			}else if(((String) mList.get(position)).contains("http")){
				picurl = (String) mList.get(position);
			}else {
				picurl = "http://pic.example/files" + (String) mList.get(position);
			}
			progressBar.setVisibility(View.VISIBLE);
			ImageUtil.loadImage(mActivity, pv, picurl, 0, 0, new LoadImageListener() {
				@Override
				public void onLoadingStart() {
				}

				@Override
				public void onLoadingComplete(GlideDrawable loadedImage, GlideAnimation<? super GlideDrawable> glideAnimation) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(Exception e, Drawable errorDrawable) {
					progressBar.setVisibility(View.GONE);
				}
			});
			pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					mActivity.finish();
				}
			});
			collection.addView(view);
			map.put(position, view);
		}
		return view;
	}

}
