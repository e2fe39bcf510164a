/*
 * Binds one wedding-tool entry (title, subtitle, icon) into a card of fixed width and, on tap,
 * opens a screen chosen by the entry's value. The multitype adapter calls onCreateViewHolder,
 * which inflates item_tool and caches its views in ToolViewHolder. It then calls onBindViewHolder
 * for each item, which hands off to bindTool. bindTool sizes the card to a third of the screen
 * width left after a 52dp margin, so three cards fill a row. For the budget entry, a stored
 * preference flag picks between two budget screens.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.util.ScreenUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.knowledge.seat.SeatHomeActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryBudgetActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryOfficeActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.MarryWhiteDayActivity;
import com.peltebex.weddinglightning.knowledge.weddingtool.WeddingBudgetDetailActivity;

import library.common.ImageLoader;
import library.util.UserPreferenceUtil;

import me.drakeet.multitype.ItemViewBinder;

public class MarryToolViewBinder extends ItemViewBinder<MarryToolBean, MarryToolViewBinder.ToolViewHolder> {

    /**
     * Preference key read in bindTool with a default of false. When it is true, tapping the budget
     * entry opens the budget detail screen in compute mode instead of the budget start screen.
     */
    public static final String BUDGET_COMPUTE_KEY = "BUDGET_COMPUTE";

    @NonNull
    @Override
    protected ToolViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ToolViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_tool, parent, false);
        return new ToolViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ToolViewHolder holder,
                     @NonNull MarryToolBean item) {
        bindTool(holder, item);
    }

    protected void bindTool(@NonNull final ToolViewHolder holder, @NonNull final MarryToolBean tool) {
        //动态改变item宽度
        int width = (ScreenUtil.getScreenWidth(holder.itemView.getContext()) - ScreenUtil.dp2px(holder.itemView.getContext(), 52.0F)) / 3;
        // The cast needs the rl_layout container to sit inside a LinearLayout in item_tool; any
        // other parent type makes this line throw ClassCastException.
        LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        relativeParams.width = width;
        holder.container.setLayoutParams(relativeParams);

        holder.titleText.setText(tool.title);
        holder.subtitleText.setText(tool.subtitle);
        // The icon is loaded from tool.src into iconImage using the item view's context.
        ImageLoader.loadImage(holder.itemView.getContext(), tool.src, holder.iconImage);
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // tool.value must not be null, because a switch on a null String throws
                // NullPointerException; any value not listed below makes the tap do nothing.
                switch (tool.value) {
                    case "marryregistration": //结婚登记
                        MarryOfficeActivity.start(holder.itemView.getContext());
                        break;
                    case "marryluckyday": //婚礼吉日
                        MarryWhiteDayActivity.start(holder.itemView.getContext());
                        break;
                    case "marrybudget": //婚礼预算
                        // The flag is read on every tap rather than at bind time, so a change to
                        // the stored value takes effect on the next tap without rebinding.
                        if (UserPreferenceUtil.getInstance().getBoolean(holder.itemView.getContext(), BUDGET_COMPUTE_KEY, false)) {
                            // The context is cast to Activity, so this binder only works in a list
                            // whose item views were inflated with an Activity context.
                            WeddingBudgetDetailActivity.startWithCompute((Activity) holder.itemView.getContext(), true);
                        } else {
                            MarryBudgetActivity.start(holder.itemView.getContext());
                        }
                        break;
                    case "guestseat": //宾客座位
                        SeatHomeActivity.start(holder.itemView.getContext());
                        break;
                }
            }
        });
    }

    static class ToolViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final TextView titleText, subtitleText;
        private final ImageView iconImage;

        ToolViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_layout);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            iconImage = itemView.findViewById(R.id.iv_icon);
        }
    }
}
