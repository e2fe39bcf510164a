/*
 * Renders a fixed footer row for a MultiType list: onCreateViewHolder inflates the
 * item_budget_bottom layout and wraps it in a holder that keeps no view references. Binding
 * changes nothing, so every BudgetBottomBean shows the same content.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.BudgetBottomBean;

import me.drakeet.multitype.ItemViewBinder;

public class BudgetBottomBinder extends ItemViewBinder<BudgetBottomBean, BudgetBottomBinder.BudgetBottomHolder> {

    @NonNull
    @Override
    protected BudgetBottomHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_budget_bottom, parent, false);
        BudgetBottomHolder holder = new BudgetBottomHolder(root);
        return holder;
    }

    /**
     * Left empty because the layout takes nothing from the bean, so a reused holder needs no
     * reset.
     */
    @Override
    protected void onBindViewHolder(@NonNull BudgetBottomHolder holder, @NonNull BudgetBottomBean item) {

    }

    static class BudgetBottomHolder extends RecyclerView.ViewHolder {

        BudgetBottomHolder(View itemView) {
            super(itemView);
        }
    }
}
