/*
 * 构造时接管 ImageView 的触摸事件，并把缩放类型改成 MATRIX。每个触摸事件都同时交给 ScaleGestureDetector（双指缩放）和
 * GestureDetector（拖动、单击、双击）。手势只修改 mSuppMatrix，随后 checkAndDisplayMatrix 修正平移，再把合成后的矩阵写回控件。update 重算
 * mBaseMatrix 并清空附加矩阵，所以缩放比例 1 就是刚好适应控件。
 */
package com.bratelor.process.photozoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给ImageView加上双指缩放、双击缩放和拖动（通过Matrix）。
 * 图片显示 = 基础矩阵（居中适应控件）× 附加矩阵（用户的缩放与平移）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	/**
	 * 比例相对于适应控件时的大小，所以最小值 1 表示不能缩到比适应时更小；双击按 1 → 1.75 → 3 → 1 循环。
	 */
	private static final float MIN_SCALE = 1f, MID_SCALE = 1.75f, MAX_SCALE = 3f;
	/**
	 * 单位为毫秒。
	 */
	private static final long ZOOM_DURATION = 200;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * 每次调用 getDrawMatrix 都会覆盖它，返回的是这个共享对象，调用方不能长期持有。
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * getDisplayRect 复用这个对象返回结果，下一次调用会覆盖上一次的值。
	 */
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// 会替换控件上原有的 OnTouchListener。
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// 把目标比例夹在 1 到 3 之间，再换算成相对当前比例的增量。例如当前 2.8、手势因子 1.2，得到 3.36，夹到 3，实际
						// postScale 约 3/2.8≈1.071。
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						// 以两指中点为缩放中心，所以这个点在屏幕上保持不动。
						mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		// 双击由GestureDetector处理，关掉ScaleGestureDetector的双击拖动缩放
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mScaleDetector.setQuickScaleEnabled(false);
		}
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// 双指缩放进行中不处理拖动，避免缩放时图片同时被平移。
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				// dx、dy 是上次位置减去本次位置，取负后图片才会跟着手指移动。
				mSuppMatrix.postTranslate(-dx, -dy);
				checkAndDisplayMatrix();
				// 图片已到左/右边缘还往外拖时，交给父控件（ViewPager翻页）
				RectF r = getDisplayRect();
				// 留 0.5 像素的容差来吸收浮点误差。dx<0 表示手指向右拖：图片左边已经贴边时，再往右拖就交给父控件。
				boolean atLeft = r.left >= -0.5f, atRight = r.right <= mImageView.getWidth() + 0.5f;
				if ((atLeft && dx < 0) || (atRight && dx > 0)) {
					ViewParent parent = mImageView.getParent();
					if (parent != null) {
						// 撤销 onTouch 在 ACTION_DOWN 时设下的禁止拦截，父控件就能接手这次滑动。
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// 比例小于 1.75 时到 1.75，小于 3 时到 3，否则回到 1。例如捏合到 2.5 后双击，会放大到 3，而不是回到 1.75。
				zoomTo(scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/** 图片或控件大小变化后调用：重算基础矩阵并恢复初始缩放 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int vw = mImageView.getWidth(), vh = mImageView.getHeight();
		mBaseMatrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// CENTER 保持宽高比，把整张图放进控件并居中。例如图片 2000×1000、控件 1000×1000：缩放 0.5 后为 1000×500，纵向偏移 250。
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		mSuppMatrix.reset();
		mImageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// 没有图片时返回 false，不消费事件，触摸会继续交给别的处理者。
		if (mImageView.getDrawable() == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			// 每个手势开始时先禁止父控件（如 ViewPager）拦截，由 onScroll 在图片到达边缘时再放开。
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// 有图片时总是消费事件，否则后续的 MOVE、UP 事件就不会再送到这里。
		return true;
	}

	/**
	 * 只读取附加矩阵的 X 方向缩放。因为这里只做等比缩放和平移，它就等于相对适应大小的整体缩放比例。
	 */
	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// postConcat 让附加矩阵在基础矩阵之后生效，所以手势里的焦点、平移量都按控件坐标计算。
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * 返回图片四角映射到控件坐标后的矩形；调用时图片必须不为 null。
	 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mRect);
		return mRect;
	}

	/** 限制平移：图片小于控件时居中，大于控件时不露出空白 */
	private void checkAndDisplayMatrix() {
		RectF r = getDisplayRect();
		// 修正量也写进附加矩阵，这样下一次手势是从修正后的位置开始的。
		mSuppMatrix.postTranslate(fix(r.left, r.right, mImageView.getWidth()), fix(r.top, r.bottom, mImageView.getHeight()));
		mImageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * 返回一个方向上需要的平移量。图片不比控件大时居中：例如 start 100、end 500、size 1000，得到 (1000-400)/2-100=200，移到
	 * 300..700。图片更大时，左或上露白就移回 -start，右或下露白就移 size-end，否则为 0。
	 */
	private static float fix(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	/** 以(x, y)为中心动画缩放到 target */
	private void zoomTo(final float target, final float x, final float y) {
		// 起始比例只取一次。每帧先算出应达到的绝对比例，再除以当前比例得到增量，所以各帧的误差不会累积。例如从 1 到 1.75，t=0.5 时目标为 1.375，若当前为 1.2，则
		// f≈1.146。
		final float start = getScale();
		final long startTime = SystemClock.uptimeMillis();
		postOnAnimation(new Runnable() {
			@Override
			public void run() {
				// 线性插值；t 被截到 1，最后一帧正好到达 target。
				float t = Math.min(1f, (float) (SystemClock.uptimeMillis() - startTime) / ZOOM_DURATION);
				float f = (start + (target - start) * t) / getScale();
				mSuppMatrix.postScale(f, f, x, y);
				checkAndDisplayMatrix();
				if (t < 1f) {
					// 没到终点就把自己再排到下一帧。
					postOnAnimation(this);
				}
			}
		});
	}

	private void postOnAnimation(Runnable r) {
		// JELLY_BEAN 及以上调用 SDK16.postOnAnimation；更早的版本退回 16 毫秒的 postDelayed，约为 60fps 下的一帧。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SDK16.postOnAnimation(mImageView, r);
		} else {
			mImageView.postDelayed(r, 16);
		}
	}

	/**
	 * x、y 取自 MotionEvent.getX/getY，是相对控件的坐标。
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
