/*
 * Restyles the kankan WheelView. On construction it clears the background and uses reflection on
 * WheelView's private fields to replace the centre highlight with wheel_val and both edge shadows
 * with transparent gradients. setBackgroundResource is overridden so that a request for wheel_bg
 * is dropped, which keeps the transparent background.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.bratelor.process.R;

import java.lang.reflect.Field;

import kankan.wheel.widget.WheelView;

public class MyWheelView extends WheelView {

    private Drawable centerDrawable;

    public MyWheelView(Context context) {
        super(context);
        init();
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Only wheel_bg is filtered out; any other resource is applied normally.
        if (resid != R.drawable.wheel_bg) {
            super.setBackgroundResource(resid);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 反射更改滚轮样式
     */
    public void init() {
        //屏蔽背景色
        setBackgroundColor(0x00000000);
        // The field names must match WheelView's private members exactly. If one is missing, the
        // catch logs it, fields set before it keep their new values, and the rest keep the library
        // defaults.
        try {
            // 更改中间item的背景
            Field f = WheelView.class.getDeclaredField("centerDrawable");
            f.setAccessible(true);
            f.set(this, ContextCompat.getDrawable(getContext(), R.drawable.wheel_val));
            // 更改顶部item投影
            f = WheelView.class.getDeclaredField("topShadow");
            f.setAccessible(true);
            // Three colour stops of 0, which is fully transparent ARGB, make the shadow invisible
            // while still giving the field a drawable.
            f.set(this, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0, 0, 0}));
            // 更改底部item投影
            f = WheelView.class.getDeclaredField("bottomShadow");
            f.setAccessible(true);
            f.set(this, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0, 0, 0}));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
