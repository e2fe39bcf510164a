/*
 * Binds a news card with a cover image, title, summary and time; a tap on the content area opens
 * the item's link in the web view screen. The cover's height is recomputed on every bind from the
 * screen width, which makes the card size depend on the device. All data comes from the nested
 * item field of MessageTypeItemHolderB.
 */
package com.peltebex.weddinglightning.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItemHolderB;

import library.common.util.ScaleUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 资讯消息适配器
 */

public class NewsAdapter extends ItemViewBinder {
    @NonNull
    protected NewsHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        return new NewsHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object typeB) {
        bindItem((NewsHolder) holder, (MessageTypeItemHolderB) typeB);
    }

    protected void bindItem(@NonNull final NewsHolder holder, @NonNull final MessageTypeItemHolderB item) {
        holder.coverImage.loadImageFromUrl(item.item.cover, LoadingImageView.Type.BIG);
        ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
        // Takes the card width as the screen width minus 60dp, and ScaleUtil derives a height from
        // that width and the constants 954 and 534. The result overrides the layout's height
        // before the image area is measured.
        params.height = ScaleUtil.getScaledHeight(954, 534, ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 60.0F));
        holder.coverImage.setLayoutParams(params);
        holder.titleText.setText(item.item.title);
        holder.detailText.setText(item.item.content);
        // The listener sits on the content layout, not the row view, and it opens the item's link
        // when tapped.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeWebViewActivity.launch2(holder.itemView.getContext(), item.item.link, "");
            }
        });
        holder.timeText.setText(item.item.send_time);
    }

    static class NewsHolder extends RecyclerView.ViewHolder {

        public LinearLayout contentLayout;
        public TextView titleText;
        public LoadingImageView coverImage;
        public TextView detailText;
        public TextView timeText;

        /**
         * Finds the child views once per holder, so binding only sets values.
         */
        NewsHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            contentLayout = view.findViewById(R.id.ll_content);
            titleText = view.findViewById(R.id.tv_title);
            coverImage = view.findViewById(R.id.iv_main);
            detailText = view.findViewById(R.id.tv_detail);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }
}
