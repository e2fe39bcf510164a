/*
 * Binds the header row of an expert's profile in a multitype list. It shows the name, tag,
 * introduction, avatar, counts of answers, likes and views, and an "all answers (N)" heading. The
 * framework hooks delegate to createViewHolder, which inflates expert_top_layout, and to
 * bindExpertTop, which reads everything from the bean's nested data object.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ExpertDetailTopBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.common.ImageLoader;

public class ExpertTopAdapter extends me.drakeet.multitype.ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered for ExpertDetailTopBean; any other type
        // throws ClassCastException.
        bindExpertTop((ExpertTopViewHolder) holder, (ExpertDetailTopBean) item);
    }

    @NonNull
    protected ExpertTopViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.expert_top_layout, parent, false);
        return new ExpertTopViewHolder(root);
    }

    protected void bindExpertTop(@NonNull ExpertTopViewHolder holder, @NonNull ExpertDetailTopBean topBean) {
        // When data is null nothing is written, so the row keeps its inflated or previously bound
        // text.
        if (topBean != null && topBean.data != null) {
            ExpertDetailTopBean.ExpertDetailData data = topBean.data;
            holder.name.setText(data.username);
            holder.tag.setText(data.user_tag);
            holder.intro.setText(data.introduction);
            // Shows the default head drawable while the avatar loads, or if it fails.
            ImageLoader.loadWithPlaceholder(holder.itemView.getContext(), data.avatar, R.drawable.kf_head_default_local, holder.avatar);
            // answer_num goes through String.valueOf, so setText receives text rather than a
            // number that would be read as a resource id.
            holder.answerNum.setText(String.valueOf(data.answer_num));
            // point_num and views are passed to setText directly.
            holder.prise.setText(data.point_num);
            holder.views.setText(data.views);
            // The same count is embedded in the lower heading; for example, answer_num 12 gives
            // "全部回答(12)".
            holder.answerNumBottom.setText("全部回答(" + data.answer_num + ")");
        }
    }

    /**
     * Caches the header's child views once per inflated row. The ids must exist in
     * expert_top_layout with the types cast here.
     */
    static class ExpertTopViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView tag;
        private final TextView intro;
        private final TextView answerNum;
        private final TextView prise;
        private final TextView views;
        private final TextView answerNumBottom;
        private final CircleImageView avatar;

        public ExpertTopViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            intro = (TextView) itemView.findViewById(R.id.tv_intro);
            answerNum = (TextView) itemView.findViewById(R.id.tv_answer_num);
            prise = (TextView) itemView.findViewById(R.id.tv_prise);
            views = (TextView) itemView.findViewById(R.id.tv_views);
            answerNumBottom = (TextView) itemView.findViewById(R.id.tv_answer_num_bottom);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_icon);

        }
    }
}
