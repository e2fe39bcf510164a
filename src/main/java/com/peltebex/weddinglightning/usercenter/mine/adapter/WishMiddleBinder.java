/*
 * Draws one menu row in the nested wish-list: a title, an optional subtitle, a price and a
 * divider. MyWishBinder sets has_line on the last middle entry before these rows are bound, so
 * that row's divider separates the menu block from the rows after it.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.mine.bean.WishMiddleItem;

/** 心愿单中间菜单 适配器 */

public class WishMiddleBinder
		extends me.drakeet.multitype.ItemViewBinder<WishMiddleItem, WishMiddleBinder.WishMiddleViewHolder> {

	@NonNull
	@Override
	protected WishMiddleViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_wish_middle, parent, false);
		return new WishMiddleViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull WishMiddleViewHolder holder,
			@NonNull WishMiddleItem item) {
		holder.titleText.setText(item.title);
		// An empty or null subtitle hides the view instead of leaving a blank line. Text is
		// written only in the visible branch, so a hidden view may still hold a previous row's
		// text.
		if (!TextUtils.isEmpty(item.subtitle)) {
			holder.subTitleText.setText(item.subtitle);
			holder.subTitleText.setVisibility(View.VISIBLE);
		} else {
			holder.subTitleText.setVisibility(View.GONE);
		}
		if (item.has_line) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		// The price string is shown as given, with no formatting.
		holder.priceText.setText(item.price);
	}

	static class WishMiddleViewHolder extends RecyclerView.ViewHolder {

		private HLTextView titleText;

		private HLTextView subTitleText;

		private HLTextView priceText;

		private View divider;

		WishMiddleViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.tv_title);
			subTitleText = itemView.findViewById(R.id.tv_sub_title);
			priceText = itemView.findViewById(R.id.tv_menu_price);
			divider = itemView.findViewById(R.id.line);
		}
	}
}
