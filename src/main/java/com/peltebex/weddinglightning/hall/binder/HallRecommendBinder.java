/*
 * Draws the recommended halls as one section row. The section holder from CommonAnswerBinder gets
 * its title and a nested adapter that draws HallRecommendData items with HallItemBinder. Each bind
 * then hands the bean's list to that holder.
 */
package com.peltebex.weddinglightning.hall.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.HallRecommendBean;
import com.peltebex.weddinglightning.hall.bean.HallRecommendData;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The halls recommended below the hall detail, each drawn as the hall lists draw a hall (tapped,
 * its detail).
 */
public class HallRecommendBinder extends ItemViewBinder<HallRecommendBean, CommonAnswerBinder.SectionHolder> {

    @NonNull
    @Override
    protected CommonAnswerBinder.SectionHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        CommonAnswerBinder.SectionHolder holder = new CommonAnswerBinder.SectionHolder(inflater.inflate(R.layout.item_hall_section_list, parent, false));
        // The title and the nested item type don't depend on the bean, so they are set once per
        // holder instead of on every bind.
        holder.title.setText("为你推荐");
        holder.adapter.register(HallRecommendData.class, new HallItemBinder());
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonAnswerBinder.SectionHolder holder, @NonNull HallRecommendBean bean) {
        // Rebinding a recycled holder only swaps the list; the title and registration made at
        // creation stay.
        holder.setList(bean.list);
    }
}
