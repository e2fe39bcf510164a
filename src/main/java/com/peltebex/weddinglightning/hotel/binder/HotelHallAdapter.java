/*
 * Shows a HotelHallBean's halls as a nested vertical list of HallListItem rows bound by
 * HotelHallBinder. With more than three halls it shows the first three and a more button. Tapping
 * the button shows every hall and sets the binder-wide expanded flag, after which every bind shows
 * the full list. The nested adapter and item list are created on a holder's first bind and reused.
 */
package com.peltebex.weddinglightning.hotel.binder;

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
import com.peltebex.weddinglightning.hotel.bean.HotelHallBean;

import library.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HotelHallAdapter extends ItemViewBinder {

    /**
     * Belongs to the binder, not to a holder or a bean: after any more button is tapped, every
     * hall list bound by this binder shows all its entries for as long as the binder lives.
     */
    private boolean expanded = false;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createHallHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((HotelHallHolder) holder, (HotelHallBean) item);
    }

    protected void bind(@NonNull final HotelHallHolder viewHolder,
                        @NonNull final HotelHallBean bean) {
        // Runs once per holder; recycled holders keep their nested adapter and list.
        if (viewHolder.adapter == null) {
            viewHolder.adapter = new MultiTypeAdapter();
            viewHolder.adapter.register(HallListItem.class, new HotelHallBinder());
            viewHolder.items = new Items();
            viewHolder.adapter.setItems(viewHolder.items);
            LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewHolder.recycler.setLayoutManager(layoutManager);
            viewHolder.recycler.setAdapter(viewHolder.adapter);
        }
        viewHolder.items.clear();
        // Example: 5 halls while not expanded give the first 3 rows and a visible button; 3 halls
        // or fewer, or any count once expanded, go to the else branch.
        if (ListUtils.count(bean.hall) > 3 && !expanded) {
            // subList(0, 3) is a view of bean.hall; addAll copies its elements into items.
            viewHolder.items.addAll(bean.hall.subList(0, 3));
            viewHolder.moreButton.setVisibility(View.VISIBLE);
            viewHolder.moreButton.setOnClickListener(new OnViewClickListener() {
                @Override public void onViewClick(View v) {
                    // Set before refilling so later binds, which check the flag, keep the full
                    // list instead of going back to three rows.
                    expanded = true;
                    viewHolder.items.clear();
                    // Replaces the three rows with every hall of the bean captured when this
                    // holder was bound.
                    viewHolder.items.addAll(bean.hall);
                    viewHolder.adapter.notifyDataSetChanged();
                    viewHolder.moreButton.setVisibility(View.GONE);
                    // The button hides itself and drops its listener after one use.
                    viewHolder.moreButton.setOnClickListener(null);
                }
            });
            // The label is set only when the button is shown; while the button is hidden the label
            // is left as it was.
            viewHolder.moreLabel.setText("查看全部宴会厅");
        } else {
            // bean.hall may be null here, and addAll(null) throws NullPointerException.
            if (bean.hall != null) {
                viewHolder.items.addAll(bean.hall);
            }
            // Hidden and its listener cleared, so a recycled holder that showed the button for
            // another bean does not keep it.
            viewHolder.moreButton.setVisibility(View.GONE);
            viewHolder.moreButton.setOnClickListener(null);
        }
        // One full refresh after the list is rebuilt in either branch.
        viewHolder.adapter.notifyDataSetChanged();
    }

    @NonNull
    protected HotelHallHolder createHallHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_hall_list, parent, false);
        return new HotelHallHolder(view);
    }

    static class HotelHallHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycler;
        private LinearLayout moreButton;
        private HLTextView moreLabel;
        private MultiTypeAdapter adapter;
        private Items items;

        HotelHallHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_hotel_hall);
            moreButton = (LinearLayout) itemView.findViewById(R.id.ll_more_down);
            moreLabel = (HLTextView) itemView.findViewById(R.id.tv_more_down);
        }
    }
}
