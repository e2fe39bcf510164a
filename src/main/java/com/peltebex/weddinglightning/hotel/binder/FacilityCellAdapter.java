/*
 * Binds FacilitiesItem entries into the cells of the five-column grid that FacilitiesGroupAdapter
 * builds. Each cell shows its item's icon and title. The exception is a fifth cell that is also
 * the last one: it becomes a tappable more entry that posts a FacilitiesEvent on the default
 * EventBus. The choice is made on each bind from the holder's position and the adapter's item
 * count.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.eventbus.FacilitiesEvent;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesItem;

import org.greenrobot.eventbus.EventBus;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

public class FacilityCellAdapter extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createCellHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bind((FacilityCellHolder) holder, (FacilitiesItem) item);
    }

    protected void bind(@NonNull FacilityCellHolder viewHolder,
                        @NonNull FacilitiesItem data) {
        // The fifth cell, when it is the last one, becomes a "more facilities" entry
        if (getPosition(viewHolder) == getAdapter().getItemCount() - 1 && getPosition(viewHolder) == 4) {
            // Examples: with 5 items the count is 5, so position 4 passes both tests and its own
            // data is not shown; with 6 items all six show normally; with 4 items position 4 is
            // never reached.
            viewHolder.icon.setImageResource(R.drawable.wedding_detail_icon_morefacility);
            viewHolder.title.setText("更多设施");
            viewHolder.container.setOnClickListener(new OnViewClickListener() {
                @Override public void onViewClick(View v) {
                    // Posts to the default bus; whatever subscribes to FacilitiesEvent decides
                    // what happens next.
                    EventBus.getDefault().post(new FacilitiesEvent());
                }
            });
        } else {
            ImageLoader.loadImage(viewHolder.itemView.getContext(), data.icon, viewHolder.icon);
            viewHolder.title.setText(data.title);
            // Holders are recycled, so a cell that was once the more entry has to lose its
            // listener here, or it would keep posting events when tapped.
            viewHolder.container.setOnClickListener(null);
        }
    }

    @NonNull
    protected FacilityCellHolder createCellHolder(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hotel_facilities, parent, false);
        return new FacilityCellHolder(view);
    }

    /**
     * container is the clickable layout that receives the more-entry listener.
     */
    static class FacilityCellHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private HLTextView title;
        private LinearLayout container;

        FacilityCellHolder(View itemView) {
            super(itemView);
            container=(LinearLayout)itemView.findViewById(R.id.ll_facilities);
            icon = (ImageView) itemView.findViewById(R.id.iv_facilities);
            title = (HLTextView) itemView.findViewById(R.id.tv_facilities);;
        }
    }
}
