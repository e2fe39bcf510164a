/*
 * Renders one photo cell in a horizontal strip. newViewHolder inflates item_photo_recycler and
 * keeps its LoadingImageView. bind loads the small-size image and forwards taps to the listener
 * given through setListener. The cell at position 0 gets a left margin of dp_15 and every other
 * cell gets 0, which gives the strip a leading inset.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.bean.PhotoData;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 图片
 */

public class PhotoBinder extends ItemViewBinder {

    /**
     * Overwritten on every inflate and every bind with the current view's params; no value carries
     * over from one call to the next.
     */
    private RecyclerView.LayoutParams layoutParams;

    @NonNull
    protected PhotoViewHolder newViewHolder(@NonNull
                                                    LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_photo_recycler, parent, false);
        layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
        return new PhotoViewHolder(root);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView image;

        public PhotoViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.iv_image);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object photoData) {
        bind((PhotoViewHolder) holder, (PhotoData) photoData);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public OnPhotoClickListener listener;

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * The params object is changed in place. The else branch has to reset the margin because a
     * recycled cell that was first may later show a different position.
     */
    protected void bind(@NonNull final PhotoViewHolder holder, @NonNull final PhotoData photoData) {
        layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (getPosition(holder) == 0) {
            layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_15);
        } else {
            layoutParams.leftMargin = 0;
        }
        holder.image.loadImageFromUrl(photoData.src, LoadingImageView.Type.SMALL);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than at bind time. setListener
                // must have been called before any cell is tapped.
                listener.onPhotoClick(getPosition(holder));
            }
        });
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                                 inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

}
