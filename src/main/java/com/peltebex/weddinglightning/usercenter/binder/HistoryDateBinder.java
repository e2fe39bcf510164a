/*
 * Inflates the date title layout of the browsing history and shows the bean's title. These rows
 * head each group of records that HistoryListFragment adds.
 */
package com.peltebex.weddinglightning.usercenter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.bean.HistoryDateBean;

import me.drakeet.multitype.ItemViewBinder;

/** 浏览记录的日期标题 */
public class HistoryDateBinder extends ItemViewBinder<HistoryDateBean, HistoryDateBinder.DateHolder> {

    @NonNull
    @Override
    protected DateHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DateHolder(inflater.inflate(R.layout.item_history_date, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull DateHolder holder, @NonNull HistoryDateBean item) {
        // The title is shown as the bean holds it; the binder does no date formatting of its own.
        holder.titleText.setText(item.title);
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        DateHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
