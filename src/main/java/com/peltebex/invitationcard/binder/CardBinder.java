/*
 * Maps each CardBean in a MultiType list to a CardViewHolder inflated from
 * item_invitation_choose_card, and leaves all binding to the holder along with the activity given
 * at construction.
 */
package com.peltebex.invitationcard.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peltebex.invitationcard.holder.CardViewHolder;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.CardBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 模板卡片: one template in the template grid, drawn and opened by CardViewHolder.
 */
public class CardBinder extends ItemViewBinder<CardBean, CardViewHolder> {
    /**
     * Kept for the binder's lifetime and passed to every bindData call together with the item.
     */
    private final Activity activity;

    public CardBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected CardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView adds each row itself.
        return new CardViewHolder(inflater.inflate(R.layout.item_invitation_choose_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CardViewHolder holder, @NonNull CardBean item) {
        holder.bindData(activity, item);
    }
}
