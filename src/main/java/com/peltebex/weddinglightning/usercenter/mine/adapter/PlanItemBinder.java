/*
 * Fills a plan card from a MyPlanItem. onCreateViewHolder inflates item_plan_common, and the
 * holder looks up the cover, VR badge, titles, price views and divider once. onBindViewHolder
 * writes each one and chooses visibility in both branches, so a recycled card carries no state
 * from a previous plan. Tapping the card opens PlanDetailActivity with the item's id.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.PlanDetailActivity;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyPlanItem;
import com.peltebex.weddinglightning.price.PriceTextHelper;

import library.view.LoadingImageView;

/** 我的方案 适配器 */

public class PlanItemBinder
		extends me.drakeet.multitype.ItemViewBinder<MyPlanItem, PlanItemBinder.PlanViewHolder> {

	@NonNull
	@Override
	protected PlanViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_plan_common, parent, false);
		return new PlanViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull PlanViewHolder holder,
			@NonNull MyPlanItem item) {
		holder.coverImage.loadImageFromUrl(item.thumbnails, LoadingImageView.Type.SMALL);
		holder.titleText.setText(item.title);
		holder.subTitleText.setText(item.sub_title);
		// An empty or null sell_price hides the whole price container. Otherwise the string goes
		// to PriceTextHelper, which receives both priceText and priceDot.
		if (TextUtils.isEmpty(item.sell_price)) {
			holder.priceContainer.setVisibility(View.GONE);
		} else {
			holder.priceContainer.setVisibility(View.VISIBLE);
			PriceTextHelper.setPriceText(item.sell_price, holder.priceText, holder.priceDot);
		}
		// The VR badge depends only on whether version has text. It is display-only and gets no
		// click listener here.
		if (!TextUtils.isEmpty(item.version)) {
			holder.vrContainer.setVisibility(View.VISIBLE);
		} else {
			holder.vrContainer.setVisibility(View.GONE);
		}
		// has_line is read as it is set on the item; this binder never changes it.
		if (item.has_line) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		// The listener captures this bind's item and is replaced on each bind.
		holder.itemView.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				PlanDetailActivity.start(v.getContext(), item.id);
			}
		});
	}

	static class PlanViewHolder extends RecyclerView.ViewHolder {

		private LoadingImageView coverImage;

		private FrameLayout vrContainer;

		private TextView titleText;

		private TextView subTitleText;

		private LinearLayout priceContainer;

		private HLTextView priceText;

		private HLTextView priceDot;

		private View divider;

		PlanViewHolder(View itemView) {
			super(itemView);
			coverImage = itemView.findViewById(R.id.iv_cover);
			vrContainer = itemView.findViewById(R.id.fl_vr);
			titleText = itemView.findViewById(R.id.tv_title);
			subTitleText = itemView.findViewById(R.id.tv_sub_title);
			priceContainer = itemView.findViewById(R.id.ll_price);
			priceText = itemView.findViewById(R.id.tv_price);
			priceDot = itemView.findViewById(R.id.tv_dot);
			divider = itemView.findViewById(R.id.line);
		}
	}
}
