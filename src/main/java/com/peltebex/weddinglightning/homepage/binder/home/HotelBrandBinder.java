/*
 * Renders the home page's hotel brand panel: a header with a title and a more link, a strip of
 * brand logo tabs in a MagicIndicator, and a ViewPager holding every hotel of every brand. The
 * first bind flattens the brands' hotel lists into one list for a shared HotelBrandAdapter. During
 * that pass each brand records its first page and each hotel records its brand index. Tabs and
 * pages are then linked both ways: a tab tap jumps to the brand's first hotel, and a page change
 * highlights the owning brand's tab. Tapping more posts a HomeChangePageEvent on the default
 * EventBus.
 */
package com.peltebex.weddinglightning.homepage.binder.home;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.eventbus.HomeChangePageEvent;
import com.peltebex.weddinglightning.homepage.adapter.HotelBrandAdapter;
import com.peltebex.weddinglightning.homepage.bean.home.BrandHotelItem;
import com.peltebex.weddinglightning.homepage.bean.home.BrandItem;
import com.peltebex.weddinglightning.homepage.bean.home.ShanIndexHotelBrandBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.common.ImageLoader;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import static library.util.ListUtils.count;

public class HotelBrandBinder extends me.drakeet.multitype.ItemViewBinder<ShanIndexHotelBrandBean, HotelBrandBinder.HotelBrandHolder> {

