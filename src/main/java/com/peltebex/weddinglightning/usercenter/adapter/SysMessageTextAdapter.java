/*
 * Binds a plain-text system message: its content and send time, both from the nested item of
 * MessageTypeItemHolderC. Unlike the image variant, these rows set no click handling.
 */
package com.peltebex.weddinglightning.usercenter.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItemHolderC;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 系统消息适配器（文本）
 */

public class SysMessageTextAdapter extends ItemViewBinder {
    @NonNull
    protected TextHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_sys_message_text, parent, false);
        return new TextHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object typeC) {
        bindItem((TextHolder) holder, (MessageTypeItemHolderC) typeC);
    }

    protected void bindItem(@NonNull final TextHolder holder, @NonNull final MessageTypeItemHolderC item) {
        holder.messageText.setText(item.item.content);
        holder.timeText.setText(item.item.send_time);
    }

    static class TextHolder extends RecyclerView.ViewHolder {

        public TextView messageText;
        public TextView timeText;

        /**
         * Finds both text views once per holder, so binding only sets text; the
         * item_sys_message_text layout must contain both ids.
         */
        TextHolder(View view) {
            super(view);
            messageText = view.findViewById(R.id.tv_message);
            timeText = view.findViewById(R.id.tv_time);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }
}
