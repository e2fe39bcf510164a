/*
 * Builds the list rows for answers to a question and lets the user like or unlike an answer in
 * place. bindAnswer fills the row from a QuestionAskBean and tags the count TextView with that
 * bean. A tap on the like area calls toggleLike, which sends a like or a cancel request based on
 * the bean's is_like. On success, the callback updates the bean and repaints the icon, count and
 * colour only while the count view still carries the same bean as its tag. The "see all" link and
 * the content area both open AnswerDetailActivity with the bean's id.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.manager.module.ActionRecordRequest;
import com.peltebex.weddinglightning.baserooter.manager.module.RecordRequester;
import com.peltebex.weddinglightning.knowledge.questionanswer.AnswerDetailActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionDetailListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.common.ImageLoader;
import library.util.ToastUtil;
import library.http.callback.RequestCallback;
import me.drakeet.multitype.ItemViewBinder;

public class AnswerBinder extends ItemViewBinder {

    /**
     * onRequestSuccess compares the callback's url with these two values to tell a completed
     * cancel from a completed like. Each value is passed as the last argument of the matching
     * recorder call in toggleLike.
     */
    private static final String REQUEST_COLLECTION_TAG = "REQUEST_COLLECTION";
    private static final String CANCEL_COLLECTION_TAG = "CANCEL_COLLECTION";

    /**
     * Sends one like or cancel request for bean and returns at once; the result arrives later in
     * the callback. iv and tv are the row views to repaint, and parents_id and type are forwarded
     * unchanged to the recorder.
     */
    private void toggleLike(final Context mContext, String parents_id, String type, final QuestionDetailListBean.QuestionAskBean bean, final ImageView iv, final TextView tv) {
        RecordRequester recorder = new RecordRequester(mContext, new RequestCallback() {
            @Override
            public Object getHttpTag() {
                return null;
            }

            @Override
            public void onRequestSuccess(String url, int code, String faildesc, BaseHaloBean data) {
                // A success response is acted on only when url matches one of the two tags; any
                // other url leaves the bean and the views as they were.
                if (CANCEL_COLLECTION_TAG.equals(url)) {
                    if ("1".equals(data.iRet)) {
                        // ==1 取消点赞成功
                        // The bean is updated along with the view so a rebind shows the new count,
                        // for example 5 becomes 4.
                        bean.point_num = bean.point_num - 1;
                        bean.is_like = 0;
                        // This is a reference check against the tag set in bindAnswer. If the
                        // recycled row has been bound to another answer while the request was
                        // pending, that row is not repainted, but the bean still holds the new
                        // count for its next bind.
                        if (tv.getTag() == bean) {
                            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.question_detail_comment_btn_like));
                            tv.setText(String.valueOf(bean.point_num));
                            tv.setTextColor(ContextCompat.getColor(mContext, R.color.a999999));
                        }
                    } else {
                        // 取消点赞失败
                        ToastUtil.showToast(mContext, data.info);
                    }
                } else if (REQUEST_COLLECTION_TAG.equals(url)) {
                    if ("1".equals(data.iRet)) {
                        // ==1 点赞成功
                        // For example, 5 becomes 6, and is_like is set to 1 so the next tap sends
                        // an unlike.
                        bean.point_num = bean.point_num + 1;
                        bean.is_like = 1;
                        // This is the same rebind guard as in the cancel branch, so a row that now
                        // shows a different answer keeps its own icon and count.
                        if (tv.getTag() == bean) {
                            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.question_detail_comment_btn_like_s));
                            tv.setText(String.valueOf(bean.point_num));
                            tv.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                        }
                    } else {
                        // 点赞失败
                        ToastUtil.showToast(mContext, data.info);
                    }
                }
            }

            // On failure or a login response, neither the bean nor the views change, so the row
            // keeps its old like state.
            @Override
            public void onRequestFailed(String url, int code, String faildesc, BaseHaloBean data) {

            }

            @Override
            public void onRequestForLogin(String url, int code, String faildesc) {

            }
        });
        // Only is_like == 1 sends a cancel through sendRecordUpdate; every other value, including
        // 0, sends a like.
        if (bean.is_like == 1) {
            recorder.sendRecordUpdate(
                    parents_id,
                    type,
                    bean.id,
                    CANCEL_COLLECTION_TAG);
        } else {
            // The like_answer action below is reported as soon as the request is sent, before the
            // server replies.
            recorder.sendRecordRequest(
                    parents_id,
                    type,
                    bean.id,
                    REQUEST_COLLECTION_TAG);
            //记录点赞回答行为
            ActionRecordRequest.reportAction("like_answer", bean.id);
        }
    }

    @NonNull
    protected AnswerHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View root = inflater.inflate(R.layout.question_item_answer, parent, false);
        return new AnswerHolder(root);
    }

    // binds an item to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts require the adapter to route only QuestionAskBean items to this binder with
        // holders from createHolder; any other type throws ClassCastException.
        bindAnswer((AnswerHolder) holder, (QuestionDetailListBean.QuestionAskBean) item);
    }

    protected void bindAnswer(@NonNull final AnswerHolder holder, @NonNull final QuestionDetailListBean.QuestionAskBean bean) {
        ImageLoader.loadWithPlaceholder(
                holder.itemView.getContext(),
                bean.avatar,
                R.drawable.kf_head_default_local,
                holder.avatarView);

        holder.nameText.setText(bean.username);

        // Every visibility and icon is set in both branches because holders are reused, and a
        // value left unset would carry over from the answer bound before.
        if (bean.is_adoption == 1) {
            holder.acceptIcon.setVisibility(View.VISIBLE);
        } else {
            holder.acceptIcon.setVisibility(View.GONE);
        }
        if (bean.is_like == 1) {
            holder.praiseIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.question_detail_comment_btn_like_s));
        } else {
            holder.praiseIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.question_detail_comment_btn_like));
        }
        if ("expert".equals(bean.role)) {
            holder.expertTag.setVisibility(View.VISIBLE);
        } else {
            holder.expertTag.setVisibility(View.GONE);
        }
        holder.praiseNumText.setText(String.valueOf(bean.point_num));
        // This tag is what toggleLike's callback compares against before it repaints the count and
        // icon.
        holder.praiseNumText.setTag(bean);
        holder.contentText.setText(bean.content);
        // Only the first image is shown; a null or empty list hides the image view.
        if (bean.image != null && bean.image.size() > 0) {
            ImageLoader.loadImage(holder.itemView.getContext(),bean.image.get(0).src,holder.rightImage);
            holder.rightImage.setVisibility(View.VISIBLE);
        } else {
            holder.rightImage.setVisibility(View.GONE);
        }
        holder.timeText.setText(bean.created_at);

        // The check is posted so that it runs after layout, when getWidth returns the real width.
        // It compares the one-line text width with four line widths. For example, with a width of
        // 300 px and text that measures 1300 px, 1300 > 1200, so "see all" is shown. Because this
        // ignores word wrapping, it is an estimate.
        holder.contentText.post(new Runnable() {
            @Override
            public void run() {
                int lineWidth = holder.contentText.getWidth(); //每一行可容纳的像素个数
                Paint paint = holder.contentText.getPaint(); //拿到画笔，它承载了默认样式
                float countLength = paint.measureText(holder.contentText.getText().toString()); //字符串长度，就是每个字宽度的累加
                if (countLength > lineWidth * 4) {   //如果字的总长已经超出4行
                    holder.seeAllText.setVisibility(View.VISIBLE);
                } else {
                    holder.seeAllText.setVisibility(View.GONE);
                }
            }
        });

        holder.seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerDetailActivity.start(holder.itemView.getContext(), bean.id);
            }
        });
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "answer" and "like" go to the recorder as parents_id and type, and the row's own
                // icon and count views are the ones updated.
                toggleLike(holder.itemView.getContext(), "answer", "like", bean, holder.praiseIcon, holder.praiseNumText);
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDetailActivity.start(holder.itemView.getContext(), bean.id);
            }
        });
    }

    // creates the holder for an item
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Looks up every row view once so that later binds do not search the view tree again.
     */
    static class AnswerHolder extends RecyclerView.ViewHolder {

        private final TextView seeAllText;
        private final CircleImageView avatarView;
        private final TextView nameText;
        private final ImageView acceptIcon;
        private final LinearLayout praiseLayout;
        private final ImageView praiseIcon;
        private final TextView praiseNumText;
        private final TextView contentText;
        private final ImageView rightImage;
        private final TextView timeText;
        private final TextView moreText;
        private final RelativeLayout contentLayout;
        private final ImageView expertTag;

        public AnswerHolder(View itemView) {
            super(itemView);
            seeAllText = itemView.findViewById(R.id.tv_see_all);
            avatarView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_answer_name);
            acceptIcon = itemView.findViewById(R.id.iv_accept);
            praiseLayout = itemView.findViewById(R.id.ll_prise);
            praiseIcon = itemView.findViewById(R.id.iv_prise);
            praiseNumText = itemView.findViewById(R.id.tv_prise_num);
            contentText = itemView.findViewById(R.id.tv_content);
            rightImage = itemView.findViewById(R.id.iv_right);
            timeText = itemView.findViewById(R.id.tv_time);
            // This uses the same id as seeAllText, so both fields refer to one view.
            moreText = itemView.findViewById(R.id.tv_see_all);
            contentLayout = itemView.findViewById(R.id.rl_content);
            expertTag = itemView.findViewById(R.id.iv_expert_tag);
        }
    }
}
