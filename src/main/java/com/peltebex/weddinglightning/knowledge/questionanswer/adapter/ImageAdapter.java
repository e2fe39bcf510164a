/*
 * Shows one answer image at the full content width, with a height that keeps the image's aspect
 * ratio. Taps are reported to an optional listener together with the image URL. Before starting a
 * Glide bitmap load, bindImage tags the ImageView with the bound item. When the bitmap arrives,
 * the callback drops it unless the tag still points at that same item, so a recycled row never
 * shows an older image.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerDetailBean;

public class ImageAdapter extends me.drakeet.multitype.ItemViewBinder {

    public interface ImageClickListener {
        void onImageClick(String url);
    }

    /**
     * May be null; the click handler checks before calling it.
     */
    public ImageClickListener listener;

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for AnswerImage items; any other type throws
        // ClassCastException.
        bindImage((ImageViewHolder) holder, (AnswerDetailBean.AnswerImage) item);
    }

    @NonNull
    protected ImageViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_answer_image, parent, false);
        return new ImageViewHolder(root);
    }

    protected void bindImage(@NonNull final ImageViewHolder holder, @NonNull final AnswerDetailBean.AnswerImage image) {
        // The width is the screen width minus 40dp of margins. For example, a 1080px screen at
        // density 3 gives 1080 - 120 = 960px.
        final int width = (ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 40.0F));
        // Records which item this view now belongs to. A view id is used as the key, so other
        // setTag calls on the view do not clash with it.
        holder.imageView.setTag(R.id.iv_image, image);
        // Loads into a custom target instead of the view, so the callback sets the height and the
        // bitmap itself.
        com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(image.src).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                // Reference comparison. If the row was rebound to another image before this load
                // finished, the stale bitmap is discarded.
                if (holder.imageView.getTag(R.id.iv_image) != image) {
                    return;
                }
                // Scale the height so the image keeps its aspect ratio at the given width
                float rat = bitmap.getWidth();
                // rat is a float, so the division keeps its fraction. For example, a 960px width
                // and an 800x600 bitmap give 960 * 0.75 = 720px; integer division would give 0.
                int height = (int) (width * (bitmap.getHeight() / rat));
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                // The cast requires the ImageView's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.height = height;
                holder.imageView.setLayoutParams(params);
                holder.imageView.setImageBitmap(bitmap);
            }
        });
        // Reports the source URL rather than the position, so the listener does not depend on the
        // list order.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(image.src);
                }
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
