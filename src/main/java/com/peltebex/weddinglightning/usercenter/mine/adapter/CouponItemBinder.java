/*
 * Renders one coupon entry as a single image row. onCreateViewHolder inflates item_my_coupon and
 * the holder looks up its image view once. onBindViewHolder then passes the item's image URL to
 * ImageLoader with the row's context.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.usercenter.mine.bean.MineCouponItem;

import library.common.ImageLoader;

/** 我的优惠券 适配器 */

public class CouponItemBinder
		extends me.drakeet.multitype.ItemViewBinder<MineCouponItem, CouponItemBinder.CouponViewHolder> {

	@NonNull
	@Override
	protected CouponViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_my_coupon, parent, false);
		return new CouponViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull CouponViewHolder holder,
			@NonNull MineCouponItem item) {
		// The image load is issued on every bind, so a recycled holder is pointed at the current
		// coupon's image rather than the previous one.
		ImageLoader.loadImage(holder.itemView.getContext(), item.image, holder.couponImage);
	}

	static class CouponViewHolder extends RecyclerView.ViewHolder {

		private ImageView couponImage;

		public CouponViewHolder(View itemView) {
			super(itemView);
			couponImage = itemView.findViewById(R.id.iv_coupon);
		}
	}
}
