package com.peltebex.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationGuestWishItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宾客祝福 item: avatar, name, wish and time, with a delete button that hands the item to the
 * listener.
 */
public class InvitationGuestWishViewBinder extends ItemViewBinder<InvitationGuestWishItem, InvitationGuestWishViewBinder.ViewHolder> {

    private OnWishDeleteListener listener;

    public InvitationGuestWishViewBinder setOnDeleteListener(OnWishDeleteListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_guest_wish, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final InvitationGuestWishItem item) {
        holder.nameView.setText(item.name);
        holder.messageView.setText(item.message);
        holder.timeView.setText(item.create_time);
        Glide.with(holder.itemView.getContext()).load(item.avatar).placeholder(R.drawable.kf_head_default_local)
                .dontAnimate().into(holder.avatarView);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView messageView;
        TextView timeView;
        TextView deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = ViewUtil.findView(itemView, R.id.iv_guest_avatar);
            nameView = ViewUtil.findView(itemView, R.id.tv_guest_name);
            messageView = ViewUtil.findView(itemView, R.id.tv_guest_message);
            timeView = ViewUtil.findView(itemView, R.id.tv_guest_time);
            deleteView = ViewUtil.findView(itemView, R.id.tv_guest_delete);
        }
    }

    public interface OnWishDeleteListener {
        void onDelete(InvitationGuestWishItem item);
    }
}
