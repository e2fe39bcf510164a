/*
 * Builds the rows of a question list, where each row shows a question and a preview of one answer.
 * bindAskAnswer writes the title and then shows either the preview from bean.ask or a "no answer"
 * text when that answer's content is missing or empty. The preview holds the avatar, the name with
 * a suffix, the content, the first image and an expert icon. The views and question_num values
 * fill the two count fields, and a tap on the row opens QuestionDetailActivity with the question's
 * id.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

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
 * 功能描述：ask answer list binder
 */
public class AskAnswerListBinder extends ItemViewBinder {

    @NonNull
    protected AskAnswerHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated without attaching it, since RecyclerView adds the row to the
        // parent.
        View root = inflater.inflate(R.layout.layout_ask_answer_list, parent, false);
        return new AskAnswerHolder(root);
    }

    // binds an item to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter must route only HomeAnswerBean items to this binder; any other type fails
        // the cast.
        bindAskAnswer((AskAnswerHolder) holder, (HomeAnswerBean) item);
    }

    protected void bindAskAnswer(@NonNull final AskAnswerHolder holder, @NonNull final HomeAnswerBean bean) {
        // A null item leaves the recycled row showing whatever it was bound to before.
        if (bean != null) {
            holder.titleText.setText(bean.title);

            // TextUtils.isEmpty already treats null as empty, so a missing ask, null content and
            // "" all take the placeholder branch.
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
                // For example, username "Lin" displays as "Lin 的回答".
                holder.nameText.setText(bean.ask.username + " 的回答");
                holder.contentText.setText(bean.ask.content);
                // Only the first image of the answer is shown; a null or empty list hides the
                // view.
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

            // views fills the praise field and question_num fills the answer field.
            holder.praiseNumText.setText(bean.views);
            holder.answerNumText.setText(bean.question_num);
            // The listener captures this bind's bean, so a recycled row opens the question it
            // currently shows.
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
     * Caches the row's views once per inflated layout.
     */
    static class AskAnswerHolder extends RecyclerView.ViewHolder {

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

        public AskAnswerHolder(View itemView) {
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
        }
    }
}
