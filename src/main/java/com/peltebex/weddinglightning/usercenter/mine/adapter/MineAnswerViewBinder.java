/*
 * Binds MineAnswerDetail items into item_my_answer rows. The answer's own title comes from the
 * detail, while the accepted badge, content, image, time and click target all come from its nested
 * ask. The first category tag is shown the same way as in the question rows. Tapping a row opens
 * AnswerDetailActivity with the nested ask's id.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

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
import com.peltebex.weddinglightning.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.weddinglightning.usercenter.mine.bean.MineAnswerListBean;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

public class MineAnswerViewBinder extends ItemViewBinder {

    @NonNull
    protected AnswerViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View choickHead = inflater.inflate(R.layout.item_my_answer, parent, false);
        return new AnswerViewHolder(choickHead);
    }

    protected void bindAnswer(@NonNull final AnswerViewHolder holder, @NonNull final MineAnswerListBean.MineAnswerDetail answer) {
        holder.titleView.setText(answer.title);

        // answer.ask must be non-null when this runs, because it is read here and again below
        // without a check.
        if (answer.ask.is_adoption == 1) {
            holder.acceptIcon.setVisibility(View.VISIBLE);
        } else {
            holder.acceptIcon.setVisibility(View.GONE);
        }
        holder.contentView.setText(answer.ask.content);
        // Only the first image is loaded; the image view is hidden when the list is missing or
        // empty, and its visibility is reset on every bind because holders are recycled.
        if (answer.ask != null && answer.ask.image != null && answer.ask.image.size() > 0) {
            ImageLoader.loadImage(holder.itemView.getContext(), answer.ask.image.get(0).src, holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read; an empty
        // color string leaves the view's current color in place.
        if (answer.cate != null && answer.cate.size() > 0) {
            holder.cateView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(answer.cate.get(0).color)) {
                holder.cateView.setTextColor(Color.parseColor(answer.cate.get(0).color));
            }
            holder.cateView.setText("#" + answer.cate.get(0).title + "#");
            if (!TextUtils.isEmpty(answer.cate.get(0).bg_color)) {
                holder.cateView.setBackgroundColor(Color.parseColor(answer.cate.get(0).bg_color));
            }
        } else {
            holder.cateView.setVisibility(View.GONE);
        }
        holder.timeView.setText(answer.ask.created_at);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed is the nested ask's id, taken when the row is bound.
                AnswerDetailActivity.start(holder.itemView.getContext(), answer.ask.id);
            }
        });

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return newViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The cast holds only while this binder is registered for MineAnswerDetail items.
        bindAnswer((AnswerViewHolder) viewHolder, (MineAnswerListBean.MineAnswerDetail) o);
    }

    static class AnswerViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        private final ImageView acceptIcon;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView cateView;
        private final ImageView imageView;
        private final TextView timeView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            acceptIcon = itemView.findViewById(R.id.iv_accept);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.iv_right);
            timeView = itemView.findViewById(R.id.tv_time);
            cateView = itemView.findViewById(R.id.tv_cate);
        }
    }
}
