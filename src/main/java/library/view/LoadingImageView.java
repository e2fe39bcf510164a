/*
 * Shows an image over a placeholder. An inflated layout holds the target ImageView, a placeholder
 * ImageView and a container whose background goes grey while loading. Each loader first calls
 * setImageLoading to set that background and pick the placeholder size, then loads by URL or
 * resource through ImageLoader or Glide. loadImageResource, loadImageFromUrl and
 * loadImageWithListener clear the background and hide the placeholder on success, and show both on
 * failure. Each URL loader skips the load for a null context or a destroyed Activity.
 * loadImageFromUrl reports to the listener set with setOnLoadListener, while loadImageWithListener
 * reports to one passed with each call.
 */
package library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.peltebex.app.R;

import library.common.ImageLoadCallback;
import library.common.ImageLoader;

public class LoadingImageView extends FrameLayout {

    private ImageView imageWedding;
    private ImageView loadingImage;
    private FrameLayout tagContainer;
    /**
     * Only loadImageFromUrl reports to this listener; when it is null, nothing is reported.
     */
    private ImageLoadListener loadListener;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to happen at construction, because every method touches the three child
        // views.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this FrameLayout, so the lookups below search
        // its new children.
        View view = inflater.inflate(R.layout.layout_loading_image, this, true);
        imageWedding = (ImageView) view.findViewById(R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        tagContainer = (FrameLayout) view.findViewById(R.id.fr_tag);
    }

    /**
     * image resource loader
     */
    public void loadImageResource(int resId, Type type) {
        setImageLoading(type);
        // ImageLoader puts the result into imageWedding; no listener is told about it here.
        ImageLoader.loadResourceWithCallback(getContext(), resId, imageWedding, new ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
                tagContainer.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                tagContainer.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
            }
        });
    }

    /**url loader
     *
     * @param url
     * @param type
     */
    public void loadImageFromUrl(String url, Type type) {
        setImageLoading(type);
        // isDestroyed exists only from API 17, so on older versions an Activity context is always
        // loaded into. A null context or a destroyed Activity skips the load and leaves the state
        // set by setImageLoading.
        if (getContext() != null && (!(getContext() instanceof Activity) || Build.VERSION.SDK_INT < 17 || !((Activity) getContext()).isDestroyed())) {
            ImageLoader.loadImageWithCallback(getContext(), url, imageWedding, new ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    tagContainer.setBackgroundResource(R.color.F6F6F6);
                    loadingImage.setVisibility(VISIBLE);
                    if (loadListener != null) loadListener.onLoadFailure();
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    tagContainer.setBackgroundResource(R.color.transparent);
                    loadingImage.setVisibility(INVISIBLE);
                    if (loadListener != null) loadListener.onLoadSuccess();
                }
            });
        }
    }

    public void loadImageWithFallback(String url, Type type, int errorHolder) {
        setImageLoading(type);
        if (getContext() != null && (!(getContext() instanceof Activity) || Build.VERSION.SDK_INT < 17 || !((Activity) getContext()).isDestroyed())) {
            // error(errorHolder) shows the given resource on failure, and the tran_0 color fills
            // the view while loading. DiskCacheStrategy.SOURCE caches the downloaded original
            // rather than resized results.
            Glide.with(getContext()).load(url).fitCenter().error(errorHolder).placeholder(R.color.tran_0).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide put the drawable into the target. Success leaves
                    // the grey background and the placeholder as they are.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    tagContainer.setBackgroundResource(R.color.F6F6F6);
                    loadingImage.setVisibility(VISIBLE);
                    // Returning false lets Glide still apply the error drawable.
                    return false;
                }
            }).into(new GlideDrawableImageViewTarget(imageWedding));
        }
    }
    /**
     * Reports to the listener passed in, not to the loadListener field, and accepts null.
     */
    public void loadImageWithListener(String url, Type type, final ImageLoadListener listener) {
        setImageLoading(type);
        if (getContext() != null && (!(getContext() instanceof Activity) || Build.VERSION.SDK_INT < 17 || !((Activity) getContext()).isDestroyed())) {
            ImageLoader.loadImageWithCallback(getContext(), url, imageWedding, new ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    tagContainer.setBackgroundResource(R.color.F6F6F6);
                    loadingImage.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onLoadFailure();
                    }
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    tagContainer.setBackgroundResource(R.color.transparent);
                    loadingImage.setVisibility(INVISIBLE);
                    if (listener != null) {
                        listener.onLoadSuccess();
                    }
                }
            });
        }
    }
    public void loadLocalImage(int resId, Type type) {
        setImageLoading(type);
        // Set at once with no callback, so the grey background from setImageLoading stays.
        imageWedding.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }
    public void loadImageSafely(String url, Type type) {
        setImageLoading(type);
        if (getContext() != null && (!(getContext() instanceof Activity) || Build.VERSION.SDK_INT < 17 || !((Activity) getContext()).isDestroyed())) {
            // A null or empty URL does nothing beyond setImageLoading.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImageNoPlaceholderWithCallback(getContext(), url, imageWedding, new ImageLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        tagContainer.setBackgroundResource(R.color.F6F6F6);
                        loadingImage.setVisibility(VISIBLE);
                    }

                    // Success changes nothing, so the background stays grey.
                    @Override
                    public void onResourceReady(Bitmap bitmap) {

                    }
                });
            }
        }
    }

    public void showImageResource(int resId, Type type) {
        setImageLoading(type);
        imageWedding.setImageResource(resId);
    }

    /**
     * Only sets the grey background and does not make the placeholder visible, so after a
     * successful load it stays hidden until a failure. NOTHING matches no case and keeps the
     * previous placeholder drawable.
     */
    public void setImageLoading(Type type) {
        tagContainer.setBackgroundResource(R.color.F6F6F6);
        switch (type) {
            case BIG:
                loadingImage.setImageResource(com.peltebex.weddinglightning.R.drawable.img_placeholder_big);
                break;
            case MIDDLE:
                loadingImage.setImageResource(com.peltebex.weddinglightning.R.drawable.img_placeholder_middle);
                break;
            case SMALL:
                loadingImage.setImageResource(com.peltebex.weddinglightning.R.drawable.img_placeholder_small);
                break;
        }
    }

    public void setOnLoadListener(ImageLoadListener listener) {
        this.loadListener = listener;
    }

    public interface ImageLoadListener {
        void onLoadSuccess();

        void onLoadFailure();
    }

    /**
     * Chooses the placeholder drawable size; NOTHING leaves it unchanged.
     */
    public enum Type {
        BIG, MIDDLE, SMALL, NOTHING
    }
}
