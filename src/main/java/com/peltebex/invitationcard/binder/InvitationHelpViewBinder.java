/*
 * Shows help questions as rows of a title and a divider. Tapping a row opens the item's detail_url
 * in a web page with a navigation bar, titled with the question. The ViewHolder looks up both
 * views once at creation, so each bind only sets the text, the visibility and the click.
 */
package com.peltebex.invitationcard.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.weddinglightning.invitationcard.bean.InvitationHelpItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 请柬帮助 item: the question's title; a tap opens its detail page. The last item has no divider.
 */
public class InvitationHelpViewBinder extends ItemViewBinder<InvitationHelpItem, InvitationHelpViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_invitation_help, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final InvitationHelpItem item) {
        holder.titleView.setText(item.title);
        // isLast comes from the item, so whoever builds the list must set it on the final entry.
        // GONE rather than INVISIBLE also removes the divider's space.
        holder.lineView.setVisibility(item.isLast ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tapped view's context, so the binder holds no Activity of its own.
                BridgeWebViewNavigationBarActivity.launchNavigationBar(v.getContext(), item.detail_url, item.title);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once here so that binds never search the row again.
            titleView = ViewUtil.findView(itemView, R.id.tv_help_title);
            lineView = ViewUtil.findView(itemView, R.id.view_help_line);
        }
    }
}
