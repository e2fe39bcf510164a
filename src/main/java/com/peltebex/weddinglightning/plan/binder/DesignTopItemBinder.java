/*
 * Binds a plan picture row in a RecyclerView. Each row is a bare ImageView created in code, sized
 * to the screen's width and to a height taken from the bean's own width and height, then loaded
 * from the bean's path. The listener given to setOnImageClickListener is read at tap time, not at
 * bind time, so setting it after binding still takes effect.
 */
package com.peltebex.weddinglightning.plan.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.plan.bean.DesignTopItemBean;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A plan's picture across the screen's width, in its own proportion; a clickable one hands its
 * bean to the listener when tapped.
 */
public class DesignTopItemBinder extends ItemViewBinder<DesignTopItemBean, DesignTopItemBinder.ImageHolder> {

    public interface OnImageClickListener {
        void onImageClick(DesignTopItemBean bean);
    }

    private OnImageClickListener listener;

    public DesignTopItemBinder setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected ImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageHolder holder, @NonNull final DesignTopItemBean bean) {
        int width = ScreenUtil.getScreenWidth(holder.itemView.getContext());
        // Without a size the picture is shown 4:3.
        int height = bean.width > 0 && bean.height > 0 ? width * bean.height / bean.width : width * 3 / 4;
        // With a screen 1080 wide and a bean of 800 by 600, the row is 1080 * 600 / 800 = 810
        // high. The multiply comes before the integer division, so the proportion is not lost to
        // truncation.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        ImageLoader.loadImage(holder.itemView.getContext(), bean.path, (ImageView) holder.itemView);
        // The click listener is set on every bind, and is null for a bean that is not clickable,
        // so a recycled row never keeps the listener of an earlier clickable bean.
        holder.itemView.setOnClickListener(!bean.clickable ? null : new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onImageClick(bean);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
