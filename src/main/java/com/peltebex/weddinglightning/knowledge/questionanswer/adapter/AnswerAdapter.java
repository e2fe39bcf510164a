/*
 * Binds one answer-detail item into a row of a multitype RecyclerView list, and lets the user like
 * or unlike that answer from the row. The framework hooks delegate to createViewHolder, which
 * inflates the answer layout, and to bindAnswer, which fills the row from the data object.
 * bindAnswer shows the question title, the first category chip, the author's details, the accepted
 * and expert badges and the like state. It also wires the "view all" text to an optional listener
 * and the like area to toggleLike. toggleLike sends either a cancel or a like request, chosen by
 * the answer's current is_like flag. Its callback checks the tag that came back with the response,
 * then updates both the views and the answer's point_num and is_like, so a later rebind shows the
 * same state.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.manager.module.RecordRequester;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerDetailBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.common.ImageLoader;
import library.http.callback.RequestCallback;

public class AnswerAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Passed with a cancel request and compared in the callback, so the callback can tell a cancel
     * result from a like result.
     */
    private static final String cancelTag = "CANCEL_COLLECTION";
    /**
     * Passed with a like request; the callback applies the "liked" update only when the response
     * carries this tag.
     */
    private static final String requestTag = "REQUEST_COLLECTION";

    /**
     * Optional hook for the "view all answers" text; the adapter only forwards the tap.
     */
    public interface AnswerClickListener {
        void onViewAllClick();

    }

    /**
     * May be null; the click handler checks before calling it.
     */
    private AnswerClickListener listener;

    public void setListener(AnswerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for AnswerDetailData items and only gets
        // holders from createViewHolder; any other type throws ClassCastException.
        bindAnswer((AnswerViewHolder) holder, (AnswerDetailBean.AnswerDetailData) item);
    }

    @NonNull
    protected AnswerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View root = inflater.inflate(R.layout.answer_detail_answer, parent, false);
        return new AnswerViewHolder(root);
    }

    protected void bindAnswer(@NonNull final AnswerViewHolder holder, @NonNull final AnswerDetailBean.AnswerDetailData answer) {
        // answer.question is dereferenced without a check here and below, so it must be non-null.
        holder.title.setText(answer.question.title);

        // Only the first category is shown, and the chip is hidden when the list is null or empty.
        // Color.parseColor throws IllegalArgumentException on a malformed string. When a color is
        // empty the setter is skipped, so the view keeps the color from its previous bind.
        if (answer.question.cate != null && answer.question.cate.size() > 0) {
            holder.cate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(answer.question.cate.get(0).color)) {
                holder.cate.setTextColor(Color.parseColor(answer.question.cate.get(0).color));
            }
            // The title is wrapped in hash signs; for example, a category titled "Dress" shows as
            // "#Dress#".
            holder.cate.setText("#" + answer.question.cate.get(0).title + "#");
            if (!TextUtils.isEmpty(answer.question.cate.get(0).bg_color)) {
                holder.cate.setBackgroundColor(Color.parseColor(answer.question.cate.get(0).bg_color));
            }
        } else {
            holder.cate.setVisibility(View.GONE);
        }

        holder.seeNum.setVisibility(View.GONE);

        // The count is embedded in a Chinese label; for example, question_num 5 gives "查看全部5个回答
        // >".
        holder.seeNum.setText("查看全部" + answer.question.question_num + "个回答 >");
        // Shows the default head drawable until the avatar loads, or if it fails to load.
        ImageLoader.loadWithPlaceholder(holder.itemView.getContext(), answer.avatar, R.drawable.kf_head_default_local, holder.avatar);
        holder.answerName.setText(answer.username);
        // The tag view is hidden when there is no tag, so a recycled row does not keep the
        // previous author's tag.
        if (answer.user_tag != null && !TextUtils.isEmpty(answer.user_tag)) {
            holder.answerTag.setText(answer.user_tag);
            holder.answerTag.setVisibility(View.VISIBLE);
        } else {
            holder.answerTag.setVisibility(View.GONE);
        }
        // Only the value 1 shows the accepted badge; any other value hides it.
        if (answer.is_adoption == 1) {
            holder.acceptIcon.setVisibility(View.VISIBLE);
        } else {
            holder.acceptIcon.setVisibility(View.GONE);
        }
        // The constant is on the left of the comparison, so a null role simply hides the badge.
        if ("expert".equals(answer.role)) {
            holder.expertIcon.setVisibility(View.VISIBLE);
        } else {
            holder.expertIcon.setVisibility(View.GONE);
        }
        // is_like 1 gives the filled icon and the theme color. These must match the two states
        // that toggleLike sets after a response.
        if (answer.is_like == 1) {
            holder.priseIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.question_detail_comment_btn_like_s));
            holder.priseNum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_color));
        } else {
            holder.priseIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.question_detail_comment_btn_like));
            holder.priseNum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a999999));
        }
        // Converting to String matters, because setText(int) would treat the number as a string
        // resource id.
        holder.priseNum.setText(String.valueOf(answer.point_num));
        holder.content.setText(answer.content);

        // Listeners are set again on every bind, so each closure captures the answer and holder of
        // the current bind.
        holder.seeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewAllClick();
                }
            }
        });
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same "answer" module and "like" action are used for liking and unliking;
                // toggleLike picks the request type.
                toggleLike(holder.itemView.getContext(), "answer", "like", answer, holder.priseIcon, holder.priseNum);
            }
        });

    }


    // Cancels the like when already liked, otherwise sends a like; the view is updated on success
    private void toggleLike(final Context activity, final String module, final String action, final AnswerDetailBean.AnswerDetailData answer, final ImageView likeIcon, final TextView countView) {
        // A new requester and callback are made on each tap. The callback captures the answer and
        // the two views passed in.
        RecordRequester requester = new RecordRequester(activity, new RequestCallback() {
            @Override
            public void onRequestSuccess(String tag, int requestCode, String resultStr, BaseHaloBean baseHaloBean) {
                // Only iRet "1" counts as success. For example, a liked answer with point_num 5
                // becomes 4 with is_like 0 after a successful cancel.
                if (cancelTag.equals(tag)) {
                    if ("1".equals(baseHaloBean.iRet)) {
                        likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.question_detail_comment_btn_like));
                        answer.point_num = answer.point_num - 1;
                        countView.setText(String.valueOf(answer.point_num));
                        countView.setTextColor(ContextCompat.getColor(activity, R.color.a999999));
                        answer.is_like = 0;
                    }
                } else if (requestTag.equals(tag) && "1".equals(baseHaloBean.iRet)) {
                    likeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.question_detail_comment_btn_like_s));
                    answer.point_num = answer.point_num + 1;
                    countView.setText(String.valueOf(answer.point_num));
                    countView.setTextColor(ContextCompat.getColor(activity, R.color.app_theme_color));
                    answer.is_like = 1;
                }
            }

            // Failures and login prompts are ignored, so the icon and count stay as they were.
            @Override
            public void onRequestFailed(String tag, int requestCode, String resultStr, BaseHaloBean baseHaloBean) {

            }

            @Override
            public Object getHttpTag() {
                return null;
            }

            @Override
            public void onRequestForLogin(String tag, int requestCode, String content) {

            }
        });

        // is_like changes only when a successful response arrives, so the choice uses the last
        // confirmed state.
        if (answer.is_like == 1) {
            requester.sendRecordUpdate(module, action, answer.id, cancelTag);
        } else {
            requester.sendRecordRequest(module, action, answer.id, requestTag);
        }
    }


    /**
     * Looks up each child view once per inflated row. Every id must exist in answer_detail_answer
     * with the widget type cast here.
     */
    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView seeNum;
        private final ImageView acceptIcon;
        private final CircleImageView avatar;
        private final TextView answerName;
        private final TextView answerTag;
        private final LinearLayout priseLayout;
        private final ImageView priseIcon;
        private final TextView priseNum;
        private final TextView content;
        private final ImageView expertIcon;
        private final TextView cate;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            // The field names follow the layout ids; for example, the like count lives in priseNum
            // and the tap area in priseLayout.
            title = (TextView) itemView.findViewById(R.id.tv_question_title);
            seeNum = (TextView) itemView.findViewById(R.id.tv_see_num);
            acceptIcon = (ImageView) itemView.findViewById(R.id.iv_accept);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            answerName = (TextView) itemView.findViewById(R.id.tv_answer_name);
            answerTag = (TextView) itemView.findViewById(R.id.tv_answer_tag);
            priseLayout = (LinearLayout) itemView.findViewById(R.id.ll_prise);
            priseIcon = (ImageView) itemView.findViewById(R.id.iv_prise);
            priseNum = (TextView) itemView.findViewById(R.id.tv_prise_num);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            expertIcon = (ImageView) itemView.findViewById(R.id.iv_expert);
            cate = (TextView) itemView.findViewById(R.id.tv_cate);


        }
    }
}
