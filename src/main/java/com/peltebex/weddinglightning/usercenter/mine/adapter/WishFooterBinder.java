/*
 * Draws one offer row in the nested wish-list: a title with a colon appended, a price and an
 * optional divider. MyWishBinder sets is_first on the first footer entry and has_line on the last.
 * This binder turns those flags into a price colour and divider visibility.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.mine.bean.WishFooterItem;

/** 心愿单底部 适配器 */

public class WishFooterBinder
		extends me.drakeet.multitype.ItemViewBinder<WishFooterItem, WishFooterBinder.WishFooterViewHolder> {

	@NonNull
	@Override
	protected WishFooterViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_wish_footer, parent, false);
		return new WishFooterViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull WishFooterViewHolder holder,
			@NonNull WishFooterItem item) {
		// For example, a title "Discount" is shown as "Discount:".
		holder.titleText.setText(item.title + ":");
		holder.priceText.setText(item.price);
		// The first row's price uses app_theme_color and every other row uses a323038. Both
		// branches set a colour, so a recycled row does not keep the highlight.
		if (item.is_first) {
			holder.priceText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_color));
		} else {
			holder.priceText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
		}
		if (item.has_line) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
	}

	static class WishFooterViewHolder extends RecyclerView.ViewHolder {

		private HLTextView titleText;

		private HLTextView priceText;

		private View divider;

		WishFooterViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.tv_coupon_title);
			priceText = itemView.findViewById(R.id.tv_coupon_price);
			divider = itemView.findViewById(R.id.line);
		}
	}
}
