/*
 * Draws the common-questions section as a titled row holding its own nested RecyclerView.
 * onCreateViewHolder sets the title and registers HomeAnswerBinder for HomeAnswerBean items on the
 * holder's adapter once, and each bind replaces that adapter's items with the bean's list.
 */
package com.peltebex.weddinglightning.hall.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.CommonAnswerBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.HomeAnswerBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The hall detail's common questions, each drawn as the question list draws a question (tapped,
 * its detail).
 */
public class CommonAnswerBinder extends ItemViewBinder<CommonAnswerBean, CommonAnswerBinder.SectionHolder> {

    @NonNull
    @Override
    protected SectionHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SectionHolder holder = new SectionHolder(inflater.inflate(R.layout.item_hall_section_list, parent, false));
        // Title and registration happen at creation, not in bind, since they are the same for
        // every bean.
        holder.title.setText("常见问题");
        holder.adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull SectionHolder holder, @NonNull CommonAnswerBean bean) {
        holder.setList(bean.list);
    }

    /**
     * A titled section holding a vertical list; HallRecommendBinder uses it too.
     */
    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * Each holder owns its adapter and items, so sections never share list contents.
         */
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        private Items items = new Items();

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_section_title);
            RecyclerView list = itemView.findViewById(R.id.recycler_section);
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Nested scrolling is off so the inner list moves with the outer list instead of
            // scrolling on its own.
            list.setNestedScrollingEnabled(false);
            // The adapter keeps this same Items object, so setList changes its contents in place.
            adapter.setItems(items);
            list.setAdapter(adapter);
        }

        void setList(List<?> list) {
            // Clearing first means a null list empties the section instead of keeping an earlier
            // bean's questions.
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            // A full refresh, since the whole list has been replaced.
            adapter.notifyDataSetChanged();
        }
    }
}
