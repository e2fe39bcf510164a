/*
 * Shows a store image panel: a title, a ViewPager of images built from bean.item by
 * StoreImagePagerAdapter, and a MagicIndicator tab strip whose titles come from the same list. The
 * holder remembers the bean it last built for. On the first bind, or when a different bean object
 * arrives, a new pager adapter and a new navigator adapter are created, while the ViewPagerHelper
 * link between indicator and pager is made only once per holder. Each tab switches itself between
 * a large selected style and a small deselected style and writes the one-based page number into
 * the index text. Tapping a tab moves the pager. The title and the "/total" text are refreshed on
 * every bind.
 */
package com.peltebex.weddinglightning.homepage.binder.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.homepage.adapter.StoreImagePagerAdapter;
import com.peltebex.weddinglightning.homepage.bean.store.StoreImageBean;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class StoreImagePanelBinder extends ItemViewBinder<StoreImageBean, StoreImagePanelBinder.StoreImageViewHolder> {

    @NonNull
    @Override
    protected StoreImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_store_image_panel, parent, false);
        return new StoreImageViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull StoreImageViewHolder holder, @NonNull StoreImageBean bean) {
        // The pager and navigator are rebuilt whenever the holder is bound to a different bean; the
        // pager binding is made only on a holder's first bind. Every bind updates the title and total.
        if (holder.adapter == null || holder.boundBean != bean) {
            // This has to be read before the next lines assign holder.adapter, because after that
            // the adapter is never null.
            boolean firstBind = holder.adapter == null;
            // The check compares object identity. A new bean with the same content still triggers
            // a rebuild, and binding the same object again skips it.
            holder.boundBean = bean;
            holder.adapter = new StoreImagePagerAdapter(holder.itemView.getContext(), bean.item);
            holder.viewPager.setAdapter(holder.adapter);
            holder.adapter.notifyDataSetChanged();

            holder.navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Counts from the captured bean, so the tab count always matches the pager
                    // built from that same bean.item list.
                    return bean == null ? 0 : bean.item.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No pager indicator is returned, so the selection shows only through the
                    // restyled title views.
                    return null;
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int pos) {
                    // Each tab inflates item_store_image_title. Its TextView sits inside a
                    // FrameLayout, and both are restyled separately.
                    CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                    titleView.setContentView(R.layout.item_store_image_title);

                    final TextView titleName = titleView.findViewById(R.id.tv_store_title);
                    final FrameLayout titleLayout = titleView.findViewById(R.id.fl_store_title);

                    // Both LayoutParams objects are captured by the listener below and changed in
                    // place, not replaced.
                    final FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleName.getLayoutParams();
                    final FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();

                    titleLayoutParams.gravity = Gravity.BOTTOM;
                    // The first tab starts in the large, selected style
                    if (pos == 0) {
                        titleParams.gravity = Gravity.CENTER_VERTICAL;
                        titleLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_30);
                        titleParams.height = (int) context.getResources().getDimension(R.dimen.dp_44);
                        titleParams.width = (int) context.getResources().getDimension(R.dimen.dp_110);
                        titleLayout.setBackgroundResource(R.drawable.store_button_bg);
                        titleName.setBackground(null);
                    } else {
                        // The other tabs start in the small style: 24 by 65 dimension units, dp_5
                        // side margins on the text, and the bordered background on the text rather
                        // than on the layout.
                        titleParams.gravity = Gravity.BOTTOM;
                        titleLayoutParams.rightMargin = titleLayoutParams.leftMargin = 0;
                        titleParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
                        titleParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
                        titleParams.height = (int) context.getResources().getDimension(R.dimen.dp_24);
                        titleParams.width = (int) context.getResources().getDimension(R.dimen.dp_65);
                        titleName.setBackgroundResource(R.drawable.btn_ffffff_bg_eeeeee_w1px_c12dp);
                        titleLayout.setBackground(null);
                    }

                    // pos is always below getCount(), so indexing bean.item here stays in range.
                    titleName.setText(bean.item.get(pos).title);
                    titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            // Selection switches the tab to the large style: dark text at dp_14,
                            // the button background on the outer layout, and a size of 44 by 110.
                            titleParams.gravity = Gravity.CENTER_VERTICAL;
                            titleLayoutParams.gravity = Gravity.BOTTOM;
                            // index counts from zero. Selecting the second tab, for example, shows
                            // "2".
                            holder.index.setText((index + 1) + "");
                            titleName.setTextColor(ContextCompat.getColor(context, R.color.a323038));
                            titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_14));
                            titleLayout.setBackgroundResource(R.drawable.store_button_bg);
                            titleName.setBackground(null);
                            titleParams.height = (int) context.getResources().getDimension(R.dimen.dp_44);
                            titleParams.width = (int) context.getResources().getDimension(R.dimen.dp_110);

                            titleLayoutParams.rightMargin = 0;
                            // Only the first tab gets the dp_30 outer left margin, which insets it
                            // from the start of the strip when it is selected.
                            if (index == 0) {
                                titleLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_30);
                            } else {
                                titleLayoutParams.leftMargin = 0;
                            }

                            // Clears the text margins that onDeselected set (dp_5, dp_6 and
                            // dp_35), so the large style starts from zero margins.
                            titleParams.bottomMargin = 0;
                            titleParams.topMargin = 0;
                            titleParams.rightMargin = 0;
                            titleParams.leftMargin = 0;
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            // Deselection restores the small style: grey text at dp_11, the
                            // bordered background on the text, and a size of 24 by 65.
                            titleParams.gravity = Gravity.BOTTOM;
                            titleName.setTextColor(ContextCompat.getColor(context, R.color.a95949d));
                            titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_11));
                            titleName.setBackgroundResource(R.drawable.btn_ffffff_bg_eeeeee_w1px_c12dp);
                            titleLayout.setBackground(null);
                            titleParams.height = (int) context.getResources().getDimension(R.dimen.dp_24);
                            titleParams.width = (int) context.getResources().getDimension(R.dimen.dp_65);

                            titleParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
                            titleParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp_6);
                            // The first tab uses a dp_35 left margin on the text, while the other
                            // tabs use dp_5. The outer layout's side margins are cleared just
                            // below.
                            if (index == 0) {
                                titleParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_35);
                            } else {
                                titleParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
                            }
                            titleLayoutParams.rightMargin = titleLayoutParams.leftMargin = 0;
                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                        }
                    });
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pos is captured per tab, so each tap moves the pager straight to
                            // that tab's page.
                            holder.viewPager.setCurrentItem(pos);
                        }
                    });
                    return titleView;
                }
            });
            // Installs the rebuilt navigator adapter into the same navigator object the holder
            // created.
            holder.indicator.setNavigator(holder.navigator);
            if (firstBind) {
                // ViewPagerHelper.bind registers a page-change listener on the pager. Calling it
                // again on each rebuild would stack another listener on the same pager.
                ViewPagerHelper.bind(holder.indicator, holder.viewPager);
            }
        }
        holder.title.setText(bean.title);
        // The size comes from the current bean. For example, five images show "/5".
        holder.totalNum.setText("/" + bean.item.size());
    }


    /**
     * Finds the header views and creates a single CommonNavigator with skim-over enabled. That
     * navigator is reused for every bean the holder shows.
     */
    static class StoreImageViewHolder extends RecyclerView.ViewHolder {

        public HLTextView totalNum;
        public HLTextView index;
        public ViewPager viewPager;
        public MagicIndicator indicator;
        public HLTextView title;
        public StoreImagePagerAdapter adapter;
        public CommonNavigator navigator;
        /**
         * Package-private identity key that onBindViewHolder compares against to decide whether to
         * rebuild.
         */
        StoreImageBean boundBean;


        StoreImageViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            index = itemView.findViewById(R.id.tv_index);
            totalNum = itemView.findViewById(R.id.tv_num_total);
            indicator = itemView.findViewById(R.id.magic_indicator);
            viewPager = itemView.findViewById(R.id.view_pager);
            navigator = new CommonNavigator(itemView.getContext());
            navigator.setSkimOver(true);
        }


    }
}
