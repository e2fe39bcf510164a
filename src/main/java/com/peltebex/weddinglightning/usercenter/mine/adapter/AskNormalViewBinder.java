/*
 * Binds question items (AskNomalBean) into item_my_nomal_ask rows of a MultiType list, showing the
 * title, the answer count with its wording and the first category tag. Tapping a row opens the
 * question detail with the bean's id.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.weddinglightning.usercenter.mine.bean.AskNomalBean;

import me.drakeet.multitype.ItemViewBinder;

public class AskNormalViewBinder extends ItemViewBinder {

    @NonNull
    protected AskNormalViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View choickHead = inflater.inflate(R.layout.item_my_nomal_ask,parent, false);
        return new AskNormalViewHolder(choickHead);
    }

    protected void bindAskNormal(@NonNull final AskNormalViewHolder holder, @NonNull final AskNomalBean bean) {
       holder.titleView.setText(bean.title);
       // Both branches set both views because holders are recycled; a count of 0 or less clears
       // the number and shows the no-answers text instead of the "answers" suffix.
       if (bean.question_num>0){
           holder.answerNumView.setText(String.valueOf(bean.question_num));
           holder.textView.setText("个回答");
       }else {
           holder.answerNumView.setText("");
           holder.textView.setText("还没有人回答哦～");
       }

        // Only the first category is shown. Color.parseColor throws IllegalArgumentException on a
        // string it cannot read, and an empty color string leaves the view's current color in
        // place.
        if (bean.cate != null && bean.cate.size()>0) {
            holder.cateView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.cate.get(0).color)) {
                holder.cateView.setTextColor(Color.parseColor(bean.cate.get(0).color));
            }
            holder.cateView.setText("#" +bean.cate.get(0).title+ "#");
            if (!TextUtils.isEmpty(bean.cate.get(0).bg_color)) {
                holder.cateView.setBackgroundColor(Color.parseColor(bean.cate.get(0).bg_color));
            }
        } else {
            holder.cateView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question detail is opened with the bean's id.
                QuestionDetailActivity.start(holder.itemView.getContext(),bean.id);
            }
        });

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return newViewHolder(layoutInflater,viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindAskNormal((AskNormalViewHolder) viewHolder, (AskNomalBean) o);
    }

    static class AskNormalViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView answerNumView;
        private final TextView textView;
        private final TextView cateView;

        public AskNormalViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            answerNumView = itemView.findViewById(R.id.tv_answer_num);
            textView = itemView.findViewById(R.id.tv_text);
            cateView = itemView.findViewById(R.id.tv_cate);
        }
    }
}
