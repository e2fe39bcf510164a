/*
 * Shows one entry of an expert's answer list: the answer text, the question title, the creation
 * time, an accepted badge and the question's first category chip. Tapping the row opens the
 * question detail screen for the question that was answered. The framework hooks delegate to
 * createViewHolder, which inflates item_expert_answer, and to bindExpertAnswer, which fills the
 * holder.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ExpertDetailListBean;

public class ExpertAnswerAdapter extends me.drakeet.multitype.ItemViewBinder {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for ExpertDetailAnswer items; any other type
        // throws ClassCastException.
        bindExpertAnswer((ExpertAnswerViewHolder) holder, (ExpertDetailListBean.ExpertDetailAnswer) item);
    }

    @NonNull
    protected ExpertAnswerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_expert_answer, parent, false);
        return new ExpertAnswerViewHolder(root);
    }

    protected void bindExpertAnswer(@NonNull final ExpertAnswerViewHolder holder, @NonNull final ExpertDetailListBean.ExpertDetailAnswer answer) {
        holder.content.setText(answer.content);
        // answer.question is used here and for the category without a null check, so it must be
        // present.
        holder.title.setText(answer.question.title);
        // created_at is shown exactly as received, with no date formatting.
        holder.time.setText(answer.created_at);
        // Only 1 shows the badge. Both branches set visibility, so a recycled row does not keep
        // the badge.
        if (answer.is_adoption == 1) {
            holder.adoptIcon.setVisibility(View.VISIBLE);
        } else {
            holder.adoptIcon.setVisibility(View.GONE);
        }

        // Only the first category is used, and the chip is hidden when there is none. A malformed
        // color string makes Color.parseColor throw, and an empty one leaves the previous color in
        // place.
        if (answer.question.cate != null && answer.question.cate.size() > 0) {
            holder.cate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(answer.question.cate.get(0).color)) {
                holder.cate.setTextColor(Color.parseColor(answer.question.cate.get(0).color));
            }
            // For example, the category title "Venue" is shown as "#Venue#".
            holder.cate.setText("#" + answer.question.cate.get(0).title + "#");
            if (!TextUtils.isEmpty(answer.question.cate.get(0).bg_color)) {
                holder.cate.setBackgroundColor(Color.parseColor(answer.question.cate.get(0).bg_color));
            }
        } else {
            holder.cate.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen by question_id, not by the answer's own id.
                QuestionDetailActivity.start(holder.itemView.getContext(), answer.question_id);
            }
        });
    }

    /**
     * Caches the five child views of item_expert_answer once per inflated row.
     */
    static class ExpertAnswerViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView content;
        private final TextView time;
        private final ImageView adoptIcon;
        private final TextView cate;

        public ExpertAnswerViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            adoptIcon = (ImageView) itemView.findViewById(R.id.iv_adopt);
            cate = (TextView) itemView.findViewById(R.id.tv_cate);

        }
    }
}
