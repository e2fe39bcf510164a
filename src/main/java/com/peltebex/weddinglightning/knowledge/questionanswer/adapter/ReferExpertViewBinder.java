/*
 * Renders one recommended-expert card and opens the screens it leads to. bindExpert fills the
 * avatar, name, tag line and answer count from a ReferExpertBean, then installs two click
 * handlers: tapping the card opens ExpertDetailActivity with the expert's id, and tapping the
 * invite icon opens AskDescActivity with the whole bean. Both handlers are replaced on every bind,
 * so a recycled card always acts on the item it shows now.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.AskDescActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.ExpertDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertBean;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

public class ReferExpertViewBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ReferExpertViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_refer_expert, parent, false);
        return new ReferExpertViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindExpert((ReferExpertViewHolder) holder, (ReferExpertBean) item);
    }

    protected void bindExpert(@NonNull final ReferExpertViewHolder holder, @NonNull final ReferExpertBean item) {
        if (item != null) {
            // The avatar URL goes through ImageLoader, with kf_head_default_local passed as the
            // placeholder drawable.
            ImageLoader.loadWithPlaceholder(holder.itemView.getContext(), item.avatar, R.drawable.kf_head_default_local, holder.avatarImage);
            holder.nameText.setText(item.username);
            holder.infoText.setText(item.user_tag);
            // For example, answer_num 5 shows as "5个精彩回答" (5 great answers).
            holder.answerNumText.setText(item.answer_num + "个精彩回答");

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item.id is read at tap time, from the bean captured when this holder was last
                // bound.
                ExpertDetailActivity.start(holder.itemView.getContext(), item.id);
            }
        });

        holder.inviteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole bean is passed here, unlike the card tap, which passes only item.id.
                AskDescActivity.start(holder.itemView.getContext(), item);
            }
        });
    }

    static class ReferExpertViewHolder extends RecyclerView.ViewHolder {
        private final ImageView inviteImage;
        private final ImageView avatarImage;
        private final TextView nameText;
        private final TextView infoText;
        private final TextView answerNumText;

        public ReferExpertViewHolder(View itemView) {
            super(itemView);
            inviteImage = itemView.findViewById(R.id.iv_invite);
            avatarImage = itemView.findViewById(R.id.iv_hall);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);
            answerNumText = itemView.findViewById(R.id.tv_answer_num);
        }
    }
}
