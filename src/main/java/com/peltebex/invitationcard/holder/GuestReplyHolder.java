package com.peltebex.invitationcard.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;

/**
 * One guest's reply row (item_invitation_guest_reply): avatar, name, message, time, and a text on
 * the right that states the reply or offers to delete it.
 */
public class GuestReplyHolder extends RecyclerView.ViewHolder {
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView messageView;
    public final TextView timeView;
    public final TextView actionView;

    public GuestReplyHolder(View itemView) {
        super(itemView);
        avatarView = ViewUtil.findView(itemView, R.id.iv_guest_avatar);
        nameView = ViewUtil.findView(itemView, R.id.tv_guest_name);
        messageView = ViewUtil.findView(itemView, R.id.tv_guest_message);
        timeView = ViewUtil.findView(itemView, R.id.tv_guest_time);
        actionView = ViewUtil.findView(itemView, R.id.tv_guest_action);
    }
}
