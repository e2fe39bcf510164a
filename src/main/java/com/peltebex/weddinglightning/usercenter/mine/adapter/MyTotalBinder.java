/*
 * Binds a summary row. onCreateViewHolder inflates item_my_total and keeps its one text view, and
 * onBindViewHolder writes the item's total_desc string into it unchanged.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyTotal;

/** 汇总信息 适配器 */

public class MyTotalBinder
		extends me.drakeet.multitype.ItemViewBinder<MyTotal, MyTotalBinder.TotalViewHolder> {

	@NonNull
	@Override
	protected TotalViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_my_total, parent, false);
		return new TotalViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull TotalViewHolder holder,
			@NonNull MyTotal item) {
		// The text is set on every bind, so a recycled row never keeps a previous summary.
		holder.totalText.setText(item.total_desc);
	}

	static class TotalViewHolder extends RecyclerView.ViewHolder {

		private HLTextView totalText;

		/**
		 * The view is looked up once per holder rather than on each bind.
		 */
		TotalViewHolder(View itemView) {
			super(itemView);
			totalText = itemView.findViewById(R.id.tv_my_total);
		}
	}
}
