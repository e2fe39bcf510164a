/*
 * Binds a system message that is an image plus a send time. The image is loaded with Glide,
 * fit-centred, cached on disk and shown over a transparent placeholder. Tapping it opens
 * PhotoViewActivity on a one-image list. Items are MessageTypeItemHolderA, with the data on the
 * nested item field.
 */
package com.peltebex.weddinglightning.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.PhotoViewActivity;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItemHolderA;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 系统消息适配器（图片）
 */

public class SysMessageImageAdapter extends ItemViewBinder {
    @NonNull
    protected ImageHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_sys_message_image, viewGroup, false);
        return new ImageHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder imageHolder, @NonNull Object typeA) {
        bindItem((ImageHolder) imageHolder, (MessageTypeItemHolderA) typeA);
    }

    protected void bindItem(@NonNull final ImageHolder holder, @NonNull final MessageTypeItemHolderA item) {
        // dontAnimate shows the loaded image without a fade, and the transparent color placeholder
        // leaves the area empty until the image arrives.
        Glide.with(holder.itemView.getContext()).load(item.item.cover).dontAnimate().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.tran_0).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh single-item list opened at index 0, so the viewer shows only this image
                // with the counter "1/1".
                List<String> list = new ArrayList<>();
                list.add(item.item.cover);
                // The view's context is typed as Context, so this picks the Context overload of
                // start.
                PhotoViewActivity.start(holder.image.getContext(), list, 0);
            }
        });
        holder.timeText.setText(item.item.send_time);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView timeText;

        /**
         * Finds both views once per holder, so binding only sets values.
         */
        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_message);
            timeText = view.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }
}
