/*
 * Shows a rounded image over a placeholder, with a RoundedImageView as the target and chainable
 * with* methods that set border, corner radii and oval shape and return this. Images load through
 * Glide as bitmaps, by resource id or URL, or through ImageLoader. The Glide listeners return
 * false so Glide still sets the result into roundImageView. Unlike LoadingImageView,
 * setImageLoading here only picks the placeholder drawable and leaves the container background
 * alone.
 */
package library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.peltebex.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import library.common.ImageLoadCallback;
import library.common.ImageLoader;

public class LoadingRoundImageView extends FrameLayout {

    /**
     * Exposed by getRoundImageView for styling the with* methods do not cover.
     */
    private RoundedImageView roundImageView;
    private ImageView loadingImage;
    private FrameLayout tagContainer;

    public LoadingRoundImageView(Context context) {
        this(context, null);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.peltebex.weddinglightning.R.layout.layout_loading_round_image, this, true);
        roundImageView = (RoundedImageView) view.findViewById(R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        tagContainer = (FrameLayout) view.findViewById(R.id.fr_tag);
    }

    public LoadingRoundImageView withBorderWidth(float width) {
        // The field is null only if the layout lacks image_wedding. The call then does nothing but
        // still returns this, so chaining continues.
        if (roundImageView != null) {
            roundImageView.setBorderWidth(width);
        }
        return this;
    }

    public LoadingRoundImageView withCornerRadii(float radius0, float radius1, float radius2, float radius3) {
        if (roundImageView != null) {
            // The four radii are passed through in the order that RoundedImageView's four-argument
            // setCornerRadius takes.
            roundImageView.setCornerRadius(radius0, radius1, radius2,
                    radius3);
        }
        return this;
    }

    /**
     * Also sets the width, so it overrides any earlier withBorderWidth in the same chain.
     */
    public LoadingRoundImageView withBorderColor(int color, float width) {
        if (roundImageView != null) {
            roundImageView.setBorderColor(color);
            roundImageView.setBorderWidth(width);
        }
        return this;
    }

    public LoadingRoundImageView withOval(boolean oval) {
        if (roundImageView != null) {
            roundImageView.setOval(oval);
        }
        return this;
    }

    public LoadingRoundImageView withCornerRadius(float radius) {
        if (roundImageView != null) {
            roundImageView.setCornerRadius(radius);
        }
        return this;
    }

    public void loadImageResource(int resId, Type type) {
        setImageLoading(type);
        // Integer.valueOf selects Glide's resource-id load, and asBitmap yields the Bitmap the
        // listener types expect. On failure the tran_0 color is shown in the view.
        Glide.with(getContext()).load(Integer.valueOf(resId)).asBitmap().error(R.color.tran_0).listener(new RequestListener<Integer, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                tagContainer.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
                // Returning false lets Glide set the bitmap into roundImageView itself.
                return false;
            }

            @Override
            public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                tagContainer.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
                return false;
            }
        }).into(roundImageView);

    }

    public void loadImageFromUrl(String url, Type type) {
        setImageLoading(type);
        // Transparent placeholder and error drawables keep the rounded view itself blank while
        // loading and after a failure.
        Glide.with(getContext()).load(url).asBitmap().error(R.color.transparent).placeholder(R.color.transparent).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                tagContainer.setBackgroundResource(R.color.transparent);
                loadingImage.setVisibility(INVISIBLE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                tagContainer.setBackgroundResource(R.color.F6F6F6);
                loadingImage.setVisibility(VISIBLE);
                return false;
            }
        }).into(roundImageView);

    }

    public void loadImageWithCallback(String url, Type type, final ImageLoadCallback callback) {
        setImageLoading(type);
        // A null or empty URL skips the load and leaves the placeholder drawable from
        // setImageLoading.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).asBitmap().error(R.color.tran_0).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        // On success only the callback hears of it; the background and placeholder
                        // are left as they are.
                        callback.onResourceReady(resource);
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    tagContainer.setBackgroundResource(R.color.F6F6F6);
                    loadingImage.setVisibility(VISIBLE);
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    return false;
                }
            }).into(roundImageView);
        }
    }

    public void loadImageSafely(String url, Type type) {
        setImageLoading(type);
        // Skips the load for a null context or a destroyed Activity. isDestroyed exists from API
        // 17, so older versions always load.
        if (getContext() != null && (!(getContext() instanceof Activity) || Build.VERSION.SDK_INT < 17 || !((Activity) getContext()).isDestroyed())) {
            ImageLoader.loadImageWithCallback(getContext(), url, roundImageView, new ImageLoadCallback() {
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
    }

    public RoundedImageView getRoundImageView() {
        return roundImageView;
    }

    /**
     * NOTHING matches no case and keeps the last placeholder drawable.
     */
    public void setImageLoading(Type type) {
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

    public enum Type {
        BIG, MIDDLE, SMALL, NOTHING
    }
}
