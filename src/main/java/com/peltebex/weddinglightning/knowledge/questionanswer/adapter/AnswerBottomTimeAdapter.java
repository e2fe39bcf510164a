/*
 * Binds the footer row of an answer, which shows when the answer was created followed by a fixed
 * rights notice.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerBottomTime;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerBottomTimeAdapter extends ItemViewBinder<AnswerBottomTime, AnswerBottomTimeAdapter.BottomTimeViewHolder> {
    @NonNull
    @Override
    protected BottomTimeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_answer_bottom_time, root, false);
        return new BottomTimeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull BottomTimeViewHolder holder, @NonNull AnswerBottomTime answerBottomTime) {
        holder.timeText.setText("创建于" + answerBottomTime.createTime + " · " + "著作权归作者所有");
    }

    /**
     * Holds the single time TextView, found once when the row is created.
     */
    static class BottomTimeViewHolder extends RecyclerView.ViewHolder {

        private final TextView timeText;


        public BottomTimeViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.tv_create_time);
        }
    }
}
