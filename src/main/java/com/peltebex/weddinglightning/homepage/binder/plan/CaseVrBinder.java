/*
 * Binds one case item into a card in the horizontal case list. onCreateViewHolder inflates the
 * card and hands its root to the shared CardAdapterHelper. onBindViewHolder passes the helper the
 * card's position and the list size, then fills in the title, subtitle, cover image, price and VR
 * badge. A tap on the card sends the bound item to the callback given through
 * setItemClickListener. That setter has to be called before any card can be tapped, because the
 * click handler calls the callback directly.
 */
package com.peltebex.weddinglightning.homepage.binder.plan;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.speedrecyclerview.card.CardAdapterHelper;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.price.PriceTextHelper;
import com.peltebex.weddinglightning.homepage.bean.home.CaseVrItem;

import library.common.ValueCallback2;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CaseVrBinder extends ItemViewBinder<CaseVrItem, CaseVrBinder.CaseVrViewHolder> {

    /**
     * One helper is shared by every card this binder creates. It receives each root view once when
     * the card is created and again on every bind.
     */
    private CardAdapterHelper itemDecoration;
    private library.common.ValueCallback2<CaseVrItem> itemClickListener;

    public CaseVrBinder(CardAdapterHelper itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    @NonNull
    @Override
    protected CaseVrViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_child, parent, false);
        itemDecoration.onCreateViewHolder(root);
        return new CaseVrViewHolder(root);
    }

    /**
     * Returns this so the listener can be chained onto the constructor call, as PlanPanelBinder
     * does when it registers this binder.
     */
    public CaseVrBinder setItemClickListener(ValueCallback2<CaseVrItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull CaseVrViewHolder holder, @NonNull CaseVrItem item) {
        // The total comes from the enclosing adapter, so the helper sees both this card's index
        // and the size of the whole horizontal list.
        itemDecoration.onBindViewHolder(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.title.setText(item.title);
        holder.subtitle.setText(item.sub_title);
        holder.cover.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);
        // TextUtils.isEmpty treats null and "" the same, so a missing or blank version hides the
        // VR badge. GONE also frees its space.
        if (!TextUtils.isEmpty(item.version)) {
            holder.vrContainer.setVisibility(View.VISIBLE);
        } else {
            holder.vrContainer.setVisibility(View.GONE);
        }
        // The price view and the qi label are passed together so PriceTextHelper can fill both
        // from a single sell_price value.
        PriceTextHelper.setPriceText(item.sell_price, holder.price, holder.qiLabel);

        // A new listener is set on every bind and replaces the one from the card's earlier item.
        // This way a recycled card always reports the item it currently shows.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                itemClickListener.onResult(item);
            }
        });
    }

    /**
     * Looks up the card's six subviews once, when the card is created, so binding only sets their
     * content.
     */
    static class CaseVrViewHolder extends RecyclerView.ViewHolder {

        private HLTextView price;
        private HLTextView title;
        private HLTextView subtitle;
        private LoadingImageView cover;
        private FrameLayout vrContainer;
        private HLTextView qiLabel;

        CaseVrViewHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.tv_price);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            cover = itemView.findViewById(R.id.iv_cover);
            vrContainer = itemView.findViewById(R.id.fl_vr);
            qiLabel = itemView.findViewById(R.id.tv_qi);
        }
    }
}
