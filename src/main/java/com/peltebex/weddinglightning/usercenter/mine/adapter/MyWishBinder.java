/*
 * Binds a wish-list card that combines a hall header with a nested list of menu and offer rows.
 * onBindViewHolder fills the hall cover, the names, the click target and the VR entry. It then
 * rebuilds the holder's inner list from the item's middle and footer lists and refreshes the
 * nested adapter. WishMiddleBinder and WishFooterBinder draw those inner rows using the has_line
 * and is_first flags set here. The inner adapter and its Items list belong to the view holder and
 * survive recycling.
 */
package com.peltebex.weddinglightning.usercenter.mine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyWishItem;
import com.peltebex.weddinglightning.usercenter.mine.bean.WishFooterItem;
import com.peltebex.weddinglightning.usercenter.mine.bean.WishMiddleItem;

import library.util.ListUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/** 我的心愿单 适配器 */

public class MyWishBinder
		extends me.drakeet.multitype.ItemViewBinder<MyWishItem, MyWishBinder.WishViewHolder> {

	@NonNull
	@Override
	protected WishViewHolder onCreateViewHolder(
			@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_my_wish, parent, false);
		return new WishViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(
			@NonNull WishViewHolder holder,
			@NonNull MyWishItem item) {
		// The nested adapter, its two binders and its layout manager are built once per holder, on
		// its first bind, and reused for every later item bound to it.
		if (holder.innerAdapter == null) {
			holder.innerAdapter = new MultiTypeAdapter();
			holder.innerAdapter.register(WishMiddleItem.class, new WishMiddleBinder());
			holder.innerAdapter.register(WishFooterItem.class, new WishFooterBinder());
			holder.innerItems = new Items();
			holder.innerAdapter.setItems(holder.innerItems);
			holder.wishRecycler.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
			holder.wishRecycler.setAdapter(holder.innerAdapter);
		}

		holder.hallCoverImage.loadImageFromUrl(item.hall.cover, LoadingImageView.Type.SMALL);
		holder.hallNameText.setText(item.hall.name);
		holder.hotelNameText.setText(item.hall.hotel_name);
		holder.hallContainer.setOnClickListener(new ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				HallDetailActivity.launch(v.getContext(), item.hall.id);
			}
		});
		// if_vr is compared as the string "1". Otherwise the container is hidden and its listener
		// is cleared, so a recycled card cannot keep the previous hall's VR action.
		if (item.hall.if_vr.equals("1")) {
			holder.vrContainer.setVisibility(View.VISIBLE);
			holder.vrContainer.setOnClickListener(new ViewClickListener() {
				@Override
				public void onViewClick(View v) {
					UnityPlayerActivity.startActivity(v.getContext(),
							item.hall.vr_info.version, "");
				}
			});
		} else {
			holder.vrContainer.setVisibility(View.GONE);
			holder.vrContainer.setOnClickListener(null);
		}

		// Clearing first keeps rows from the card previously bound to this holder out of the new
		// list.
		holder.innerItems.clear();
		// 中间菜单列表，末项显示分隔线
		if (!ListUtils.isEmpty(item.middle.list)) {
			// The flags are written on the item objects themselves, so rebinding sets them again
			// with the same result. Middle rows come before footer rows. With three middle and two
			// footer entries, the inner list holds five rows: middle[2] and footer[1] get a
			// divider, and footer[0] is marked first. A one-entry footer list is both first and
			// last.
			item.middle.list.get(item.middle.list.size() - 1).has_line = true;
			holder.innerItems.addAll(item.middle.list);
		}
		// 底部优惠列表，首项价格高亮，末项显示分隔线
		if (!ListUtils.isEmpty(item.footer.list)) {
			item.footer.list.get(item.footer.list.size() - 1).has_line = true;
			item.footer.list.get(0).is_first = true;
			holder.innerItems.addAll(item.footer.list);
		}
		holder.innerAdapter.notifyDataSetChanged();
		holder.totalPriceText.setText(item.total_price);
	}

	static class WishViewHolder extends RecyclerView.ViewHolder {

		private LoadingImageView hallCoverImage;

		private HLTextView hallNameText;

		private HLTextView hotelNameText;

		private LinearLayout vrContainer;

		private RecyclerView wishRecycler;

		private HLTextView totalPriceText;

		private LinearLayout hallContainer;

		private MultiTypeAdapter innerAdapter;

		private Items innerItems;

		WishViewHolder(View itemView) {
			super(itemView);
			hallCoverImage = itemView.findViewById(R.id.iv_hall_cover);
			hallNameText = itemView.findViewById(R.id.tv_hall_name);
			hotelNameText = itemView.findViewById(R.id.tv_hotel_name);
			vrContainer = itemView.findViewById(R.id.ll_vr);
			wishRecycler = itemView.findViewById(R.id.recycler_wish);
			totalPriceText = itemView.findViewById(R.id.tv_total_price);
			hallContainer = itemView.findViewById(R.id.ll_hall);
		}
	}
}
