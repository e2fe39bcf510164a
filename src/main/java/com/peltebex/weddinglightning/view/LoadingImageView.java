/*
 * Shows a placeholder in an image slot and swaps in a picture loaded from a URL or a resource.
 * Each load method first calls setImageLoading, which sets the grey background and the
 * size-specific placeholder and shows the plain ImageView. The URL loaders then skip the request
 * if the Activity is already destroyed, and hand it to ImageLoader, Glide or Fresco. Their
 * callbacks share two outcomes: success clears the background and hides the placeholder, and
 * failure restores the grey background and shows the placeholder. loadGif alone uses the
 * SimpleDraweeView and can limit how many times an animation loops.
 */
package com.peltebex.weddinglightning.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.peltebex.weddinglightning.R;

import java.lang.reflect.Field;

import library.common.ImageLoadCallback;
import library.common.ImageLoader;

/**
 * 带加载功能的ImageView
 */

public class LoadingImageView extends FrameLayout {

    /**
     * Target for the ImageLoader and Glide paths; made visible by every setImageLoading call.
     */
    private ImageView imageView;
    /**
     * Placeholder shown while loading and after a failure; its drawable depends on the Type.
     */
    private ImageView loadingImage;
    /**
     * Frame whose background is grey while loading or after a failure, and transparent once an
     * image arrives.
     */
    private FrameLayout tagLayout;
    /**
     * Used only by loadGif; every setImageLoading call hides it.
     */
    private SimpleDraweeView draweeView;

    /**
     * Notified only by loadImage; loadImageWithListener takes its own listener, and the other
     * loaders notify no one.
     */
    private OnLoadListener loadListener;

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    //加载图类型
    public enum Type {
        BIG,
        MIDDLE,
        SMALL,
        SMALLER,
        NOTHING
    }

