/*
 * Builds the home-screen rows for questions. Each row shows the title, a preview of one answer or
 * a "no answer" text, a category label and two counts. bindHomeAnswer follows the same preview
 * rules as the question list, showing the preview only when bean.ask has non-empty content. It
 * adds a label taken from the first cate entry, whose optional colour strings set the text and
 * background colours. Tapping the row opens QuestionDetailActivity with the question's id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能描述：home answer binder
 */
public class HomeAnswerBinder extends ItemViewBinder {

    @NonNull
    protected HomeAnswerHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated unattached because RecyclerView adds it to the parent.
        View root = inflater.inflate(R.layout.layout_home_answer, parent, false);
        return new HomeAnswerHolder(root);
    }

    // binds an item to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter must send only HomeAnswerBean items here; any other type fails the cast.
        bindHomeAnswer((HomeAnswerHolder) holder, (HomeAnswerBean) item);
    }

    protected void bindHomeAnswer(@NonNull final HomeAnswerHolder holder, @NonNull final HomeAnswerBean bean) {
        // A null item changes nothing, so the recycled row keeps its previous content.
        if (bean != null) {
            holder.titleText.setText(bean.title);

            // A null ask, null content or an empty string all hide the preview and show the
            // placeholder text.
            if (bean.ask == null || bean.ask.content == null || TextUtils.isEmpty(bean.ask.content)) {
                holder.answerLayout.setVisibility(View.GONE);
                holder.askNoneText.setVisibility(View.VISIBLE);
            } else {
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.askNoneText.setVisibility(View.GONE);
                ImageLoader.loadWithPlaceholder(
                        holder.itemView.getContext(),
                        bean.ask.avatar,
                        R.drawable.kf_head_default_local,
                        holder.avatarView);
                // The username gets a fixed suffix, so "Lin" shows as "Lin 的回答".
                holder.nameText.setText(bean.ask.username + " 的回答");
                holder.contentText.setText(bean.ask.content);
                // Only the first image is loaded; a null or empty list hides the image view.
                if (bean.ask.image != null && bean.ask.image.size() > 0) {
                    ImageLoader.loadImage(holder.itemView.getContext(),bean.ask.image.get(0).src,holder.rightImage);
                    holder.rightImage.setVisibility(View.VISIBLE);
                } else {
                    holder.rightImage.setVisibility(View.GONE);
                }
                if ("expert".equals(bean.ask.role)) {
                    holder.expertIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.expertIcon.setVisibility(View.GONE);
                }
            }

            // Only the first category is shown; a null or empty list hides the label.
            if (bean.cate != null && bean.cate.size() > 0) {
                holder.cateText.setVisibility(View.VISIBLE);
                holder.cateText.setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                // When color is empty, no text colour is set, so the label keeps the colour from
                // the layout or from the row bound before.
                if (!TextUtils.isEmpty(bean.cate.get(0).color))
                    holder.cateText.setTextColor(Color.parseColor(bean.cate.get(0).color));
                // The title is wrapped in hash marks, so "Venue" shows as "#Venue#".
                holder.cateText.setText("#" + bean.cate.get(0).title + "#");
                // As with the text colour, an empty bg_color leaves the previous background in
                // place on a reused row.
                if (!TextUtils.isEmpty(bean.cate.get(0).bg_color))
                    holder.cateText.setBackgroundColor(Color.parseColor(bean.cate.get(0).bg_color));
            } else {
                holder.cateText.setVisibility(View.GONE);
            }

            // views goes into the praise field and question_num into the answer field.
            holder.praiseNumText.setText(bean.views);
            holder.answerNumText.setText(bean.question_num);
            holder.itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    QuestionDetailActivity.start(holder.itemView.getContext(), bean.id);
                }
            });
        }
    }

    // creates the holder for an item
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Caches the row views, including the category label used only by this binder.
     */
    static class HomeAnswerHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final ImageView avatarView;
        private final TextView nameText;
        private final TextView contentText;
        private final ImageView rightImage;
        private final TextView askNoneText;
        private final RelativeLayout answerLayout;
        private final ImageView expertIcon;
        private final TextView praiseNumText;
        private final TextView answerNumText;
        private final TextView cateText;

        public HomeAnswerHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            avatarView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);
            rightImage = itemView.findViewById(R.id.iv_right);
            askNoneText = itemView.findViewById(R.id.tv_ask_none);
            answerLayout = itemView.findViewById(R.id.rl_answer);
            expertIcon = itemView.findViewById(R.id.iv_expert);
            praiseNumText = itemView.findViewById(R.id.tv_praise_num);
            answerNumText = itemView.findViewById(R.id.tv_answer_num);
            cateText = itemView.findViewById(R.id.tv_cate);
        }
    }
}
