/*
 * A ListView that always measures its height with EXPAND_SPEC and ignores the parent's limit.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：测量时展开全部行，用于嵌套在列表或ScrollView中。
 */
public class ScrollDisabledListView extends ListView {
	/** 高度上限足够大的AT_MOST，让列表按全部行的高度测量；ScrollDisabledGridView也用它 */
	static final int EXPAND_SPEC = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec, whose top two bits hold
		// the mode.
		super.onMeasure(widthMeasureSpec, EXPAND_SPEC);
	}
}
