/*
 * Binds each child tile of a question category as a clickable icon inside the three-column grid
 * built by QuestionCateBinder. When a holder is created, its image view is sized to one third of
 * the screen width, less a 30dp margin, with the height derived from that width. On bind, the icon
 * is loaded from item.icon. A click opens QuestionAnswerListActivity with the item's pid and id.
 * The parent id is supplied through setParentId by QuestionCateBinder for each holder.
 */
package com.peltebex.weddinglightning.knowledge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.QuestionAnswerListActivity;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateChildItem;

import library.common.util.ScaleUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionCateChildBinder extends ItemViewBinder {
    /**
     * Set from the parent category's tool_set_title each time QuestionCateBinder binds a row.
     */
    private String parentId;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createChildViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindChildItem((QuestionCateChildViewHolder) holder, (QuestionCateChildItem) item);
    }

    @NonNull
    protected QuestionCateChildViewHolder createChildViewHolder(@NonNull LayoutInflater inflater,
                                                                @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_question_cate_child, parent, false);
        return new QuestionCateChildViewHolder(root);
    }

    protected void bindChildItem(@NonNull final QuestionCateChildViewHolder holder, @NonNull
                                 final QuestionCateChildItem item) {
        holder.iconView.loadImageFromUrl(item.icon, LoadingImageView.Type.SMALL);
        // A new listener is attached on every bind, capturing the current item, so a recycled tile
        // opens the entry it now shows.
        holder.iconView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Uses the item's own pid, not the parentId field, to pick the list to open.
                QuestionAnswerListActivity.start(holder.itemView.getContext(), item.pid, item.id);
            }
        });
    }

    static class QuestionCateChildViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView iconView;

        QuestionCateChildViewHolder(View root) {
            super(root);
            iconView = (LoadingImageView) root.findViewById(R.id.iv_main);

            // For example, if the screen is 1080px wide and dp2px gives 90px for 30dp, then each
            // tile is (1080 - 90) / 3 = 330px wide, with integer division dropping any remainder.
            int width = (ScreenUtil.getScreenWidth(root.getContext()) - ScreenUtil.dp2px(root.getContext(), 30.0F)) / 3;
            // Height is derived from the tile width through ScaleUtil with 105 and 85.
            int height = ScaleUtil.getScaledHeight(105, 85, width);
            // Changes the inflated layout params in place. This runs once per holder, in the
            // constructor, so every tile gets the same size regardless of its item.
            iconView.getLayoutParams().width = width;
            iconView.getLayoutParams().height = height;
        }

    }

    /**
     * Called by QuestionCateBinder.bindCateItem before the child list is refreshed.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
