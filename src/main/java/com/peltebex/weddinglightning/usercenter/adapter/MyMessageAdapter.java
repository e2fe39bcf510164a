/*
 * Binds one row of the user's message list: avatar, title, subtitle, time, an unread badge and an
 * optional divider, and routes taps by message type. setBadge turns the unread count into a
 * visibility, a background and a label. The click handler opens a chat conversation, the notice
 * list, the activity notifications or the received likes and answers screen. Chat and notice taps
 * on unread rows also ask the hosting screen to refresh, so the host must be a
 * HaloBaseHttpAppActivity. The multitype list calls onCreateViewHolder and onBindViewHolder, which
 * delegate to createHolder and bindItem.
 */
package com.peltebex.weddinglightning.usercenter.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.usercenter.MyReceiveActivity;
import com.peltebex.weddinglightning.usercenter.NotifyActivity;
import com.peltebex.weddinglightning.usercenter.bean.MyMessageItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.common.ImageLoader;
import library.http.callback.RequestCallback;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的消息适配器
 */

public class MyMessageAdapter extends ItemViewBinder {

    private RequestCallback httpHelper;

    public MyMessageAdapter(RequestCallback httpHelper) {
        this.httpHelper = httpHelper;
    }

    /**
     * Zero or negative counts hide the badge with INVISIBLE, which keeps its space in the row.
     * Counts 1 to 9 use the small background, and 10 and above use the wide one, capped so that
     * 150 shows "99+" while 42 shows "42".
     */
    private void setBadge(TextView countText, int count) {
        if (count <= 0) {
            countText.setVisibility(View.INVISIBLE);
        } else {
            countText.setVisibility(View.VISIBLE);
            if (count >= 10) {
                countText.setBackgroundResource(R.drawable.my_news_reminderbg_2);
                countText.setText(count > 99 ? "99+" : "" + count);
            } else {
                countText.setBackgroundResource(R.drawable.my_news_reminderbg_1);
                countText.setText("" + count);
            }
        }
    }

    @NonNull
    protected MessageHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object messageItem) {
        bindItem((MessageHolder) holder, (MyMessageItem) messageItem);
    }

    protected void bindItem(@NonNull final MessageHolder holder, @NonNull final MyMessageItem item) {
        ImageLoader.loadWithPlaceholder(holder.itemView.getContext(), item.icon, R.drawable.kf_head_default_local, holder.avatar);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.sub_title);
        holder.timeText.setText(item.send_time);
        setBadge(holder.countText, item.unread);
        // Both branches set visibility because holders are recycled; without the else, a reused
        // row would keep the previous item's divider.
        if (item.has_line) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // The listener captures this item, and a type not listed in the switch does nothing on
        // tap.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                //chat:普通对话 notice:系统通知 activity:活动通知 like:点赞 answer:回答
                switch (item.type) {
                    case "chat":
                        // Opens the conversation for the group and agent ids; the item view's
                        // context is cast to the host activity that the request is built with.
                        new ImConversationRequest((HaloBaseHttpAppActivity) holder.itemView.getContext()).openConversation(item.group_id, item.agent_id);
                        // Only unread rows trigger a refresh, so rows already read skip the
                        // reload.
                        if (item.unread != 0) {
                            ((HaloBaseHttpAppActivity) holder.itemView.getContext()).needRefresh();
                        }
                        break;
                    case "notice":
                        // Notices go through the same request type but are opened with the
                        // "my_message" tag instead of a single conversation.
                        new ImConversationRequest((HaloBaseHttpAppActivity) holder.itemView.getContext()).openImIds("my_message");
                        if (item.unread != 0) {
                            ((HaloBaseHttpAppActivity) holder.itemView.getContext()).needRefresh();
                        }
                        break;
                    case "activity":
                        NotifyActivity.start((Activity) holder.itemView.getContext());
                        // Besides opening the screen, records a tap event with empty parameters.
                        CommonParams.putCommonParams(holder.itemView.getContext(), "info_activity_click", new DataEventParams());
                        break;
                    // Answers and likes share one case and open the same screen with the tapped
                    // item.
                    case "answer":
                    case "like":
                        MyReceiveActivity.start((Activity) holder.itemView.getContext(), item);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Looks up each row's child views once, when the holder is created, so bindItem only sets
     * values.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView titleText;
        private TextView subtitleText;
        private TextView timeText;
        private TextView countText;
        private View divider;

        public MessageHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.iv_icon);
            titleText = v.findViewById(R.id.title);
            subtitleText = v.findViewById(R.id.tv_subtitle);
            timeText = v.findViewById(R.id.tv_time);
            countText = v.findViewById(R.id.tv_count);
            divider = v.findViewById(R.id.line);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }
}
