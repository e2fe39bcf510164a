/*
 * Binds one plan card: cover image, price or display text, style, title, selection icon and VR
 * button. Taps on the selection icon and on the card go to callbacks set through the chainable
 * setters. The VR button posts an OnUnityEvent when the plan has a version. The card's left margin
 * depends on its position and the list size, giving the leading cards a wider inset.
 */
package com.peltebex.weddinglightning.hall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.eventbus.OnUnityEvent;
import com.peltebex.weddinglightning.price.PriceTextHelper;

import library.common.ValueCallback2;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class GoodsItemAdapter extends ItemViewBinder<BasePlanBean, GoodsItemAdapter.GoodsItemViewHolder> {
    /**
     * selectListener is called without a null check, so it must be set before any selection icon
     * is tapped; clickListener is optional.
     */
    private ValueCallback2<BasePlanBean> selectListener;
    private ValueCallback2<BasePlanBean> clickListener;
    /**
     * Holds only the params of the card bound most recently and is overwritten on each bind.
     */
    private LinearLayout.LayoutParams layoutParams;


    @NonNull
    @Override
    protected GoodsItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hall_detail_goods_item, parent, false);
        return new GoodsItemViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(@NonNull GoodsItemViewHolder holder, @NonNull final BasePlanBean bean) {
        // The card's own LayoutParams object is changed in place, so the new margin takes effect
        // on the next layout pass.
        layoutParams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();

        // With more than two items, positions 0 and 1 get dp_20 and the rest dp_5; with 5 items, 0
        // and 1 get 20 while 2 to 4 get 5. In the two-row horizontal grid of GoodsPanelAdapter,
        // those two cards form the first column. With two or fewer items, only position 0 gets
        // dp_20.
        if (getAdapter().getItemCount()>2) {
            if (getPosition(holder) == 0 || getPosition(holder) == 1) {
                layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
            }else{
                layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_5);
            }
        }else{
            if (getPosition(holder) == 0) {
                layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
            } else {
                layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_5);
            }
        }


        holder.coverView.loadImageFromUrl(bean.cover, LoadingImageView.Type.MIDDLE);

        // 判断显示价格还是显示文字
        if(!TextUtils.isEmpty(bean.show_price)){
            // INVISIBLE rather than GONE, so the price row keeps its layout while the show_price
            // text replaces the numeric price.
            holder.afterPriceView.setVisibility(View.INVISIBLE);
            holder.priceView.setText(bean.show_price);
        }else{
            // Without display text, the sell price is handed to PriceTextHelper together with both
            // price views.
            PriceTextHelper.setPriceText(bean.sell_price,holder.priceView,holder.afterPriceView);
        }
        holder.styleView.setText(bean.style);
        holder.titleView.setText(bean.title);
        // The icon mirrors isSelected, which GoodsPanelAdapter flips when a selection happens.
        if (bean.isSelected) {
            holder.selectIcon.setImageResource(R.drawable.wedding_detail_icon_s);
        } else {
            holder.selectIcon.setImageResource(R.drawable.wedding_detail_icon_u);
        }

        // Listeners are set again on every bind so that they capture the bean now shown in this
        // recycled holder.
        holder.selectIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                selectListener.onResult(bean);
            }
        });

        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onResult(bean);
                }
            }
        });
        // With no version the button turns grey and its listener is cleared, so a recycled card
        // cannot keep the VR action of a previous plan.
        if (TextUtils.isEmpty(bean.version)) {
            holder.vrButton.setBackgroundResource(R.drawable.btn_c2c5d2_bg_c14dp);
            holder.vrButton.setOnClickListener(null);
            holder.vrButton.setText("暂无VR效果");
        } else {
            holder.vrButton.setBackgroundResource(R.drawable.btn_f73069_fc5397_bg_c14dp);
            holder.vrButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The plan's version and title are passed on the event bus to whatever handles
                    // the VR view.
                    EventBus.getDefault().post(new OnUnityEvent(bean.version, bean.title));
                }
            });
            holder.vrButton.setText("立即看效果");
        }

    }


    /**
     * Caches the card's views, looked up once per inflated row.
     */
    static class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private LoadingImageView coverView;
        private HLTextView priceView;
        private HLTextView afterPriceView;
        private ImageView selectIcon;
        private HLTextView titleView;
        private HLTextView styleView;
        private HLTextView vrButton;

        public GoodsItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            afterPriceView = (HLTextView) itemView.findViewById(R.id.tv_price_after);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_title);
            priceView = (HLTextView) itemView.findViewById(R.id.tv_price);
            styleView = (HLTextView) itemView.findViewById(R.id.tv_style);
            vrButton = (HLTextView) itemView.findViewById(R.id.tv_vr);
        }

    }

    /**
     * Returns this, so it can be chained with setClickListener when the binder is registered.
     */
    public GoodsItemAdapter setSelectListener(ValueCallback2<BasePlanBean> listener) {
        this.selectListener = listener;
        return this;
    }

    public GoodsItemAdapter setClickListener(ValueCallback2<BasePlanBean> listener) {
        this.clickListener = listener;
        return this;
    }
}
