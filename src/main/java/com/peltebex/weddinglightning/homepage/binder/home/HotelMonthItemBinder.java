/*
 * Renders one recommended hotel in the home page's monthly list: a header with logo and name that
 * opens HotelDetailActivity, and a nested vertical RecyclerView of its halls drawn by
 * MonthHallBinder. Each holder builds its child adapter once and refills it on every bind. A hotel
 * with more than three halls shows the first three plus a more control. Tapping more records the
 * hotel in expandedItems and shows every hall, and later binds of that same hotel object stay
 * expanded.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelMonthItem;
import com.peltebex.weddinglightning.hotel.HotelDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import library.common.ImageLoader;
import library.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HotelMonthItemBinder extends me.drakeet.multitype.ItemViewBinder<ShanIndexHotelMonthItem, HotelMonthItemBinder.HotelMonthHolder> {

    @NonNull
    @Override
    protected HotelMonthHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_month_recommend_hotel, parent, false);
        return new HotelMonthHolder(view);
    }

    static class HotelMonthHolder extends RecyclerView.ViewHolder {

        private LinearLayout hotelLayout;
        private CircleImageView logoView;
        private HLTextView nameText;

        /**
         * Created on the first bind of this holder together with items, which backs it; both are
         * reused by later binds.
         */
        private MultiTypeAdapter childAdapter;
        private Items items;

        private RecyclerView recyclerView;

        private LinearLayout moreLayout;
        private HLTextView moreText;

        HotelMonthHolder (View itemView) {
            super(itemView);

            hotelLayout = itemView.findViewById(R.id.ll_hotel);
            logoView = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_hotel_name);
            recyclerView = itemView.findViewById(R.id.recycler_hotel);
            moreLayout = itemView.findViewById(R.id.ll_more_down);
            moreText = itemView.findViewById(R.id.tv_more_down);

        }

    }

    /**
     * Kept on the binder, not the holder. Set once any more tap has happened; folding is decided
     * per hotel by expandedItems.
     */
    private boolean expanded = false;

    /** Hotels whose more control was tapped; these show their full hall list on later binds. */
    private final Set<ShanIndexHotelMonthItem> expandedItems =
            Collections.newSetFromMap(new IdentityHashMap<ShanIndexHotelMonthItem, Boolean>());

    @Override
    protected void onBindViewHolder(@NonNull HotelMonthHolder holder, @NonNull final ShanIndexHotelMonthItem item) {

        // The null check makes the child list setup happen once per holder instead of on every
        // bind.
        if (holder.childAdapter == null) {
            holder.childAdapter = new MultiTypeAdapter();
            holder.childAdapter.register(HallListItem.class, new MonthHallBinder());
            holder.items = new Items();
            holder.childAdapter.setItems( holder.items);

            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter( holder.childAdapter);

        }

        // Clearing first drops the halls of whatever hotel a recycled holder showed before.
        holder.items.clear();

        holder.hotelLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HotelDetailActivity.start(v.getContext(), item.id);
            }
        });

        ImageLoader.loadImageNoPlaceholder(holder.itemView.getContext(), item.logo, holder.logoView);
        holder.nameText.setText(item.name);

        //展开更多
        if (ListUtils.count(item.hall) > 3 && !expandedItems.contains(item)) {
            // Example: a folded hotel with 5 halls shows halls 0 to 2 plus the more control. A
            // hotel with exactly 3 halls goes to the else branch and shows all of them with no
            // control.
            List<HallListItem> visibleList = item.hall.subList(0, 3);
            holder.items.addAll(visibleList);

            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    expanded = true;
                    // expandedItems compares by identity, so only this exact bean stays expanded.
                    // A new bean for the same hotel, such as one from a reload, starts folded.
                    expandedItems.add(item);
                    holder.items.clear();
                    holder.items.addAll(item.hall);
                    // Refreshes the nested list in place without rebinding the outer row. The
                    // control is then hidden and its listener cleared, so the halls cannot be
                    // appended twice.
                    holder.childAdapter.notifyDataSetChanged();

                    holder.moreLayout.setVisibility(View.GONE);
                    holder.moreText.setOnClickListener(null);
                }
            });
        } else {
            // item.hall may be null here, and addAll(null) throws NullPointerException.
            if (item.hall != null) {
                holder.items.addAll(item.hall);
            }
            // Hiding the control and clearing its listener removes a stale handler that a recycled
            // holder may carry over from a folded hotel.
            holder.moreLayout.setVisibility(View.GONE);
            holder.moreText.setOnClickListener(null);
        }

        // One notify covers both branches after items has been refilled.
        holder.childAdapter.notifyDataSetChanged();

    }

}
