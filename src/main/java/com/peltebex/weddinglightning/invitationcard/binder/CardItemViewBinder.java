/*
 * Binds page beans into cells of the add-page grid. Each bind applies the bean's margins to the
 * cell and lays out the page's image and text layers through CardLayoutHelper. It then loads the
 * cover with Glide and sets a filtered tap handler. The margins come from the bean, not from the
 * binder, so the screen decides each cell's spacing before the list is shown.
 */
package com.peltebex.weddinglightning.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.invitationcard.view.CardLayoutHelper;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;

import library.util.ClickFilter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One page in the three-column add-page grid: the page drawn at a third of the width, with the
 * edge distances the screen set on the bean; a tap hands the page to the listener.
 */
public class CardItemViewBinder extends ItemViewBinder<CardBean, CardItemViewBinder.ViewHolder> {

    private OnCardClickListener listener;

    /**
     * Returns this, so the binder can be set up and registered in one expression.
     */
    public CardItemViewBinder setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_choose_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CardBean item) {
        // The cell was inflated with the RecyclerView as parent, so its params support margins.
        // Setting them on every bind overwrites any margins a recycled cell kept from the previous
        // bean.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(item.left, item.top, item.right, item.bottom);
        // Reassigning the params makes the view use the new margins on its next layout.
        holder.itemView.setLayoutParams(params);
        CardLayoutHelper.layoutCardPages(holder.itemView.getContext(), holder.contentLayout, holder.imageContentLayout,
                holder.textContentLayout, 3, 15, item);
        Glide.with(holder.itemView.getContext()).load(item.cover).dontAnimate().into(holder.bgImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the click filter reports within 800 are dropped before they reach the
                // listener.
                if (ClickFilter.isFastClickWithin(800)) return;
                if (listener != null) {
                    listener.onCardClick(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout contentLayout;
        FrameLayout imageContentLayout;
        ImageView bgImageView;
        FrameLayout textContentLayout;

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            contentLayout = ViewUtil.findView(itemView, R.id.mRlContent);
            imageContentLayout = ViewUtil.findView(itemView, R.id.mRlImageContent);
            bgImageView = ViewUtil.findView(itemView, R.id.mBgImageView);
            textContentLayout = ViewUtil.findView(itemView, R.id.mRlTextContent);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(CardBean cardBean);
    }
}
