/*
 * Feeds a RecyclerView from a list of BrandItem, drawing headers with item_brand_index and brands
 * with item_brand. The view type chosen in getItemViewType decides the layout inflated in
 * onCreateViewHolder, and onBindViewHolder fills the name from the label or the title to match. A
 * listener set through setOnItemClickListener gets the tapped brand's adapter position.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hall.bean.BrandItem;

import java.util.List;

/**
 * The brand list: section headers (view type 0) and brands (view type 1). A tap on a brand
 * reports its position.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final List<BrandItem> brands;
    private OnItemClickListener listener;

    public BrandAdapter(Context context, List<BrandItem> brands) {
        this.context = context;
        this.brands = brands;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return brands.get(position).isIndex() ? 0 : 1;
    }

    @Override
    public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_brand_index : R.layout.item_brand;
        return new BrandHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BrandHolder holder, int position) {
        BrandItem item = brands.get(position);
        if (item.isIndex()) {
            // Headers show only the label and return before the divider line and click handling,
            // so header rows are not clickable.
            holder.nameView.setText(item.getLabel());
            return;
        }
        holder.nameView.setText(item.getTitle());
        // The divider line is hidden for brands marked hide and shown again otherwise, since the
        // holder may be recycled.
        holder.lineView.setVisibility(item.isHide() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so one set after binding is still used.
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after items move; it is NO_POSITION (-1) if the row was removed
                    // meanwhile.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no row is bound or typed from it.
        return brands == null ? 0 : brands.size();
    }

    static class BrandHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View lineView;

        BrandHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            lineView = v.findViewById(R.id.line);
        }
    }
}
