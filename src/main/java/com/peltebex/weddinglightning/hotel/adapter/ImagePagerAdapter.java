/*
 * Shows a list of image URLs as zoomable pager pages. The view for each position is inflated once,
 * cached in viewCache and added back on later visits. Glide loads the image while a progress bar
 * is visible, and a PhotoViewAttacher on the ImageView handles zoom and pan. destroyItem only
 * detaches a view, so a page that comes back does not reload its image.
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

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;
    private SparseArray<View> viewCache;
    private ImageView.ScaleType scaleType;
    private ViewGroup container;

    public ImagePagerAdapter(Context context, List<String> images, ImageView.ScaleType scaleType) {
        this.context = context;
        this.images = images;
        this.scaleType = scaleType;

        // Only a capacity hint; a null images list throws NullPointerException here.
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
            // A null scaleType leaves the scale type set in the layout in place.
            if (scaleType != null)
                image.setScaleType(scaleType);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            // Attached before the load starts and made final so the Glide target can reach it when
            // the image arrives.
            final PhotoViewAttacher photoAttacher=new PhotoViewAttacher(image);
            Glide.with(context).load(images.get(position)).into(new GlideDrawableImageViewTarget(image) {
                @Override public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    progressBar.setVisibility(View.GONE);
                    // Once the drawable is set, update() makes the attacher recompute its display
                    // for the new image size.
                    photoAttacher.update();
                }

                @Override
                public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                    // A failed load only hides the progress bar; the attacher is not updated.
                    progressBar.setVisibility(View.GONE);
                }
            });
            viewCache.put(position, view);
        }

        // Runs for cached pages too; it works because destroyItem has already detached them, which
        // addView requires.
        container.addView(view);
        return view;
    }
}
