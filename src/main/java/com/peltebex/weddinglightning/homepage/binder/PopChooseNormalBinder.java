/*
 * Binds one selectable row in a popup choice list: a title, a check mark and a divider. The binder
 * inflates a holder per row. On each bind it hides the divider on the last row, applies the
 * checked or unchecked style from is_checked, and wires a click that passes the bound item to the
 * callback from setListener. setListener returns the binder so it can be chained when the binder
 * is registered.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.PopChooseNormalItem;

import library.common.ValueCallback2;

public class PopChooseNormalBinder extends me.drakeet.multitype.ItemViewBinder<PopChooseNormalItem, PopChooseNormalBinder.PopChooseNormalHolder> {


    /**
     * Receives the clicked item. It may stay null, and then taps do nothing.
     */
    private ValueCallback2<PopChooseNormalItem> listener;

    @NonNull
    @Override
    protected PopChooseNormalHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pop_choose_normal, parent, false);
        return new PopChooseNormalHolder(view);
    }

    public PopChooseNormalBinder setListener (ValueCallback2<PopChooseNormalItem> listener) {
        this.listener=listener;
        return this;
    }

    /**
     * Caches the row's three child views, looked up once per inflated view rather than on every
     * bind.
     */
    static class PopChooseNormalHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private ImageView checkView;
        private View dividerView;

        PopChooseNormalHolder (View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            checkView = itemView.findViewById(R.id.iv_check);
            dividerView = itemView.findViewById(R.id.line);

        }

    }

    @Override
    protected void onBindViewHolder(@NonNull PopChooseNormalHolder holder, @NonNull PopChooseNormalItem item) {
        // Compares the adapter position with the adapter's item count, so with 4 rows only
        // position 3 hides its divider. The else branch restores visibility because a recycled
        // view that was last before would otherwise stay hidden.
        if (getPosition(holder)==getAdapter().getItemCount()-1) {
            //最后一个条目不显示 分隔线
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (item.is_checked) {
            //选中
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_color));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            //未选中
            holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            // INVISIBLE rather than GONE keeps the check mark's space reserved, so the row layout
            // does not shift between states.
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        holder.titleView.setText(item.title);

        // A new listener is attached on each bind so a tap reports the item currently shown, not
        // one from an earlier use of this recycled view.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener!=null) {
                    listener.onResult(item);
                }
            }
        });

    }
}
