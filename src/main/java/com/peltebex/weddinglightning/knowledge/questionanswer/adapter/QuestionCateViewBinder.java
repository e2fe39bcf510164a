/*
 * Renders one question category as a title above a three-column grid of its child tags, and passes
 * tag taps out of that nested grid. Each bind builds a fresh GridLayoutManager, MultiTypeAdapter
 * and QuestionCateChildViewBinder for the holder's inner RecyclerView, so no grid state carries
 * over between categories. A tap goes from the child binder's ChildTagClickListener to this
 * binder's CateTagClickListener, with the tag id unchanged.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateChildItem;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionCateItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class QuestionCateViewBinder extends ItemViewBinder {
    /**
     * Read when a tag is tapped, not when the category is bound, so setting it later still takes
     * effect; while it is null, the tap is dropped.
     */
    private CateTagClickListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected CateViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_ask_tag, parent, false);
        return new CateViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCate((CateViewHolder) holder, (QuestionCateItem) item);
    }

    public void setListener(CateTagClickListener listener) {
        this.listener = listener;
    }

    protected void bindCate(@NonNull CateViewHolder holder, @NonNull QuestionCateItem item) {
        holder.titleText.setText(item.title);
        // With a span count of 3, a category with seven children lays out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(), 3);
        holder.tagList.setLayoutManager(gridLayoutManager);
        MultiTypeAdapter gridAdapter = new MultiTypeAdapter();
        QuestionCateChildViewBinder childViewBinder = new QuestionCateChildViewBinder();
        childViewBinder.setListener(new QuestionCateChildViewBinder.ChildTagClickListener() {
            @Override
            public void onTagSelected(String id) {
                if (listener != null) {
                    listener.onTagClick(id);
                }
            }
        });
        gridAdapter.register(QuestionCateChildItem.class, childViewBinder);
        Items childItems = new Items();
        // The adapter keeps this same Items list, so the children added below show once
        // notifyDataSetChanged runs.
        gridAdapter.setItems(childItems);
        holder.tagList.setAdapter(gridAdapter);
        // All children are copied in order, and each is drawn by the child binder registered
        // above; an empty list leaves the grid blank.
        childItems.addAll(item.child);
        gridAdapter.notifyDataSetChanged();
    }

    static class CateViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final RecyclerView tagList;

        public CateViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            tagList = itemView.findViewById(R.id.tag_recycler);
        }
    }

    public interface CateTagClickListener {
        void onTagClick(String id);
    }
}
