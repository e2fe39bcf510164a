/*
 * Binds PlanSpecComponentItem rows as selectable category labels and reports taps to an
 * OnComponentSelectedListener. bindComponent sets the label text and selected state from the item
 * and installs a click handler on the whole row. The handler reads the listener field and the
 * holder's position when tapped, not when bound, so a listener swapped in by setListener also
 * applies to rows already bound.
 */
package com.peltebex.weddinglightning.plan.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;

import me.drakeet.multitype.ItemViewBinder;

public class PlanSpecComponentViewBinder extends ItemViewBinder {

    private OnComponentSelectedListener listener;

    public interface OnComponentSelectedListener {
        /**
         * Receives the position getPosition reports for the tapped row, boxed to Integer.
         */
        public void onSelected(Integer position);
    }

    @NonNull
    protected ComponentViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_spec_component, parent, false);
        return new ComponentViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Any item class other than PlanSpecComponentItem fails this cast with ClassCastException.
        bindComponent((ComponentViewHolder) holder, (PlanSpecComponentItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    public PlanSpecComponentViewBinder(OnComponentSelectedListener listener) {
        this.listener = listener;
    }


    public void setListener(OnComponentSelectedListener listener) {
        this.listener = listener;
    }

    protected void bindComponent(@NonNull ComponentViewHolder holder, @NonNull PlanSpecComponentItem item) {

        String title = item.title;

        // An empty title clears the label. The selected state and click handler are always set,
        // so a recycled row keeps nothing from its previous item.
        if (!TextUtils.isEmpty(title)) {
            holder.categoryName.setText(title);
        } else {
            holder.categoryName.setText("");
        }

        // This binder never changes item.selected; it only mirrors the flag onto the label.
        holder.categoryName.setSelected(item.selected);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (listener != null)
                    listener.onSelected(getPosition(holder));
            }
        });

    }


    static class ComponentViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;

        ComponentViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
        }
    }

}
