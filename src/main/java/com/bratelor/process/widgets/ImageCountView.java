/*
 * Shows a horizontally centred row of indicator images. setCountNum rebuilds one ImageView per
 * item, and setSelectOrder gives the chosen one the selected drawable, or the caller's resource in
 * selectid, while resetting the rest to the default drawable.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratelor.process.R;

/**
 * 图片个数
 *
 */
public class ImageCountView extends LinearLayout {
    private ImageView[] images;

    /**
     * -1 means no custom selection drawable, and setSelectOrder then falls back to
     * ic_imagecount_select.
     */
    private int selectid = -1;

    public ImageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCountView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void setCountNum(int count) {
        // Previous images are removed first so repeated calls don't pile up. A count of 0 or 1
        // adds none, and a negative count throws from the array creation.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                removeView(images[i]);
            }
        }
        if (count != 0 && count != 1) {
            images = new ImageView[count];
            for (int i = 0; i < images.length; i++) {
                images[i] = new ImageView(getContext());
                images[i].setImageResource(R.drawable.ic_imagecount_default);
                images[i].setPadding(8, 0, 8, 0);
                addView(images[i]);
            }
        }
    }

    public void setSelectOrder(int order) {
        // Out-of-range orders change nothing: order >= length is skipped outright, and a negative
        // order matches no index, so every image resets to default. For example, with 4 images,
        // order 2 selects the third.
        if (images != null && order < images.length) {
            int i = 0;
            for (ImageView image : images) {
                if (i == order) {
                    if (selectid != -1) {
                        image.setImageResource(selectid);
                    } else {
                        image.setImageResource(R.drawable.ic_imagecount_select);
                    }
                } else {
                    image.setImageResource(R.drawable.ic_imagecount_default);
                }
                i++;
            }
        }
    }

    public int getSelectid() {
        return selectid;
    }

    public void setSelectid(int selectid) {
        this.selectid = selectid;
    }
}
