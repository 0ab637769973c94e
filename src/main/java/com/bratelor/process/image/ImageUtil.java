/*
 * Wraps Glide image requests and the picture-pick flow shared by screens. All loadImage variants
 * go through request, which turns an empty url into a null model, adds the default image and picks
 * a rounding transformation. Picking takes two steps: takePhoto or selectFromAlbum starts an
 * outside activity, then the caller's onActivityResult must pass its result on to this class's
 * onActivityResult. That method stores the local path in a static field that getFileName reads
 * back. Because photoPath and fileName are static, only one pick can be in progress at a time
 * across the app.
 */
package com.bratelor.process.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bratelor.process.finals.AppConfig;
import com.bratelor.process.utils.Utility;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image loading (Glide) and picking a picture from the camera (request code 7) or the album (8).
 */
public class ImageUtil {
    /**
     * Request codes shared by the start methods and onActivityResult; a caller's own request codes
     * must not reuse 7 or 8.
     */
    private static final int TAKE_PHOTO = 7;
    private static final int SELECT_ALBUM = 8;
    /** Where takePhoto asked the camera to write. */
    private static String photoPath;
    /** Local file of the last picture taken or selected. */
    private static String fileName;

    /**
     * radius: 0 none, -1 round, > 0 corner radius in px. defaultResId (0 = none) shows while
     * loading and on failure.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int defaultResId, int radius) {
        // Glide.with ties the request to the lifecycle of context.
        request(context, url, defaultResId, radius).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int defaultResId, int radius,
            final LoadImageListener listener) {
        // Each listener method runs after the base target has updated the view, so callbacks see
        // the image already set; listener must not be null.
        request(context, url, defaultResId, radius).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                listener.onLoadingStart();
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                listener.onLoadingComplete(resource, animation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                listener.onLoadingFailed(e, errorDrawable);
            }
        });
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // 0 and 0 mean no default image and no rounding.
        loadImage(context, imageView, url, 0, 0);
    }

    public static void loadImage(Context context, String url, int defaultResId, ImageView imageView) {
        loadImage(context, imageView, url, defaultResId, 0);
    }

    /**
     * Placeholder and error images are given separately here, and the blur is applied to every
     * loaded picture.
     */
    public static void loadBlurImage(Context context, ImageView imageView, String url, int placeholderId, int errorId) {
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholderId).error(errorId)
                .bitmapTransform(new BlurTransformation(context)).into(imageView);
    }

    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).asBitmap().into(target);
    }

    private static DrawableRequestBuilder<String> request(Context context, String url, int defaultResId, int radius) {
        // An empty url becomes null, which Glide treats as a failed load, so the error image
        // shows.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(TextUtils.isEmpty(url) ? null : url);
        if (defaultResId != 0) {
            builder = builder.placeholder(defaultResId).error(defaultResId);
        }
        // For example, radius -1 crops to a circle with no CenterCrop; radius 12 first
        // center-crops to the target size, then rounds the corners by 12 px.
        if (radius < 0) {
            builder = builder.bitmapTransform(new RoundTransformation(context, -1));
        } else if (radius > 0) {
            builder = builder.bitmapTransform(new CenterCrop(context), new RoundTransformation(context, radius));
        }
        return builder;
    }

    /**
     * The url itself, or "" when its path after the host's first segment is empty (e.g. a null or
     * empty relative path appended to "http://host/app"), so the placeholder shows. Local paths
     * are returned as they are.
     */
    public static String hasImageFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Anything that does not start with "http", such as a file path, is not checked.
        if (!url.startsWith("http")) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        // For example, path "/app" has its last slash at 0 and "/app/" ends in a slash, so both
        // give "", while "/app/a.jpg" keeps the url; a single-segment path such as "/a.jpg" is
        // also rejected.
        if (path == null || path.lastIndexOf('/') <= 0 || path.endsWith("/")) {
            return "";
        }
        return url;
    }

    /**
     * Opens the camera; the picture is written to AppConfig.DIR_IMG/fileName.
     */
    public static void takePhoto(Activity activity, String fileName) {
        File file = new File(AppConfig.DIR_IMG, fileName);
        // Stored before the camera starts because the camera result does not say where the file
        // went; onActivityResult reads it back.
        photoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    public static void selectFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, SELECT_ALBUM);
    }

    /**
     * Handles the results of takePhoto and selectFromAlbum (other request codes are ignored): the
     * picture's local file becomes getFileName(), then listener.selectPic() runs. A picked album
     * picture is copied into AppConfig.DIR_IMG first.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            SelectImageListener listener) {
        // A cancelled pick leaves fileName at its previous value and calls no listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // The path is taken as given; whether the camera wrote the file is not checked.
            fileName = photoPath;
            listener.selectPic();
        } else if (requestCode == SELECT_ALBUM && data != null && data.getData() != null) {
            // The time in the name gives each album pick its own file, so earlier copies are not
            // overwritten.
            File file = new File(AppConfig.DIR_IMG, "album_" + System.currentTimeMillis() + ".jpg");
            try {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                Utility.copy(in, out);
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A failed copy returns above, so fileName changes only after a complete copy.
            fileName = file.getPath();
            listener.selectPic();
        }
    }

    public static String getFileName() {
        return fileName;
    }

    /** radius -1: the centre square as a circle; otherwise rounded corners. */
    private static class RoundTransformation extends BitmapTransformation {
        private final int radius;

        RoundTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap src = source;
            // For example, a 300x200 source is cut to the 200x200 square starting at x 50, then
            // drawn with corner radius 100, which gives a circle.
            if (radius < 0) {
                int size = Math.min(source.getWidth(), source.getHeight());
                src = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            }
            // The output keeps the source's size, not outWidth by outHeight.
            Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = radius < 0 ? src.getWidth() / 2f : radius;
            new Canvas(result).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id includes radius so Glide caches each rounding separately.
            return "ImageUtil.RoundTransformation" + radius;
        }
    }

    /** Blurs by shrinking to 1/8 and scaling back with filtering. */
    private static class BlurTransformation extends BitmapTransformation {

        BlurTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth(), h = source.getHeight();
            // For example, 800x600 shrinks to 100x75 and is scaled back; Math.max keeps tiny
            // sources at least 1 px wide and high.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / 8), Math.max(1, h / 8), true);
            return Bitmap.createScaledBitmap(small, w, h, true);
        }

        @Override
        public String getId() {
            return "ImageUtil.BlurTransformation";
        }
    }
}