    public interface OnLoadListener {
        void onLoadSuccess();
        void onLoadFailure();
    }

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the returned view is this FrameLayout and the
        // lookups search its new children.
        View loadImageWidthView = LayoutInflater.from(context).inflate(R.layout.layout_loading_imagew, this, true);
        imageView = loadImageWidthView.findViewById(R.id.image_wedding);
        draweeView =loadImageWidthView.findViewById(R.id.sdv_image);
        loadingImage = loadImageWidthView.findViewById(R.id.loading_image);
        tagLayout = loadImageWidthView.findViewById(R.id.fr_tag);
    }

    private void setImageLoading(Type type) {
        // Changes the placeholder drawable but not its visibility, and switches display from the
        // drawee view back to the plain ImageView.
        tagLayout.setBackgroundResource(R.color.F6F6F6);
        imageView.setVisibility(VISIBLE);
        draweeView.setVisibility(GONE);
        switch (type) {
            case BIG:
                loadingImage.setImageResource(R.drawable.img_placeholder_big);
                break;
            case MIDDLE:
                loadingImage.setImageResource(R.drawable.img_placeholder_middle);
                break;
            case SMALL:
                loadingImage.setImageResource(R.drawable.img_placeholder_small);
                break;
            case SMALLER:
                loadingImage.setImageResource(R.drawable.img_placeholder_smaller);
                break;
        }
    }

    //直接加载图片
    public void loadImageResource(int resId, Type type) {
        setImageLoading(type);
        // A local resource, so no context or Activity checks are made before loading.
        ImageLoader.loadResource(getContext(), resId,imageView);
    }

    public void loadImage(String imageUrl, Type type) {
        // The loading look is set before the guards, so a skipped request still leaves it showing.
        setImageLoading(type);
        if (getContext() == null) {
            return;
        }
        // isDestroyed exists from API 17; on older versions the request goes ahead even for a
        // finished Activity.
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        ImageLoader.loadUrl(getContext(), imageUrl, imageView, new ImageLoadCallback() {

            @Override
            public void onSuccess(Bitmap arg0) {
                // The Bitmap argument is not used; the loader has already put the picture into
                // imageView.
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
                if (loadListener != null) loadListener.onLoadSuccess();
            }

            @Override
            public void onFailed() {
                tagLayout.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
                if (loadListener != null) loadListener.onLoadFailure();
            }
        });
    }

    /**
     * Same flow as loadImage but through ImageLoader.loadUrlNoCache, and neither outcome reaches
     * loadListener.
     */
    public void loadImageNoCache(String imageUrl, Type type) {
        setImageLoading(type);
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        ImageLoader.loadUrlNoCache(getContext(), imageUrl, imageView, new ImageLoadCallback() {

            @Override
            public void onSuccess(Bitmap arg0) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
            }

            @Override
            public void onFailed() {
                tagLayout.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Same flow as loadImage, but reports to the listener passed with this call instead of the
     * stored one; a null listener is allowed.
     */
    public void loadImageWithListener(String imageUrl, Type type, final OnLoadListener listener) {
        setImageLoading(type);
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        ImageLoader.loadUrl(getContext(), imageUrl, imageView, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap arg0) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
                if (listener != null) listener.onLoadSuccess();
            }

            @Override
            public void onFailed() {
                tagLayout.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
                if (listener != null) listener.onLoadFailure();
            }
        });
    }

    //使用glide加载图片
    public void loadImageWithGlide(final String URL, Type type, int placehold) {
        setImageLoading(type);
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        // Glide scales to fit, shows placehold while loading and a colour on error, skips the
        // fade-in, and caches the source data on disk rather than the transformed result.
        Glide.with(getContext()).load(URL).fitCenter().error(R.color.tran_0).placeholder(placehold)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Logs the URL and error message, then shows the failure look.
                com.b.b.a_2.e("loadStatus", "loadStatus:失败:" + URL + "\n" + "错误类型：" + e.getMessage());
                tagLayout.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
                // Returning false in both callbacks lets Glide still set the error or loaded
                // drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                tagLayout.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
                return false;
            }
        }).into(new GlideDrawableImageViewTarget(imageView));
    }

    //使用Fresco加载gif
    public void loadGif(final String URL, Type type, final int loopTime) {
        setImageLoading(type);
        // Switches to the drawee view. The other load methods switch back through setImageLoading.
        imageView.setVisibility(GONE);
        draweeView.setVisibility(VISIBLE);
        // Only the final image changes the views; intermediate images are just logged.
        ControllerListener<ImageInfo> controllerListener =
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(
                            String id,
                            @Nullable ImageInfo imageInfo,
                            @Nullable Animatable animatable) {
                        handleFinalImage(id, imageInfo, animatable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        handleIntermediateImage(id, imageInfo);
                    }

                    public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable final Animatable animatable) {
                        // A final image without ImageInfo changes nothing, so the placeholder
                        // stays up.
                        if (imageInfo != null) {
                            QualityInfo qualityInfo = imageInfo.getQualityInfo();
                            com.b.b.a_2.b(
                                    "Final image received! " + "Size %d x %d",
                                    "Quality level %d, good enough: %s, full quality: %s",
                                    imageInfo.getWidth(),
                                    imageInfo.getHeight(),
                                    qualityInfo.getQuality(),
                                    qualityInfo.isOfGoodEnoughQuality(),
                                    qualityInfo.isOfFullQuality());
                            tagLayout.setBackgroundResource(R.color.transparent);
                            loadingImage.setVisibility(INVISIBLE);
                            if (animatable != null) {
                                try {
                                    // The loop count is set to loopTime before starting. If the
                                    // field cannot be found or set, the error is printed and the
                                    // animation still starts.
                                    Field declaredField = AbstractAnimatedDrawable.class.getDeclaredField("mTotalLoops");
                                    declaredField.setAccessible(true);//其实是使用反射强行修改了mTotalLoops的值
                                    declaredField.set(animatable, loopTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                animatable.start();
                                int duration = 0;
                                if (animatable instanceof AbstractAnimatedDrawable) {
                                    // One pass times the loop count, with at least one pass, so a
                                    // loopTime of 0 still counts one, e.g. 800 ms × 3 loops = 2400
                                    // ms. Other Animatable types leave duration at 0, and then no
                                    // stop is scheduled.
                                    duration = ((AbstractAnimatedDrawable) animatable).getDuration() * Math.max(loopTime, 1);
                                }
                                // For durations over 10 ms, stops 10 ms before the reported
                                // duration times the loop count. Example: 1500 with one loop
                                // gives a stop at 1490 ms. isRunning
                                // guards against an animation that has already ended.
                                if (duration > 10) {
                                    draweeView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animatable.isRunning())
                                                animatable.stop();
                                        }
                                    }, duration - 10);
                                }
                            }
                        }
                    }

                    public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                        com.b.b.a_2.b((Object) "Intermediate image received");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Failure logs the request id and shows the failure look.
                        com.b.b.a_2.e(getClass().getName(), "Error loading_gif %s", id);
                        tagLayout.setBackgroundResource(R.color.F6F6F6);
                        loadingImage.setVisibility(VISIBLE);
                    }

                };
        // Progressive rendering is off, so partial progressive scans do not arrive as intermediate
        // images.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(URL))
                .setProgressiveRenderingEnabled(false)
                .build();
        // Passing the old controller lets Fresco reuse it. Auto-play starts animations when they
        // are shown, in addition to the explicit start above.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }
}
