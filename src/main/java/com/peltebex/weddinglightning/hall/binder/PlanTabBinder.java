/*
 * Draws the row of three plan tabs. The holder keeps the tab views in a fixed order, so a tab's
 * array position is both the index compared with selectedIndex and the index handed to the
 * listener. A tap only reports that index. The mark moves when the row is bound again with a new
 * selectedIndex.
 */
package com.peltebex.weddinglightning.hall.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.PlanTabBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The plan tabs in the hall detail's list: design, real scene and element, the selected one
 * marked; a tap hands the tab's index to the listener.
 */
public class PlanTabBinder extends ItemViewBinder<PlanTabBean, PlanTabBinder.PlanTabHolder> {

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }

    private OnTabSelectListener listener;

    /**
     * Returns this, so the listener can be set in the same chain that creates the binder.
     */
    public PlanTabBinder setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected PlanTabHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PlanTabHolder(inflater.inflate(R.layout.item_hall_plan_tab, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanTabHolder holder, @NonNull PlanTabBean bean) {
        for (int i = 0; i < holder.tabs.length; i++) {
            // A final copy of i, because the anonymous click listener can capture only final
            // locals.
            final int index = i;
            TextView tab = holder.tabs[i];
            // A selectedIndex outside 0 to 2 leaves every tab unmarked.
            boolean selected = bean.selectedIndex == i;
            tab.setTextColor(ContextCompat.getColor(tab.getContext(), selected ? R.color.white : R.color.a323038));
            tab.setBackgroundResource(selected ? R.drawable.shape_bg_hall_detail_sticky_select : R.drawable.shape_bg_hall_detail_sticky_unselect);
            // A new listener is set on each bind, so a recycled row always reports through the
            // binder's current listener field.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                }
            });
        }
    }

    static class PlanTabHolder extends RecyclerView.ViewHolder {
        private TextView[] tabs;

        PlanTabHolder(View itemView) {
            super(itemView);
            // Array order fixes the indexes: 0 is tv_design, 1 tv_scene and 2 tv_detail.
            tabs = new TextView[]{itemView.findViewById(R.id.tv_design), itemView.findViewById(R.id.tv_scene), itemView.findViewById(R.id.tv_detail)};
        }
    }
}
