/*
 * Binds the header row of a question list by inflating item_my_top_ask and writing AskTopbean's
 * questionNum into its tv_num view.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.mine.bean.AskTopbean;

import me.drakeet.multitype.ItemViewBinder;

public class AskTopViewBinder extends ItemViewBinder {

    @NonNull
    protected AskTopViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View choickHead = inflater.inflate(R.layout.item_my_top_ask,  parent, false);
        return new AskTopViewHolder(choickHead);
    }

    protected void bindAskTop(@NonNull final AskTopViewHolder holder, @NonNull final AskTopbean topbean) {
        // questionNum is handed straight to setText; the row shows nothing else.
        holder.numView.setText(topbean.questionNum);

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return newViewHolder(layoutInflater,viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The cast holds only while this binder is registered for AskTopbean items.
        bindAskTop((AskTopViewHolder) viewHolder,(AskTopbean) o);
    }

    static class AskTopViewHolder extends RecyclerView.ViewHolder {
        private final TextView numView;

        public AskTopViewHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_num);
        }
    }
}
