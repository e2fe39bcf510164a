/*
 * Renders a section heading row. onCreateViewHolder inflates item_budget_title once per holder and
 * caches its tv_title view, and each bind copies BudgetDetailTitleBean.title into it, so a reused
 * holder always shows the current bean's text.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetDetailTitleBean;

import me.drakeet.multitype.ItemViewBinder;

public class BudgetTitleBinder extends ItemViewBinder<BudgetDetailTitleBean, BudgetTitleBinder.BudgetTitleHolder> {
    @NonNull
    @Override
    protected BudgetTitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_budget_title, parent, false);
        BudgetTitleHolder holder = new BudgetTitleHolder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull BudgetTitleHolder holder, @NonNull BudgetDetailTitleBean item) {
        holder.title.setText(item.title);
    }


    static class BudgetTitleHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        /**
         * The title view is looked up once here so that binds avoid repeated findViewById calls.
         * It is null if the layout lacks tv_title.
         */
        BudgetTitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
