/*
 * Builds the rows that suggest experts to invite and reports a tap on a row's invite button.
 * bindExpert fills the avatar, name, tag and answer-count text from a ReferExpertBean. The invite
 * tap passes the expert's id to the listener set through setListener. With no listener set, the
 * tap does nothing.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.common.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

public class InviteExpertBinder extends ItemViewBinder {

    /**
     * The listener is read when the button is tapped, not when the row is bound, so it can be set
     * or replaced after rows exist.
     */
    public OnInviteClickListener listener;

    @NonNull
    protected InviteExpertHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated unattached for RecyclerView to add.
        View root = inflater.inflate(R.layout.item_invite_expert, parent, false);
        return new InviteExpertHolder(root);
    }

    // binds an item to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Only ReferExpertBean items may be routed here, or the cast fails.
        bindExpert((InviteExpertHolder) holder, (ReferExpertBean) item);
    }

    public void setListener(OnInviteClickListener listener) {
        this.listener = listener;
    }

    protected void bindExpert(@NonNull final InviteExpertHolder holder, @NonNull final ReferExpertBean expert) {
        // No placeholder is used, so the avatar view shows nothing of its own until the image
        // loads.
        ImageLoader.loadImageNoPlaceholder(holder.itemView.getContext(), expert.avatar, holder.avatarView);
        holder.nameText.setText(expert.username);
        holder.tagText.setText(expert.user_tag);
        // For example, answer_num 12 shows as "12个精彩回答".
        holder.answerNumText.setText(expert.answer_num + "个精彩回答");
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is checked at each tap, so a missing listener makes the tap
                // do nothing rather than fail.
                if (listener != null) {
                    listener.onInviteClick(expert.id);
                }
            }
        });
    }

    // creates the holder for an item
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    static class InviteExpertHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameText;
        private final TextView tagText;
        private final TextView answerNumText;
        private final ImageView inviteButton;

        public InviteExpertHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            tagText = itemView.findViewById(R.id.tv_tag);
            answerNumText = itemView.findViewById(R.id.tv_answer_num);
            inviteButton = itemView.findViewById(R.id.iv_invite);
        }
    }

    /**
     * Receives the id of the expert whose invite button was tapped.
     */
    public interface OnInviteClickListener {
        void onInviteClick(String data);
    }
}
