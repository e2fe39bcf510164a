/*
 * Binds a row holding a horizontal strip of unresolved-question cards, each drawn by
 * AnswerCardAdapter. The row owns a nested RecyclerView whose list comes from the bean's
 * unResolveData.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerCardListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.UnResolveListBean;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 答案卡片列表
 */
public class AnswerCardListAdapter extends ItemViewBinder<AnswerCardListBean, AnswerCardListAdapter.ListViewHolder> {

    @NonNull
    @Override
    protected ListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.layout_answer_card, root, false);
        return new ListViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ListViewHolder holder, @NonNull AnswerCardListBean answerCardListBean) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.cardRecycler.setLayoutManager(layoutManager);

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(UnResolveListBean.UnresolveData.class, new AnswerCardAdapter());
        Items items = new Items();
        adapter.setItems(items);
        holder.cardRecycler.setAdapter(adapter);

        // A null or empty list leaves the strip with no cards.
        if (answerCardListBean.unResolveData != null &&
                answerCardListBean.unResolveData.size() > 0) {
            items.addAll(answerCardListBean.unResolveData);
        }

        // Items are added after setAdapter, so this notification is what makes the strip draw
        // them.
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the nested card list found in layout_answer_card.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView cardRecycler;

        public ListViewHolder(View itemView) {
            super(itemView);

            cardRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_card);
        }
    }
}
