/*
 * 一个 ImageView，构造时给自己挂上 PhotoViewAttacher，并把单击监听和 reset 转发给它。每当图片或控件尺寸变化，都让 attacher
 * 重新计算适应控件的矩阵，并清除用户的缩放和平移。
 */
package com.bratelor.process.photozoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的ImageView，手势由PhotoViewAttacher处理。
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher mAttacher;

	/**
	 * 只有带 AttributeSet 的构造函数，因此要从布局创建，或由调用方传入属性集。
	 */
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	/** 恢复初始缩放 */
	public void reset() {
		mAttacher.update();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时（android:src）mAttacher 还没创建
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}
}
