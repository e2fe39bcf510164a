package com.peltebex.weddinglightning.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.chat.model.ChatMessage;
import com.peltebex.weddinglightning.chat.model.VoiceMessage;
import com.peltebex.weddinglightning.chat.utils.ChatTimeFormat;
import com.peltebex.weddinglightning.chat.utils.PlayerManager;

import java.util.List;

/**
 * The chat's rows: the other side's messages on the left with its avatar, ours on the right, a
 * time label where the gap is long; a message the server refused shows its note instead of its
 * text. A tap on a voice row plays it.
 */
public class ChatAdapter extends ArrayAdapter<ChatMessage> {
    private final int resource;
    private final String avatar;

    public ChatAdapter(Context context, int resource, List<ChatMessage> messages, String avatar) {
        super(context, resource, messages);
        this.resource = resource;
        this.avatar = avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final ChatMessage message = getItem(position);
        TextView timeText = (TextView) view.findViewById(R.id.tv_time);
        View leftPanel = view.findViewById(R.id.ll_left);
        TextView leftText = (TextView) view.findViewById(R.id.tv_left);
        TextView rightText = (TextView) view.findViewById(R.id.tv_right);

        timeText.setVisibility(message.hasTime() ? View.VISIBLE : View.GONE);
        timeText.setText(ChatTimeFormat.formatTime(message.getMessage().timestamp()));
        String text = message.getDesc() != null ? message.getDesc() : message.getSummary(getContext());
        if (message.isSelf()) {
            leftPanel.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            // A message the IM layer could not send says so under its text.
            rightText.setText(message.isSendFail() ? text + "\n" + getContext().getString(R.string.chat_send_fail) : text);
        } else {
            rightText.setVisibility(View.GONE);
            leftPanel.setVisibility(View.VISIBLE);
            leftText.setText(text);
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(getContext()).load(avatar).placeholder(R.drawable.kf_head_default_local)
                        .into((ImageView) view.findViewById(R.id.iv_left_avatar));
            }
        }
        view.setOnClickListener(message instanceof VoiceMessage ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerManager.getInstance().play(((VoiceMessage) message).getPath());
            }
        } : null);
        return view;
    }
}
