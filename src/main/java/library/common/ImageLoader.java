/*
 * Static helpers that start Glide requests for drawable resources and URL strings. Each helper
 * picks its own mix of disk caching, scaling, placeholder and error drawables, and animation. Most
 * helpers first run the same context check, then build one request chain and hand it to an
 * ImageView or a custom target. The callback variants attach a RequestListener that forwards
 * success or failure to an ImageLoadCallback. No state is kept between calls, so each request
 * stands on its own.
 */
package library.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.peltebex.app.R;

/**
 * Glide使用封装类 如果目标Activity使用者必须要传递Activity对象，否则无法添加生命周期
 */
public class ImageLoader {

    /**
     * Every loader except loadImageWithCallback and loadBitmapTarget uses this same guard. A
     * request is skipped for a null context and for an Activity that reports isDestroyed(). A
     * non-Activity context always passes.
     */
    public static void loadResource(Context context, int resId, ImageView view) {
        // The conditions are evaluated left to right and stop early. The cast to Activity
        // therefore runs only for an Activity context, and isDestroyed(), which exists from API 17
        // (JELLY_BEAN_MR1), is called only on devices that have it. Older devices treat any
        // Activity as alive.
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // Integer.valueOf makes Glide treat the int as a resource id. Transparent placeholder
            // and error drawables keep the view blank while loading and after failure, fitCenter
            // scales the whole image inside the view, and DiskCacheStrategy.ALL keeps both the
            // source data and the transformed result on disk.
            Glide.with(context).load(Integer.valueOf(resId)).error(R.color.transparent).dontAnimate().fitCenter().priority(Priority.HIGH).placeholder(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        }
    }

    /**
     * Loads a drawable resource centre-cropped into the view and reports the outcome to the
     * callback, which may be null.
     */
    public static void loadResourceWithCallback(Context context, int resId, ImageView view, ImageLoadCallback callback) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            Glide.with(context).load(Integer.valueOf(resId)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.color.transparent).listener(new RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        // The callback gets null, not a bitmap, because this request produces a
                        // GlideDrawable, so for callers it only signals success.
                        callback.onResourceReady(null);
                    }
                    // In both listener methods, returning false lets Glide carry on with its
                    // normal handling of the view. The listener only observes the result and never
                    // replaces what Glide shows.
                    return false;
                }

                @Override
                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return false;
                }
            }).into(view);
        }
    }

    /**
     * 网络图片预加载
     */
    public static void preload(Context context, String url) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // preload() fetches the image into Glide's caches without any view to display it in.
            Glide.with(context).load(url).preload();
        }
    }

    /**
     * 带有占位图的网络图片加载效果
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholderId, ImageView view) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // asBitmap() decodes to a static Bitmap, so an animated image shows only its first
            // frame. The caller's placeholderId shows while loading, and the theme loading colour
            // shows on failure.
            Glide.with(context).load(url).asBitmap().error(R.color.app_theme_img_loading_bg).placeholder(placeholderId).into(view);
        }
    }

    public static void loadImage(Context context, String url, ImageView view) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // The theme loading colour fills both the loading state and the failure state, with no
            // fade-in when the image arrives.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().error(R.color.app_theme_img_loading_bg).dontAnimate().placeholder(R.color.app_theme_img_loading_bg).into(view);
        }
    }

    /**
     * Same request as loadImage, except that the caller's placeholderId serves as both the
     * placeholder and the error drawable.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholderId) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().error(placeholderId).dontAnimate().placeholder(placeholderId).into(view);
        }
    }

    /**
     * Apart from having no placeholder, the request chain and the listener are the same as in
     * loadImageWithListener.
     */
    public static void loadImageWithCallback(Context context, String url, ImageView view, ImageLoadCallback callback) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (callback != null) {
                    callback.onResourceReady(null);
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return false;
            }
        }).into(view);
    }

    /**
     * 加载内容，不带占位图
     */
    public static void loadImageNoPlaceholder(Context context, String url, ImageView view) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // No placeholder and no disk cache strategy are set, so Glide's default caching
            // applies. asBitmap() shows a still image, and the theme colour appears only on
            // failure.
            Glide.with(context).load(url).asBitmap().error(R.color.app_theme_img_loading_bg).into(view);
        }
    }

    /**
     * 加载图片没有占位图，带有加载成功与失败的回调
     */
    public static void loadImageNoPlaceholderWithCallback(Context context, String url, ImageView view, ImageLoadCallback callback) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // Transparent placeholder and error drawables keep the slot invisible both while
            // loading and after failure, so the callback is the only sign of which of the two
            // happened.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().error(R.color.transparent).dontAnimate().placeholder(R.color.transparent).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady(null);
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return false;
                }
            }).into(view);
        }
    }

    public static void loadSourceWithCallback(Context context, String url, ImageView view, ImageLoadCallback callback) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // DiskCacheStrategy.SOURCE stores only the downloaded original, not the resized
            // result, and fitCenter shows the whole image. dontAnimate() is not called here, so
            // Glide's default display animation stays on.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().error(R.color.transparent).placeholder(R.color.transparent).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady(null);
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return false;
                }
            }).into(view);
        }
    }

    public static void loadImageWithListener(Context context, String url, ImageView view, ImageLoadCallback callback) {
        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {
            // A transparent placeholder is set but no error drawable, so on failure the callback
            // is the caller's way to react.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.color.transparent).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady(null);
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return false;
                }
            }).into(view);
        }
    }

    /**
     * This is the only listener variant that hands a real Bitmap to the callback, because
     * asBitmap() makes the listener's resource type a Bitmap.
     */
    public static void loadBitmapWithListener(Context context, String url, ImageView view, ImageLoadCallback callback) {

        if (context != null && (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!((Activity) context).isDestroyed()))) {

            Glide.with(context).load(url).asBitmap().error(R.color.transparent).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady(resource);
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    // onException returns true below, so Glide does not apply the error drawable
                    // to the view. The theme loading colour is therefore set by hand here, after
                    // the callback has run.
                    view.setImageResource(R.color.app_theme_img_loading_bg);
                    // true marks the failure as handled by this listener. Returning false here
                    // would let Glide show the transparent error drawable instead.
                    return true;
                }
            }).into(view);
        }
    }

    /**
     * 加载带callback的bitmap
     */
    public static void loadBitmapTarget(Context context, String url, ImageView view, ImageLoadCallback callback) {

        // The target is a SimpleTarget rather than the view, so Glide does not draw into the
        // ImageView. The bitmap is set by hand in onResourceReady. There is no failure override,
        // so callback.onLoadFailed() is never called from this method.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                view.setImageBitmap(resource);
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
            }
        });
    }


}
