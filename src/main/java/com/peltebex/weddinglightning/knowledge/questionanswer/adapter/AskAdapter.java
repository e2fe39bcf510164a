/*
 * Renders a question summary row with its title, view count and answer count in a multitype list.
 * Tapping the row opens the question detail screen. The framework hooks delegate to
 * createViewHolder, which inflates layout_item_ask, and to bindAsk, which fills the holder from an
 * AskItemBean.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AskItemBean;

public class AskAdapter extends me.drakeet.multitype.ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for AskItemBean items; any other type throws
        // ClassCastException.
        bindAsk((AskViewHolder) holder, (AskItemBean) item);
    }

    @NonNull
    protected AskViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_item_ask, parent, false);
        return new AskViewHolder(root);
    }

    protected void bindAsk(@NonNull final AskViewHolder holder, @NonNull final AskItemBean ask) {
        holder.title.setText(ask.title);
        // The view count is shown in the view the holder calls priseNum.
        holder.priseNum.setText(ask.views);
        holder.answerNum.setText(ask.question_num);
        // The whole row is the tap target. The closure captures this bind's item, so a recycled
        // row opens the question it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.start(holder.itemView.getContext(), ask.id);
            }
        });
    }

    /**
     * Caches the three text views of layout_item_ask once per inflated row.
     */
    static class AskViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView priseNum;
        private final TextView answerNum;


        public AskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            priseNum = (TextView) itemView.findViewById(R.id.tv_prise_num);
            answerNum = (TextView) itemView.findViewById(R.id.tv_answer_num);
        }
    }
}
