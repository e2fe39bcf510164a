/*
 * Shows a row of tab chips with MagicIndicator's CommonNavigator and reports which chip was
 * tapped. Each bind builds a new navigator whose adapter creates one CommonPagerTitleView per
 * entry in the TabBean's list; chip width depends on the tab type, and text colour and background
 * change on select and deselect. A tap marks only that entry as is_selected and calls the listener
 * with the entry's start_index, the bean and the chip position. After the navigator is set, the
 * selection stored in the bean is restored. The binder keeps the last bound holder, which callers
 * can read through getHolder.
 */
package com.peltebex.weddinglightning.hotel.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.hotel.bean.TabBean;

import me.drakeet.multitype.ItemViewBinder;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabBinder extends ItemViewBinder {

    @NonNull
    protected TabBinder.TabViewHolder newViewHolder(@NonNull
                                                            LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_top_tab, parent, false);
        return new TabViewHolder(root);
    }

    public interface OnTabClickListener {
        void onTabSelected(int position, TabBean bean, int index);
    }

    private OnTabClickListener listener;

    /**
     * Returns this so the call can be chained when the binder is registered.
     */
    public TabBinder setListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private MagicIndicator indicator;
        private CommonNavigator navigator;

        TabViewHolder(View root) {
            super(root);
            indicator = root.findViewById(R.id.magic_indicator);
        }

        public void bind(final TabBean tab) {
            // A new navigator and adapter are made on every bind, so titles always match the bean
            // being bound and never a previous one.
            navigator = new CommonNavigator(itemView.getContext());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The chip count is the size of the bean's list; a null bean gives no chips.
                    return tab == null ? 0 : tab.list.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator is drawn, so only the chip's own colour and background show
                    // which chip is selected.
                    return null;
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int position) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(R.layout.item_cover_tag);

                    // load custom layout
                    final TextView tagText = commonPagerTitleView.findViewById(R.id.tv_hall_tag);
                    tagText.setText(tab.list.get(position).tab_tab_title);

                    if (tab != null) {
                        // Width depends on type: "hall" chips are dp_45 wide, while "hotel" and
                        // any other type are dp_40.
                        switch (tab.type) {
                            case "hotel":
                                tagText.setWidth((int) context.getResources().getDimension(R.dimen.dp_40));
                                break;
                            case "hall":
                                tagText.setWidth((int) context.getResources().getDimension(R.dimen.dp_45));
                                break;
                            default:
                                tagText.setWidth((int) context.getResources().getDimension(R.dimen.dp_40));
                                break;
                        }

                    }

                    // Selection style: the selected chip gets white text on the
                    // btn_fe246c_bg_c11dp background, and a deselected chip gets a323038 text with
                    // no background. Leave and enter progress are ignored.
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            tagText.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tagText.setBackgroundResource(R.drawable.btn_fe246c_bg_c11dp);
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            tagText.setTextColor(ContextCompat.getColor(context, R.color.a323038));
                            tagText.setBackground(null);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        }

                        @Override
                        public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        }
                    });

                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All flags are cleared before one is set, so exactly one entry is
                            // selected after a tap; this is the state that the restore step below
                            // reads on the next bind.
                            for (int i = 0; i < tab.list.size(); i++) {
                                tab.list.get(i).is_selected = false;
                            }
                            tab.list.get(position).is_selected = true;
                            // The first argument is the entry's start_index, not the chip
                            // position; the chip position is passed as the third argument.
                            listener.onTabSelected(tab.list.get(position).start_index, tab, position);
                        }
                    });

                    return commonPagerTitleView;
                }


            });
            indicator.setNavigator(navigator);
            // If the bean as a whole is not marked selected, -1 is sent instead of a chip index.
            // Otherwise each entry flagged is_selected is passed to onPageSelected, and after a
            // tap only one entry carries that flag.
            if (!tab.is_selected) {
                navigator.onPageSelected(-1);
            } else {
                for (int i = 0; i < tab.list.size(); i++) {
                    if (tab.list.get(i).is_selected) {
                        navigator.onPageSelected(i);
                    }
                }
            }
        }
    }

    /**
     * Holds the last holder passed to bind and is overwritten on each bind, so with several tab
     * rows it refers only to the most recent one.
     */
    private TabViewHolder holder;

    public TabViewHolder getHolder() {
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object bean) {
        bind((TabViewHolder) holder, (TabBean) bean);
    }

    /**
     * The holder is stored before the null check, so getHolder returns it even when the bean is
     * null and nothing is bound.
     */
    protected void bind(@NonNull TabViewHolder holder, @NonNull TabBean bean) {
        this.holder = holder;
        if (bean != null) {
            holder.bind(bean);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                                 inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }
}
