/*
 * A GridView measured with room for all its rows, so it takes its full content height inside a
 * scrolling parent.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：测量时展开全部行，用于嵌套在列表项中。
 */
public class ScrollDisabledGridView extends GridView {

	public ScrollDisabledGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, ScrollDisabledListView.EXPAND_SPEC);
	}
}
