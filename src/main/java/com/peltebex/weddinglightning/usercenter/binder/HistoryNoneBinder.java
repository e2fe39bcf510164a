/*
 * Inflates the placeholder row shown when a history tab has no records. The bean carries no data,
 * so binding does nothing.
 */
package com.peltebex.weddinglightning.usercenter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.bean.HistoryDataNoneBean;

import me.drakeet.multitype.ItemViewBinder;

/** 没有浏览记录时的占位 */
public class HistoryNoneBinder extends ItemViewBinder<HistoryDataNoneBean, HistoryNoneBinder.NoneHolder> {

    @NonNull
    @Override
    protected NoneHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NoneHolder(inflater.inflate(R.layout.item_history_none, parent, false));
    }

    /**
     * Every placeholder looks the same, so there is nothing to set or reset on a recycled holder.
     */
    @Override
    protected void onBindViewHolder(@NonNull NoneHolder holder, @NonNull HistoryDataNoneBean item) {
    }

    static class NoneHolder extends RecyclerView.ViewHolder {
        NoneHolder(View itemView) {
            super(itemView);
        }
    }
}
