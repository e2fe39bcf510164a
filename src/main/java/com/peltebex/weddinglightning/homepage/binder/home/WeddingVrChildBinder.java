/*
 * Binds one VR plan card showing the cover, title, price and style. It has two click targets: the
 * VR label opens UnityPlayerActivity with the item's version, and the whole card passes the item
 * to the callback set through setListener.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.home.CaseVrItem;

import library.common.ValueCallback2;
import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

public class WeddingVrChildBinder extends ItemViewBinder<CaseVrItem, WeddingVrChildBinder.WeddingVrChildViewHolder> {
    @NonNull
    @Override
    protected WeddingVrChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_wedding_vr_child, parent, false);
        return new WeddingVrChildViewHolder(root);
    }

    /**
     * This must be set through setListener before a card is clicked, because the card click
     * handler calls it directly.
     */
    private ValueCallback2<CaseVrItem>callback;

    /**
     * Returns this so the binder can be created, given its listener and registered in one
     * expression.
     */
    public WeddingVrChildBinder setListener(ValueCallback2<CaseVrItem> listener){
        callback=listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull WeddingVrChildViewHolder holder, @NonNull CaseVrItem item) {
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.title);

        // Amounts of zero or less display "0", and positive amounts are shown as they are, so 1200
        // shows "1200".
        if (item.amount > 0) {
            holder.priceView.setText(item.amount + "");
        } else {
            holder.priceView.setText("0");
        }
        holder.styleView.setText(item.style);
        // Both listeners are replaced on every bind, so a recycled holder acts on the item it
        // currently shows.
        holder.vrView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                UnityPlayerActivity.startActivity(v.getContext(), item.version, "");
            }
        });

        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                callback.onResult(item);
            }
        });
    }

    static class WeddingVrChildViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;
        private HLTextView titleView;
        private HLTextView priceView;
        private HLTextView styleView;
        private HLTextView vrView;

        WeddingVrChildViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            styleView = itemView.findViewById(R.id.tv_style);
            vrView = itemView.findViewById(R.id.tv_vr);
        }
    }
}
