/*
 * Pages a list of image URLs as zoomable photos. Each position's view is built on first use and
 * cached, Glide loads into it while a progress bar shows, and a PhotoViewAttacher is updated once
 * the image arrives. The two-argument constructor defaults the scale type to FIT_CENTER.
 */
package com.peltebex.weddinglightning.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.peltebex.weddinglightning.R;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;
    private ImageView.ScaleType scaleType;
    private ViewGroup container;

    private SparseArray<View> viewCache;

    public PhotoPagerAdapter(Context context, List<String> images) {
        // Defaults to FIT_CENTER, so only the three-argument form can pass a null scale type.
        this(context, images, ImageView.ScaleType.FIT_CENTER);
    }

    public PhotoPagerAdapter(Context context, List<String> images, ImageView.ScaleType scaleType) {
        this.context = context;
        this.images = images;
        this.scaleType = scaleType;

        // Sized to the list as a capacity hint; a null list throws NullPointerException.
        viewCache = new SparseArray<>(images.size());
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching leaves the view in viewCache, so a returning page is added back with its
        // loaded image instead of loading again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.container == null) {
            this.container = container;
        }

        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vp_img, container, false);
            view.setTag(position);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // A null scaleType keeps the layout's own scale type.
            if (scaleType != null)
                image.setScaleType(scaleType);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            // Created for each page before loading; the Glide target holds it so it can update it
            // later.
            final PhotoViewAttacher photoAttacher = new PhotoViewAttacher(image);
            Glide.with(context).load(images.get(position)).into(new GlideDrawableImageViewTarget(image) {
                @Override public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    progressBar.setVisibility(View.GONE);
                    // Recomputes the attacher's display for the newly set drawable so the zoom
                    // bounds match the image.
                    photoAttacher.update();
                }

                @Override
                public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                    // On failure the progress bar is hidden and the attacher is left as it was.
                    progressBar.setVisibility(View.GONE);
                }
            });
            viewCache.put(position, view);
        }

        // Cached views are added here again on each call; this works because destroyItem removed
        // them first.
        container.addView(view);
        return view;
    }
}
