/*
 * Renders one plan card in the compose plan list and hands taps back to its owner. Each holder
 * finds its cover, title, style and price views once. Each bind fills them from a BasePlanBean and
 * installs a click that passes that same bean to OnPlanClickListener. Unlike the hotel row, the
 * tap reports the whole plan rather than an id.
 */
package com.peltebex.weddinglightning.wedding.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.R;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 婚礼自由搭配 方案 item：封面、名称、风格、价格
 */
public class ComposePlanBinder extends ItemViewBinder<BasePlanBean, ComposePlanBinder.PlanHolder> {

    /**
     * Lets the owning fragment decide what opening a plan means; it receives the full bean, so
     * nothing has to be looked up again.
     */
    public interface OnPlanClickListener {
        void onPlanClick(BasePlanBean plan);
    }

    private OnPlanClickListener listener;

    public ComposePlanBinder(OnPlanClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected PlanHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PlanHolder(inflater.inflate(R.layout.item_compose_plan, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanHolder holder, @NonNull final BasePlanBean item) {
        // Plan covers load at the big size, whereas the hotel rows load theirs at the small size.
        holder.coverImage.loadImageFromUrl(item.cover, LoadingImageView.Type.BIG);
        holder.titleText.setText(item.title);
        holder.styleText.setText(item.style);
        // show_price is prefixed with the yuan sign as it comes, so 8800 shows "¥8800"; no
        // rounding or grouping is done here.
        holder.priceText.setText("¥" + item.show_price);
        // Reset on each bind because holders are reused; item is final, so the click reports the
        // plan bound last to this row.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onPlanClick(item);
            }
        });
    }

    /**
     * Holds the card's four views, found once when the row is inflated.
     */
    static class PlanHolder extends RecyclerView.ViewHolder {
        private final LoadingImageView coverImage;
        private final TextView titleText;
        private final TextView styleText;
        private final TextView priceText;

        PlanHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            styleText = (TextView) itemView.findViewById(R.id.tv_style);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
