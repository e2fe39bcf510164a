/*
 * Binds one unresolved question as a card in its waiting-for-answer style. Each bind hides the hot
 * section, shows the none label, and sets the fixed tag and button images, the action label and
 * the question's title. Both the action text and the question image then open AnswerDescActivity
 * with the question's id and title.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.AnswerDescActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.UnResolveListBean;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerCardAdapter extends ItemViewBinder<UnResolveListBean.UnresolveData, AnswerCardAdapter.CardViewHolder> {

    @NonNull
    @Override
    protected CardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_answer_card, root, false);
        return new CardViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final CardViewHolder holder, @NonNull final UnResolveListBean.UnresolveData data) {
        holder.hotLayout.setVisibility(View.GONE);
        holder.noneText.setVisibility(View.VISIBLE);

        holder.hallImage.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.question_tag_waitanswer));
        holder.questionImage.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.question_btn_waitanswer));
        holder.goText.setText("去回答 >");
        holder.titleText.setText(data.title);

        // Listeners are replaced on each bind and capture this bind's data, so a recycled card
        // opens the question it now shows.
        holder.goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去回答
                AnswerDescActivity.start(holder.itemView.getContext(), data.id, data.title);
            }
        });

        // Opens the same screen as the action text, so the card has two tap areas that lead to one
        // question.
        holder.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去回答
                AnswerDescActivity.start(holder.itemView.getContext(), data.id, data.title);
            }
        });
    }


    /**
     * Looks up the card's views once per created row; the casts require item_answer_card to use
     * these widget types.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {

        private final ImageView hallImage;
        private final TextView titleText;
        private final RelativeLayout hotLayout;
        private final TextView noneText;
        private final ImageView questionImage;
        private final TextView goText;

        public CardViewHolder(View itemView) {
            super(itemView);

            hallImage = (ImageView) itemView.findViewById(R.id.iv_hall);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            hotLayout = (RelativeLayout) itemView.findViewById(R.id.rl_hot);
            noneText = (TextView) itemView.findViewById(R.id.tv_none);
            questionImage = (ImageView) itemView.findViewById(R.id.iv_question);
            goText = (TextView) itemView.findViewById(R.id.tv_go);
        }
    }
}
