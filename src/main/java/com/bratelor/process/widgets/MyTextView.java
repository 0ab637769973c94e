/*
 * A TextView whose setDesc stores the given text as spannable, so the styling spans of a comment
 * stay attached.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论内容：带颜色样式的用户名加内容。
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示带Span的文字，保留样式 */
	public void setDesc(CharSequence desc) {
		setText(desc, BufferType.SPANNABLE);
	}
}