    @NonNull
    @Override
    protected HotelBrandHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_hotel_brand_panel, parent, false);
        return new HotelBrandHolder(view);
    }

    /**
     * Not static, so the constructor can read the binder's shared adapter field.
     */
    class HotelBrandHolder extends RecyclerView.ViewHolder {

        private FrameLayout topLayout;
        private HLTextView moreText;
        private HLTextView titleView;
        private MagicIndicator indicator;
        private ViewPager pager;
        private CommonNavigator navigator;
        /**
         * Guards the per-holder wiring, so the navigator adapter and the page change listener are
         * attached only once; another pass would add a second page listener.
         */
        private boolean navigatorBound;

        HotelBrandHolder (View itemView) {
            super(itemView);

            topLayout = itemView.findViewById(R.id.fl_top);
            moreText = itemView.findViewById(R.id.tv_hotel_more);

            //顶部高度加上状态栏高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the header height is the dp_130 dimension plus the status bar
                // height. For example, 390px plus a 72px status bar gives 462px.
                topLayout.getLayoutParams().height = (int) (itemView.getContext().getResources().getDimension(R.dimen.dp_130) + StatusBarUtil.getStatusBarHeight(itemView.getContext()));
            } else {
                // Below KitKat only the base dimension is used.
                topLayout.getLayoutParams().height = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_130);
            }

            titleView = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.magic_indicator);

            //酒店品牌
            pager = itemView.findViewById(R.id.view_pager);
            navigator = new CommonNavigator(itemView.getContext());
            navigator.setSkimOver(true);

            // For a holder created before the first bind, adapter is still null here;
            // onBindViewHolder sets the built adapter on that pager itself.
            pager.setAdapter(adapter);
            pager.setPageMargin(0);
            // Keeps up to three pages on each side of the current one attached, trading memory for
            // smoother swipes.
            pager.setOffscreenPageLimit(3);

        }

    }

    /**
     * Shared by the binder and built only on the first bind. Each holder sets up its tabs once;
     * later binds refresh only the title and the more link.
     */
    private HotelBrandAdapter adapter;

    /**
     * Flattened hotels in brand order. A pager position is an index into this list, which is how
     * onPageSelected finds a page's brand through tab_index.
     */
    private List<BrandHotelItem> tabItems;

    @Override
    protected void onBindViewHolder(@NonNull HotelBrandHolder holder, @NonNull ShanIndexHotelBrandBean item) {

        // The flattening runs only while adapter is null, so tabItems and every start_index come
        // from the bean of the first bind.
        if (adapter == null) {

            //所有的品牌酒店信息
            tabItems = new ArrayList<>();

            //统计每个tab的起始位置
            int tabStartPosition = 0;
            // Worked example: brands with 3, 0 and 2 hotels get start_index 0, 3 and 3. tabItems
            // then holds 5 hotels whose tab_index values are 0, 0, 0, 2, 2.
            for (int i = 0; i < count(item.item); i++) {
                BrandItem tabBean = item.item.get(i);
                tabBean.start_index = tabStartPosition;
                for (int j = 0; j < count(tabBean.hotel); j++) {
                    tabBean.hotel.get(j).tab_index = i;
                    tabItems.add(tabBean.hotel.get(j));
                }

                // Advances by this brand's hotel count, so the next brand starts on the page right
                // after this brand's last hotel.
                tabStartPosition += count(tabBean.hotel);
            }

            adapter = new HotelBrandAdapter(holder.itemView.getContext(), tabItems);
            holder.pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (!holder.navigatorBound) {
            holder.navigatorBound = true;

            //初始化导航
            holder.navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // There is one tab per brand, not per hotel. The count is read from the bean
                    // captured at the first wiring.
                    return item == null ? 0 : item.item.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator line is drawn. The selection is shown by restyling the title
                    // view in the listener below.
                    return null;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(R.layout.item_home_hotel_brand_logo);

                    LinearLayout hotelLayout = commonPagerTitleView.findViewById(R.id.ll_hotel_logo);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hotelLayout.getLayoutParams();
                    // Only the first tab gets the dp_13 left inset. Every tab gets the dp_1 right
                    // margin.
                    if (index == 0) {//第一条
                        lp.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_13);
                        lp.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_1);
                    } else {
                        lp.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_1);
                    }

                    final TextView nameView = commonPagerTitleView.findViewById(R.id.tv_hotel_name);
                    final CircleImageView logoView = commonPagerTitleView.findViewById(R.id.iv_hotel_logo);
                    nameView.setText(item.item.get(index).title);
                    ImageLoader.loadImageNoPlaceholder(context, item.item.get(index).logo, logoView);

                    // Selection gives the name the theme color and the logo a dp_2 border in that
                    // color. Deselection returns the name to a323038 and the logo to a 1px dfdfdf
                    // border.
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                        @Override
                        public void onSelected(int index, int totalCount) {

                            nameView.setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));

                            logoView.setBorderColor(ContextCompat.getColor(context, R.color.app_theme_color));
                            logoView.setBorderWidth((int) context.getResources().getDimension(R.dimen.dp_2));

                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {

                            nameView.setTextColor(ContextCompat.getColor(context, R.color.a323038));

                            logoView.setBorderColor(ContextCompat.getColor(context, R.color.dfdfdf));
                            logoView.setBorderWidth(1);

                        }

                        // Scroll progress is not animated; only the selected and deselected end
                        // states change the look.
                        @Override
                        public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

                        }

                        @Override
                        public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

                        }
                    });

                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.e("index", "index" + index);
                            // Jumps to the brand's first hotel page. In the example above, tapping
                            // tab 2 moves the pager to page 3.
                            holder.pager.setCurrentItem(item.item.get(index).start_index);
                        }
                    });

                    return commonPagerTitleView;
                }
            });
            // Attaches the configured navigator to the indicator view so the tabs are laid out
            // inside it.
            holder.indicator.setNavigator(holder.navigator);


            //滑动监听
            holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float v, int i1) {
                }

                @Override
                public void onPageSelected(int pos) {
                    Logger.e("onPageSelected", "position" + pos);
                    // Maps the hotel page to its brand before telling the navigator, so page 4 in
                    // the example selects tab 2. The zero-offset onPageScrolled call settles the
                    // tab strip on that tab, because the pager's own scroll callback is not
                    // forwarded.
                    holder.navigator.onPageSelected(tabItems.get(pos).tab_index);
                    holder.navigator.onPageScrolled(tabItems.get(pos).tab_index, 0, 0);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Logger.e("onPageScrollStateChanged", "state" + state);
                    // Forwards the pager's idle, dragging and settling states so the navigator
                    // follows the swipe state.
                    holder.navigator.onPageScrollStateChanged(state);
                }
            });

        }

        holder.titleView.setText(item.title);
        holder.moreText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Only posts the event with 0; this binder does not switch pages itself.
                org.greenrobot.eventbus.EventBus.getDefault().post(new HomeChangePageEvent(0));
            }
        });

    }

}
