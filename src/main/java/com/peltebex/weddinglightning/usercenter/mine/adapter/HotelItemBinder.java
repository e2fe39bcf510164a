/*
 * Fills a reusable hotel card from a HotelListItem in a multi-type list. onCreateViewHolder
 * inflates item_hotel_common, and the holder caches each child view once. onBindViewHolder writes
 * every field and sets visibility in both branches of each condition, because holders are recycled
 * between items. Up to three tags come from the item's tag list through setTagText. Tapping the
 * card opens HotelDetailActivity with the item's id.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;

import java.util.List;

import library.common.numeric.NumberUtils;
import library.view.LoadingImageView;

/** 我的酒店 适配器 */

public class HotelItemBinder
		extends me.drakeet.multitype.ItemViewBinder<HotelListItem, HotelItemBinder.HotelViewHolder> {

	@NonNull
	@Override
	protected HotelViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_hotel_common, parent, false);
		return new HotelViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull HotelViewHolder holder,
			@NonNull HotelListItem item) {
		holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);
		holder.titleText.setText(item.name);
		// The price block appears only when price_min is non-empty and parseIntOrZero gives a
		// non-zero value. For example "1999" shows it, while "" or "0" hides the whole container.
		if (!TextUtils.isEmpty(item.price_min) && NumberUtils.parseIntOrZero(item.price_min) != 0) {
			holder.priceContainer.setVisibility(View.VISIBLE);
			holder.priceText.setText(item.price_min);
		} else {
			holder.priceContainer.setVisibility(View.GONE);
		}
		// table_num is concatenated into the label, so a value of 10 reads 最大10桌.
		holder.tableCountText.setText("最大" + item.table_num + "桌");
		holder.regionText.setText(item.region_name);
		setTagText(holder.tagText1, item.tags, 0);
		setTagText(holder.tagText2, item.tags, 1);
		setTagText(holder.tagText3, item.tags, 2);
		// has_pano is an int flag, and only the value 1 shows the icon.
		if (item.has_pano == 1) {
			holder.panoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.panoIcon.setVisibility(View.GONE);
		}
		if (item.has_line) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled card opens the hotel it currently
		// shows.
		holder.itemView.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				HotelDetailActivity.start(v.getContext(), item.id);
			}
		});
	}

	/**
	 * Shows tags[position] in tagText, or hides the view when the list is null, too short or the
	 * entry is empty. For example, a two-tag list fills the first two views and hides the third.
	 */
	private void setTagText(TextView tagText, List<String> tags, int position) {
		if (tags != null && tags.size() >= position + 1 && !TextUtils.isEmpty(tags.get(position))) {
			tagText.setVisibility(View.VISIBLE);
			tagText.setText(tags.get(position));
		} else {
			tagText.setVisibility(View.GONE);
		}
	}

	static class HotelViewHolder extends RecyclerView.ViewHolder {

		private LoadingImageView coverImage;

		private ImageView panoIcon;

		private TextView titleText;

		private LinearLayout priceContainer;

		private TextView priceText;

		private TextView tableCountText;

		private TextView regionText;

		private TextView tagText1;

		private TextView tagText2;

		private TextView tagText3;

		private View divider;

		HotelViewHolder(View itemView) {
			super(itemView);
			coverImage = itemView.findViewById(R.id.iv_cover);
			panoIcon = itemView.findViewById(R.id.iv_real);
			titleText = itemView.findViewById(R.id.tv_title);
			priceContainer = itemView.findViewById(R.id.ll_price);
			priceText = itemView.findViewById(R.id.tv_price);
			tableCountText = itemView.findViewById(R.id.tv_pillar);
			regionText = itemView.findViewById(R.id.tv_region);
			tagText1 = itemView.findViewById(R.id.tv_tag_1);
			tagText2 = itemView.findViewById(R.id.tv_tag_2);
			tagText3 = itemView.findViewById(R.id.tv_tag_3);
			divider = itemView.findViewById(R.id.line);
		}
	}
}
