/*
 * Binds guest feast replies into GuestReplyHolder rows. The text fields are copied straight from
 * the item, the action text on the right is chosen by the reply type, and Glide loads the avatar
 * over a default head placeholder.
 */
package com.peltebex.invitationcard.binder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.peltebex.invitationcard.holder.GuestReplyHolder;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestFeastItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 是否赴宴 item: avatar, name, message and time, and whether the guest comes (type 1, with the
 * number of people) or not (type 2).
 */
public class InvitationGuestFeastBinder extends ItemViewBinder<InvitationGuestFeastItem, GuestReplyHolder> {

    @NonNull
    @Override
    protected GuestReplyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GuestReplyHolder(inflater.inflate(R.layout.item_invitation_guest_reply, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GuestReplyHolder holder, @NonNull InvitationGuestFeastItem item) {
        holder.nameView.setText(item.name);
        holder.messageView.setText(item.message);
        holder.timeView.setText(item.create_time);
        // The type is compared as a string. "1" gives 赴宴 plus the head count when number is
        // non-empty, so number "3" shows "赴宴 3人"; "2" gives 不赴宴.
        if ("1".equals(item.type)) {
            holder.actionView.setText(TextUtils.isEmpty(item.number) ? "赴宴" : "赴宴 " + item.number + "人");
        } else if ("2".equals(item.type)) {
            holder.actionView.setText("不赴宴");
        } else {
            holder.actionView.setText("");
        }
        Glide.with(holder.itemView.getContext()).load(item.avatar).placeholder(R.drawable.kf_head_default_local)
                .dontAnimate().into(holder.avatarView);
    }
}
