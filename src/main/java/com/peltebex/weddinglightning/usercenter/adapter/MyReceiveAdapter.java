/*
 * Binds one row in the list of likes and replies the user has received: the sender's avatar, the
 * content, the answer text and the time. Tapping the row opens the answer detail screen for the
 * item's record id. The multitype list creates the holder through createHolder and binds it
 * through bindItem.
 */
package com.peltebex.weddinglightning.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.weddinglightning.usercenter.bean.MyReceiveItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.common.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我收到的赞和回复的适配器
 */

public class MyReceiveAdapter extends ItemViewBinder {
    @NonNull
    protected ReceiveHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_receive, parent, false);
        return new ReceiveHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((ReceiveHolder) holder, (MyReceiveItem) item);
    }

    protected void bindItem(@NonNull final ReceiveHolder holder, @NonNull final MyReceiveItem item) {
        // Reads item.user.avatar, so each item must carry a non-null user; no placeholder is shown
        // while the image loads.
        ImageLoader.loadImageNoPlaceholder(holder.itemView.getContext(), item.user.avatar, holder.avatar);
        holder.contentText.setText(item.content);
        holder.answerText.setText(item.answer);
        holder.timeText.setText(item.send_time);
        // A new listener is set on each bind, so a recycled row opens the record of the item it
        // now shows.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnswerDetailActivity.start(holder.itemView.getContext(), item.record_id);
            }
        });
    }

    static class ReceiveHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView contentText;
        private TextView answerText;
        private TextView timeText;

        /**
         * Finds the child views once per holder; the item_my_receive layout must contain all four
         * ids.
         */
        ReceiveHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_main);
            contentText = view.findViewById(R.id.tv_title);
            answerText = view.findViewById(R.id.tv_subtitle);
            timeText = view.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }
}
