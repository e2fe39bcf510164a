/*
 * Shows chosen photos as square thumbnails, three per row, each with a delete icon. Taps on a
 * photo or on its delete icon are reported to an optional listener with the row's position.
 * bindPhoto hands each non-null item to PhotoViewHolder.bind, which sizes the cell, loads the
 * image and sets both click handlers.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ChoosePhotoBean;

import library.common.ImageLoader;

public class PhotoAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * May be null; both click handlers check it before calling.
     */
    public PhotoListener listener;

    /**
     * Returns this so it can be chained where the binder is registered.
     */
    public PhotoAdapter setListener(PhotoListener listener) {
        this.listener = listener;
        return this;
    }

    public int maxCount;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Both callbacks receive the row's layout position from its last bind, not an item id.
     */
    public interface PhotoListener {
        void onPhotoClick(int index);

        void onDeleteClick(int index);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for ChoosePhotoBean items; any other type
        // throws ClassCastException.
        bindPhoto((PhotoViewHolder) holder, (ChoosePhotoBean) item);
    }

    @NonNull
    protected PhotoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(root);
    }

    protected void bindPhoto(@NonNull final PhotoViewHolder holder, @NonNull final ChoosePhotoBean photoBean) {
        // A null item leaves the row as it was last bound.
        if (photoBean != null) {
            holder.bind(photoBean);
        }
    }


    /**
     * A non-static inner class, so its click handlers can read the adapter's listener field.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView deleteView;


        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        public void bind(ChoosePhotoBean photoBean) {
            // Square cells, three per row
            int screen = ScreenUtil.getScreenWidth(itemView.getContext()) - ScreenUtil.dp2px(itemView.getContext(), 40.0F) - ScreenUtil.dp2px(itemView.getContext(), 10.0F);
            // The width left after 40dp of margins and 10dp of gaps is split three ways, dropping
            // any remainder. For example, 1080px at density 3 gives (1080 - 120 - 30) / 3 = 310px.
            int width = screen / 3;
            // The position is captured when the row is bound, and both handlers report that value.
            final int position = getLayoutPosition();
            String url = photoBean.imgUrl;
            // The cast requires the ImageView's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = width;
            imageView.setLayoutParams(params);
            ImageLoader.loadImage(itemView.getContext(), url, imageView);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only reports the index; removing the photo is left to the listener.
                        listener.onDeleteClick(position);
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the same index as the delete icon, so the listener can look up
                        // the photo in its own list.
                        listener.onPhotoClick(position);
                    }
                }
            });
        }
    }
}
