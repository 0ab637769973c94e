/*
 * Callback contract for an image load done through Glide: one call when loading starts, then
 * success with the loaded drawable and its animation, or failure with the exception.
 */
package com.bratelor.process.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

public interface LoadImageListener {
    void onLoadingStart();
    void onLoadingComplete(GlideDrawable loadedImage, GlideAnimation<? super GlideDrawable> glideAnimation);
    void onLoadingFailed(Exception e, Drawable errorDrawable);
}
