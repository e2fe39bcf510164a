/*
 * Binds PlanSpecMenuItem entries to item_plan_spec_menu rows showing an icon and a title.
 * onCreateViewHolder inflates the row and builds a MenuViewHolder, and onBindViewHolder casts
 * holder and item before bindMenu loads item.icon as a small image and sets item.title.
 */
package com.peltebex.weddinglightning.plan.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PlanSpecMenuViewBinder extends ItemViewBinder {
    @NonNull
    protected MenuViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_spec_menu, parent, false);
        return new MenuViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Any item class other than PlanSpecMenuItem fails this cast with ClassCastException.
        bindMenu((MenuViewHolder) holder, (PlanSpecMenuItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    protected void bindMenu(@NonNull MenuViewHolder holder, @NonNull PlanSpecMenuItem item) {

        // Icon and title are both set on every bind, so a recycled row shows only the current
        // item.
        holder.iconImage.loadImageFromUrl(item.icon, LoadingImageView.Type.SMALL);
        holder.titleText.setText(item.title);

    }


    static class MenuViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView iconImage;
        private HLTextView titleText;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconImage = (LoadingImageView) itemView.findViewById(R.id.iv_icon);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
