/*
 * Renders one line of a middle price list: a title, a price and an optional subtitle. It is
 * package-private and is registered by MiddleViewBinder for the MiddleListItem rows of that
 * binder's nested list. bindMiddleItem sets title and price directly and decides the subtitle's
 * visibility from its text.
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
import com.peltebex.weddinglightning.hall.bean.MiddleListItem;

import me.drakeet.multitype.ItemViewBinder;

class MiddleItemViewBinder extends ItemViewBinder {

    /**
     * Holds the three text views, looked up once from the inflated row.
     */
    static class MiddleItemHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        private HLTextView title;
        /**
         * 副标题
         */
        private HLTextView subtitle;
        /**
         * 价格
         */
        private HLTextView price;

        public MiddleItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.tv_price);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }

    @NonNull
    protected MiddleItemHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_package_detail_middle_item_data, viewGroup, false);
        return new MiddleItemHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Throws ClassCastException if the item is not a MiddleListItem.
        bindMiddleItem((MiddleItemHolder) viewHolder, (MiddleListItem) o);
    }

    protected void bindMiddleItem(@NonNull MiddleItemHolder holder, @NonNull MiddleListItem item) {
        holder.title.setText(item.title);
        holder.price.setText(item.price);
        // Both branches set visibility because holders are recycled: a row that hid its subtitle
        // must show it again when rebound to an item that has one. TextUtils.isEmpty treats null
        // and "" alike, so either hides the view, and GONE also frees its space.
        if (TextUtils.isEmpty(item.subtitle)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.subtitle);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }
}
