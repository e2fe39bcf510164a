/*
 * Binds one filter label: is_checked picks its text color and background, the title fills its
 * text, and a tap goes to an optional ValueCallback2 listener. This binder never changes
 * is_checked itself; the caller decides the new state and rebinds.
 */
package com.peltebex.weddinglightning.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.bean.CustomFiterItem;

import library.common.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 筛选标签
 */
public class CustomFilterBinder extends ItemViewBinder {

    private ValueCallback2<CustomFiterItem> listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected CustomFilterHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_custom_filter, parent, false);
        return new CustomFilterHolder(root);
    }

    /**
     * Returns this for chaining; the field is read at tap time, and a null listener makes taps do
     * nothing.
     */
    public CustomFilterBinder setListener(ValueCallback2<CustomFiterItem> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items registered with this binder must be CustomFiterItem, or the cast fails.
        bindFilter((CustomFilterHolder) holder, (CustomFiterItem) item);
    }

    protected void bindFilter(@NonNull CustomFilterHolder holder, @NonNull final CustomFiterItem filter) {
        // Color and background are written on every bind from is_checked, so a recycled label
        // never keeps a previous selection look.
        holder.label.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), filter.is_checked ? R.color.app_theme_color : R.color.a323038));
        holder.label.setBackgroundResource(filter.is_checked ? R.drawable.btn_ffffff_bg_fe246c_w1px_c3dp : R.drawable.btn_f8f8fa_bg_c3dp);

        // A null or empty title clears the text rather than leaving the previous item's title on a
        // recycled view.
        if (!TextUtils.isEmpty(filter.title)) {
            holder.label.setText(filter.title);
        } else {
            holder.label.setText("");
        }
        // The listener sits on the label, not the whole row, and is replaced each bind to capture
        // the current filter.
        holder.label.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onResult(filter);
                }
            }
        });
    }

    static class CustomFilterHolder extends RecyclerView.ViewHolder {
        private HLTextView label;

        CustomFilterHolder(View itemView) {
            super(itemView);
            label = (HLTextView) itemView.findViewById(R.id.tv_main);
        }
    }
}
