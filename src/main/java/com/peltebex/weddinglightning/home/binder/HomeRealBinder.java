/*
 * Fills each sideways row of plan cards by rebuilding it on every bind. All child cards are
 * removed, and one card is inflated per good, with its index captured for the click. The selection
 * lives in the bean's default_index and in each good's is_selected, and this code writes them only
 * in select mode. A tap in that mode updates default_index and binds the same holder again to move
 * the highlight, before the listener hears of it.
 */
package com.peltebex.weddinglightning.home.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.home.Bean.HomeRealBean;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of wedding plan cards (cover, title, style, price) that scrolls sideways. A tapped card
 * hands its index to the listener; in select mode it becomes the row's default_index and is
 * marked.
 */
public class HomeRealBinder extends ItemViewBinder<HomeRealBean.HomeRealWedding, HomeRealBinder.RealHolder> {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener listener;
    private boolean selectMode;

    /**
     * Returns this, so the binder can be set up in one chain.
     */
    public HomeRealBinder setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public HomeRealBinder setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    @NonNull
    @Override
    protected RealHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RealHolder(inflater.inflate(R.layout.item_home_real_wedding, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final RealHolder holder, @NonNull final HomeRealBean.HomeRealWedding bean) {
        // Cards are inflated fresh on each bind, so a recycled row must first drop the previous
        // bean's cards.
        holder.goods.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // One card per good in list order; a card's position in goods is the index that its tap
        // reports.
        for (int i = 0; i < bean.goods.size(); i++) {
            final int index = i;
            HomeRealBean.Good good = bean.goods.get(i);
            View card = inflater.inflate(R.layout.item_home_real_good, holder.goods, false);
            ImageLoader.loadImage(holder.itemView.getContext(), good.cover, (ImageView) card.findViewById(R.id.iv_cover));
            ((TextView) card.findViewById(R.id.tv_title)).setText(good.title);
            ((TextView) card.findViewById(R.id.tv_style)).setText(good.style);
            ((TextView) card.findViewById(R.id.tv_price)).setText("¥" + good.original_price);
            // Recomputed from default_index on every bind, so at most one good is marked, and none
            // when select mode is off.
            good.is_selected = selectMode && i == bean.default_index;
            // Opaque pink behind the selected card, fully transparent otherwise.
            card.setBackgroundColor(good.is_selected ? 0xFFFFE3EA : 0x00000000);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        bean.default_index = index;
                        // Rebinding in place redraws every card with the new default_index without
                        // going through the adapter.
                        onBindViewHolder(holder, bean);
                    }
                    // The listener hears the tap in both modes, and in select mode only after the
                    // row is redrawn.
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            holder.goods.addView(card);
        }
    }

    static class RealHolder extends RecyclerView.ViewHolder {
        private LinearLayout goods;

        RealHolder(View itemView) {
            super(itemView);
            goods = itemView.findViewById(R.id.ll_goods);
        }
    }
}
