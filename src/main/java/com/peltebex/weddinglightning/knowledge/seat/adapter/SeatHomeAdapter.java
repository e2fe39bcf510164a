/*
 * Shows the seating tables as rows that can be dragged into a new order. Each row has a title, a
 * seat-count line, a flow of guest name tags and a button that opens that table. Two parallel
 * lists are kept, displayItems and seatItems. Removals and swaps are applied to both at the same
 * index, while rows are bound and counted from seatItems. Items flagged is_last show a fixed hint
 * instead of a seat count and open GuestWaitDeskActivity instead of GuestDeskDetailActivity, and
 * moveItem keeps the last position fixed. Drag state changes reach dragController through each
 * row's holder.
 */
package com.peltebex.weddinglightning.knowledge.seat.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.GuestDeskDetailActivity;
import com.peltebex.weddinglightning.knowledge.seat.GuestWaitDeskActivity;
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatGuest;
import com.peltebex.weddinglightning.knowledge.seat.bean.SeatHomeItem;
import com.peltebex.weddinglightning.knowledge.seat.touch.ItemClickCallback;
import com.peltebex.weddinglightning.knowledge.seat.touch.ItemTouchAdapter;
import com.peltebex.weddinglightning.knowledge.seat.touch.ItemTouchStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.util.ListUtils;
import library.view.flowtag.FlowTagLayout;

public class SeatHomeAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    private String keyword = "";

    private List<SeatHomeItem> seatItems, displayItems;

    public final ItemClickCallback dragController;

    public SeatHomeAdapter(Context context, ItemClickCallback dragController, List<SeatHomeItem> displayItems, List<SeatHomeItem> seatItems) {
        this.displayItems = displayItems;
        this.seatItems = seatItems;
        this.dragController = dragController;
    }

    @Override
    public int getDisplayCount() {
        // Counts displayItems, while getItemCount counts seatItems; the two agree only while the
        // lists have the same length.
        return displayItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSeatViewHolder(viewGroup, i);
    }

    public SeatHomeViewHolder createSeatViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_seat_home, viewGroup, false);
        return new SeatHomeViewHolder(view);
    }

    @Override
    public void removeItem(int position) {
        // Both lists lose the same index, so the caller must keep them aligned for rows to keep
        // matching their data.
        displayItems.remove(position);
        seatItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SeatHomeViewHolder) holder, position);
    }

    public void bindViewHolder(final SeatHomeViewHolder holder, final int position) {
        // The holder's guest list is cleared and refilled rather than replaced, because its
        // GuestTagAdapter holds that same list object.
        holder.guests.clear();
        if (ListUtils.isEmpty(seatItems.get(position).guest)) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.guests.addAll(seatItems.get(position).guest);
        }
        // The current search keyword reaches each row's tag adapter only here, so a new keyword
        // shows once the rows are bound again.
        holder.guestAdapter.setKeyword(keyword);
        holder.tagLayout.setAdapter(holder.guestAdapter);
        holder.guestAdapter.notifyDataSetChanged();
        // A sub_title is added in parentheses when present, so the title "T1" with the sub_title
        // "A" shows "T1(A)".
        holder.titleView.setText(seatItems.get(position).title + (!TextUtils.isEmpty(seatItems.get(position).sub_title) ? ("(" + seatItems.get(position).sub_title + ")") : ""));
        if (!seatItems.get(position).is_last) {
            // With 8 guests at a 10-seat table, "8/10" and the label show plainly; with 12 guests
            // at 10 seats, the span colors "12", which is the first two characters.
            if (seatItems.get(position).guest_total <= seatItems.get(position).num) {
                holder.seatCountView.setText(seatItems.get(position).guest_total + "/" + seatItems.get(position).num + "座位已安排");
            } else {
                // highlight the guest total when the table is over capacity
                SpannableString spanStr = new SpannableString(seatItems.get(position).guest_total + "/" + seatItems.get(position).num + "座位已安排");
                spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_color)), 0, String.valueOf(seatItems.get(position).guest_total).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.seatCountView.setText(spanStr);
            }
        } else {
            holder.seatCountView.setText("还没安排的宾客可以安排在这");
        }
        holder.seatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time; NO_POSITION means the holder is not
                // currently tied to an adapter position, so the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (!seatItems.get(pos).is_last) {
                    // The view's context is cast to Activity, so these rows have to be shown
                    // inside an Activity.
                    GuestDeskDetailActivity.start((Activity) holder.itemView.getContext(), seatItems.get(pos).id, seatItems.get(pos).title);
                } else {
                    GuestWaitDeskActivity.launch((Activity) holder.itemView.getContext(), seatItems.get(pos).id, seatItems.get(pos).title);
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean moveItem(int src, int target) {
        // the last item always stays at the end
        if (src < displayItems.size() - 1 && target < displayItems.size() - 1 && displayItems.size() == seatItems.size()) {
            Collections.swap(displayItems, src, target);
            Collections.swap(seatItems, src, target);
            notifyItemMoved(src, target);
        }
        return true;
    }


    @Override
    public int getItemCount() {
        return seatItems.size();
    }

    public class SeatHomeViewHolder extends RecyclerView.ViewHolder implements ItemTouchStateListener {
        public FlowTagLayout tagLayout;
        public TextView titleView;
        public TextView seatCountView;
        public TextView seatButton;

        public GuestTagAdapter guestAdapter;
        public List<SeatGuest> guests = new ArrayList<>();

        public SeatHomeViewHolder(View itemView) {
            super(itemView);
            tagLayout = (FlowTagLayout) itemView.findViewById(R.id.ftl_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            seatCountView = (TextView) itemView.findViewById(R.id.tv_seat_count);
            seatButton = (TextView) itemView.findViewById(R.id.tv_btn_set);
            guestAdapter = new GuestTagAdapter(itemView.getContext(), guests);
            tagLayout.setAdapter(guestAdapter);
        }

        @Override
        public void onItemSelected() {
            // Marks the row as picked for dragging and hands the holder to dragController through
            // onItemClick.
            itemView.setBackgroundResource(R.drawable.shape_item_bg_seat_select);
            dragController.onItemClick(this);
        }

        @Override
        public void onItemClear() {
            // Restores the normal background when the row is released and hands the holder to
            // dragController through onItemLongPress.
            itemView.setBackgroundResource(R.drawable.shape_item_bg_seat);
            dragController.onItemLongPress(this);
        }

    }
}
