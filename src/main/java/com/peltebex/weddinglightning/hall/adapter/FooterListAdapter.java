/*
 * Binds one FooterListItem to a row with a title, a price and an optional subtitle. The holder
 * looks up the three text views once when the row is inflated, and every bind fills them from the
 * item.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.FooterListItem;

import me.drakeet.multitype.ItemViewBinder;

public class FooterListAdapter extends ItemViewBinder<FooterListItem, FooterListAdapter.FooterViewHolder> {

    @NonNull
    @Override
    protected FooterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_package_detail_footer_item_data, parent, false);
        return new FooterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FooterViewHolder holder, @NonNull FooterListItem menuNameData) {
        holder.titleView.setText(menuNameData.title);
        holder.priceView.setText(menuNameData.price);
        // A null or empty subtitle collapses the view with GONE, and a non-empty one sets it back
        // to VISIBLE. A recycled row may still be hidden from an earlier item, so both branches
        // are needed.
        if (TextUtils.isEmpty(menuNameData.subtitle)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setText(menuNameData.subtitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Caches the three text views so they are not looked up again on each bind.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private HLTextView priceView;
        private HLTextView subtitleView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_title);
            priceView = (HLTextView) itemView.findViewById(R.id.tv_price);
            subtitleView = (HLTextView) itemView.findViewById(R.id.tv_subtitle);
        }

    }
}
