package com.peltebex.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestFeastItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 是否赴宴 item: avatar, name, message and time, and whether the guest comes (type 1, with the
 * number of people) or not (type 2).
 */
public class InvitationGuestFeastBinder extends ItemViewBinder<InvitationGuestFeastItem, InvitationGuestFeastBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_guest_feast, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InvitationGuestFeastItem item) {
        holder.nameView.setText(item.name);
        holder.messageView.setText(item.message);
        holder.timeView.setText(item.create_time);
        if ("1".equals(item.type)) {
            holder.stateView.setText(TextUtils.isEmpty(item.number) ? "赴宴" : "赴宴 " + item.number + "人");
        } else if ("2".equals(item.type)) {
            holder.stateView.setText("不赴宴");
        } else {
            holder.stateView.setText("");
        }
        Glide.with(holder.itemView.getContext()).load(item.avatar).placeholder(R.drawable.kf_head_default_local)
                .dontAnimate().into(holder.avatarView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView messageView;
        TextView timeView;
        TextView stateView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = ViewUtil.findView(itemView, R.id.iv_guest_avatar);
            nameView = ViewUtil.findView(itemView, R.id.tv_guest_name);
            messageView = ViewUtil.findView(itemView, R.id.tv_guest_message);
            timeView = ViewUtil.findView(itemView, R.id.tv_guest_time);
            stateView = ViewUtil.findView(itemView, R.id.tv_guest_state);
        }
    }
}
