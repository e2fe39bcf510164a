/*
 * Binds PlanSpecItem cards and opens WeddingDetailListActivity for the tapped card's type. The
 * SpeedRecyclerAdapter passed in is told of each row when it is inflated, and again on every bind
 * with the row's position and the total item count. bindSpec then sets title, background image,
 * price and tips and makes only the background image clickable, passing the weddingId given at
 * construction along with the item's type.
 */
package com.peltebex.weddinglightning.plan.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.app.speedrecyclerview.adapter.SpeedRecyclerAdapter;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.WeddingDetailListActivity;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PlanSpecViewBinder extends ItemViewBinder {
    /**
     * Used without a null check on every inflate and bind, so it must be non-null.
     */
    private SpeedRecyclerAdapter adapter;
    private String weddingId;

    public PlanSpecViewBinder(SpeedRecyclerAdapter adapter, String weddingId) {
        this.adapter = adapter;
        this.weddingId = weddingId;
    }


    @NonNull
    protected SpecViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_spec, parent, false);
        // Runs once per inflated view, before the holder is built.
        adapter.onItemCreated(root);
        return new SpecViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindSpec((SpecViewHolder) holder, (PlanSpecItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    protected void bindSpec(@NonNull SpecViewHolder holder, @NonNull final PlanSpecItem item) {
        // Position and count come from this binder's own adapter at bind time, e.g. the third of
        // five cards reports 2 and 5.
        adapter.onItemBound(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.titleText.setText(item.title);
        holder.backgroundImage.loadImageFromUrl(item.background_image, LoadingImageView.Type.BIG);
        holder.priceText.setText(item.price);
        holder.contentText.setText(item.tips);

        holder.backgroundImage.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                // Logs the position at tap time under the tag onBindViewHolder.
                Log.e("onBindViewHolder", getPosition(holder) + "");
                // Each bind installs a new listener, so the type opened is that of the item bound
                // last to this holder.
                WeddingDetailListActivity.start(holder.itemView.getContext(), weddingId, item.type);
            }
        });

    }


    static class SpecViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView backgroundImage;
        private HLTextView titleText, priceText, contentText;

        SpecViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (LoadingImageView) itemView.findViewById(R.id.iv_bg);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
            priceText = (HLTextView) itemView.findViewById(R.id.tv_price);
            contentText = (HLTextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
