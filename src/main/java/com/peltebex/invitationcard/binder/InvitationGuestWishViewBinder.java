/*
 * Binds guest wishes into the same GuestReplyHolder row that feast replies use, turning its action
 * text into a red 删除 button. The label and colour are set once for each created holder. Each bind
 * rewires the click to the current item, and the delete itself is left to the listener.
 */
package com.peltebex.invitationcard.binder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.peltebex.invitationcard.holder.GuestReplyHolder;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestWishItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宾客祝福 item: avatar, name, wish and time, with a delete button that hands the item to the
 * listener.
 */
public class InvitationGuestWishViewBinder extends ItemViewBinder<InvitationGuestWishItem, GuestReplyHolder> {

    /**
     * Optional; while it is null, taps on 删除 do nothing. It is read at click time, so a listener
     * set after binding still receives the taps.
     */
    private OnWishDeleteListener listener;

    /**
     * Returns this, so the call can be chained where the binder is registered.
     */
    public InvitationGuestWishViewBinder setOnDeleteListener(OnWishDeleteListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected GuestReplyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        GuestReplyHolder holder = new GuestReplyHolder(inflater.inflate(R.layout.item_invitation_guest_reply, parent, false));
        // The same for every wish, so it is set once per holder instead of on each bind.
        holder.actionView.setText("删除");
        holder.actionView.setTextColor(Color.parseColor("#E0455A"));
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull GuestReplyHolder holder, @NonNull final InvitationGuestWishItem item) {
        holder.nameView.setText(item.name);
        holder.messageView.setText(item.message);
        holder.timeView.setText(item.create_time);
        Glide.with(holder.itemView.getContext()).load(item.avatar).placeholder(R.drawable.kf_head_default_local)
                .dontAnimate().into(holder.avatarView);
        // A fresh listener on each bind replaces the one left from the row's previous item, so a
        // tap always hands on the wish currently shown.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
    }

    public interface OnWishDeleteListener {
        void onDelete(InvitationGuestWishItem item);
    }
}
