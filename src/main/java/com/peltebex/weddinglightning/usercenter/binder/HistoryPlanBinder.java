/*
 * Binds one viewed plan in the browsing history: the cover at middle size, the title, date_name in
 * the subtitle view, and sell_price. A tap opens PlanDetailActivity with the plan's id.
 */
package com.peltebex.weddinglightning.usercenter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.plan.PlanDetailActivity;
import com.peltebex.weddinglightning.usercenter.bean.HistoryPlanBean;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/** 浏览记录里的一个案例：封面、标题、来源和价格，点开方案详情 */
public class HistoryPlanBinder extends ItemViewBinder<HistoryPlanBean.PlanDataBean, HistoryPlanBinder.PlanHolder> {

    @NonNull
    @Override
    protected PlanHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PlanHolder(inflater.inflate(R.layout.item_history_plan, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanHolder holder, @NonNull final HistoryPlanBean.PlanDataBean item) {
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleText.setText(item.title);
        // The subtitle view shows date_name; the bean's date name fills this slot.
        holder.sourceText.setText(item.date_name);
        holder.priceText.setText(item.sell_price);
        // A new listener is made on each bind and captures this item, so a recycled row opens the
        // plan it now shows.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Starts from the clicked view's context, so the binder needs no context of its
                // own.
                PlanDetailActivity.start(v.getContext(), item.id);
            }
        });
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;
        private TextView titleText;
        private TextView sourceText;
        private TextView priceText;

        PlanHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            sourceText = itemView.findViewById(R.id.tv_sub_title);
            priceText = itemView.findViewById(R.id.tv_price);
        }
    }
}
