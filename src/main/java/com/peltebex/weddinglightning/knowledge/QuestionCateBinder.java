/*
 * Binds one question category row: a title plus a nested three-column grid of child tiles. Each
 * view holder builds its own child list, child adapter and QuestionCateChildBinder once, in its
 * constructor. On each bind, the category's tool_set_title is passed to that child binder as the
 * parent id, the child list is refilled from item.child, and the nested adapter is refreshed.
 * Recycled rows therefore reuse their nested adapter and only swap its contents.
 */
package com.peltebex.weddinglightning.knowledge;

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

public class QuestionCateBinder extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to createViewHolder, which returns the concrete holder type that bindCateItem
        // expects.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // These casts rely on this binder being registered only for QuestionCateItem and on
        // holders coming from createViewHolder.
        bindCateItem((QuestionCateViewHolder) holder, (QuestionCateItem) item);
    }

    @NonNull
    protected QuestionCateViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_question_cate, parent, false);
        return new QuestionCateViewHolder(root);
    }

    protected void bindCateItem(@NonNull final QuestionCateViewHolder holder, @NonNull
                                final QuestionCateItem item) {

        // The child binder belongs to this holder alone, so a recycled holder simply gets the new
        // category's value written over the old one.
        holder.childBinder.setParentId(item.tool_set_title);

        holder.titleView.setText(item.title);

        // Clearing first stops a recycled row from showing the previous category's tiles next to
        // the new ones.
        holder.childItems.clear();
        holder.childItems.addAll(item.child);
        holder.childAdapter.notifyDataSetChanged();
    }

    static class QuestionCateViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView questionList;

        private Items childItems;
        private MultiTypeAdapter childAdapter;

        private QuestionCateChildBinder childBinder;

        QuestionCateViewHolder(View root) {
            super(root);
            titleView = (TextView) root.findViewById(R.id.tv_title);
            questionList = (RecyclerView) root.findViewById(R.id.rv_question);

            // The nested grid uses 3 columns, which matches the tile width in
            // QuestionCateChildBinder: screen width less margins, divided by 3.
            questionList.setLayoutManager(new GridLayoutManager(root.getContext(), 3));

            childItems = new Items();
            // The adapter wraps childItems directly, so changes made in bindCateItem appear after
            // notifyDataSetChanged.
            childAdapter = new MultiTypeAdapter(childItems);
            childBinder = new QuestionCateChildBinder();
            childAdapter.register(QuestionCateChildItem.class, childBinder);
            questionList.setAdapter(childAdapter);
        }

    }
}
