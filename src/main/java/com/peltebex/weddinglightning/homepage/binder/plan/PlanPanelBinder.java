/*
 * Renders one plan panel: a title, an optional divider, and a horizontal, snapping list of case
 * cards with a "current/total" counter. The first bind of each holder builds a nested
 * MultiTypeAdapter with CaseVrBinder registered in it, a horizontal LinearLayoutManager and a
 * CardScaleHelper. Tapping a card starts PlanDetailActivity with the case id, and changing page
 * writes the page number into the index text. Later binds reuse that setup and only refill the
 * holder's Items list, notify the adapter and update the title, total and divider. A non-null
 * holder.adapter is the sign that setup has already run.
 */
package com.peltebex.weddinglightning.homepage.binder.plan;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.speedrecyclerview.card.CardAdapterHelper;
import com.peltebex.app.speedrecyclerview.card.CardScaleHelper;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.view.NestScrollRecyclerView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.CaseVrItem;
import com.peltebex.weddinglightning.homepage.bean.plan.PlanListItem;
import com.peltebex.weddinglightning.plan.PlanDetailActivity;

import library.common.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PlanPanelBinder extends ItemViewBinder<PlanListItem, PlanPanelBinder.PlanPanelViewHolder> {


    @NonNull
    @Override
    protected PlanPanelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_panel, parent, false);
        return new PlanPanelViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanPanelViewHolder holder, @NonNull PlanListItem item) {

        // The horizontal case list is set up only once per holder
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            // The card helper gets 0 and the dp_12 dimension, converted to whole pixels by the int
            // cast.
            holder.adapter.register(CaseVrItem.class, new CaseVrBinder(new CardAdapterHelper(0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_12)))
                    .setItemClickListener(new ValueCallback2<CaseVrItem>() {
                        @Override
                        public void onResult(CaseVrItem caseItem) {
                            // The callback uses the panel holder's context and the tapped case's
                            // id. It does not depend on which panel item is currently bound.
                            PlanDetailActivity.start(holder.itemView.getContext(), caseItem.id);
                        }
                    }));

            // The adapter keeps this same Items object. Clearing it and adding to it later changes
            // what the list shows once the adapter is notified.
            holder.items = new Items();
            holder.adapter.setItems(holder.items);
            holder.caseRecycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.caseRecycler.setAdapter(holder.adapter);

            // The snap helper is configured with the same dp_12 page padding, no visible left
            // neighbour width, a scale factor of 1.0 and a starting page of 0. It is then attached
            // so it can report page changes.
            CardScaleHelper snapHelper = new CardScaleHelper();
            snapHelper.setPagePadding((int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_12));
            snapHelper.setShowLeftCardWidth(0);
            snapHelper.setScale(1.0F);
            snapHelper.setCurrentItemPos(0);
            snapHelper.attachToRecyclerView(holder.caseRecycler);
            snapHelper.setOnPageChangeListener(new CardScaleHelper.OnPageChangeListener() {
                @Override
                public void onPageSelected(int selectPos) {
                    // selectPos counts from zero, so landing on the third card writes "3" next to
                    // the "/total" text.
                    holder.index.setText((selectPos + 1) + "");
                }
            });

        }
        // Items are refilled on every bind, so a recycled holder shows the bound panel's cases.
        holder.items.clear();
        holder.items.addAll(item.item);
        // A full notify is needed because the backing list was changed directly, without any
        // per-item change events.
        holder.adapter.notifyDataSetChanged();
        holder.title.setText(item.title);
        // The total is read after the refill. For example, a panel with four cases shows "/4".
        holder.totalNum.setText("/" + holder.items.size());

        // has_line decides whether the divider appears. GONE removes its height instead of leaving
        // an empty gap.
        holder.divider.setVisibility(item.has_line ? View.VISIBLE : View.GONE);
    }

    /**
     * The holder keeps the nested adapter and its Items list, so they survive recycling. Both stay
     * null until the first bind creates them.
     */
    static class PlanPanelViewHolder extends RecyclerView.ViewHolder {

        private NestScrollRecyclerView caseRecycler;
        private Items items;
        private MultiTypeAdapter adapter;
        private View divider;
        private HLTextView title;
        private HLTextView index;
        private HLTextView totalNum;

        PlanPanelViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            index = itemView.findViewById(R.id.tv_index);
            totalNum = itemView.findViewById(R.id.tv_num_total);
            caseRecycler = itemView.findViewById(R.id.recycler_store_case);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
