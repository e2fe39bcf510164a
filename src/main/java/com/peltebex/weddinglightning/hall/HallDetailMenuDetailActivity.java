/*
 * Shows one wedding hall menu package and lets the user pick a sub-package and a table count, then
 * hands the choice back to the caller. start launches the screen with the WeddingMenuItem under
 * the extra key weddingMenuItem and request code 0x1015. initView reads that item and finds the
 * views, registerListener wires the buttons, and requestNetData builds one tab and fragment per
 * entry in menuItem.list and fills the texts. These later steps use fields set in initView, so
 * they rely on the base class calling initView first. Confirming returns HallDetailSelectedData
 * with result code 0x2040.
 */
package com.peltebex.weddinglightning.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.hall.bean.HallDetailPriceBean;
import com.peltebex.weddinglightning.hall.bean.HallDetailSelectedData;
import com.peltebex.weddinglightning.hall.bean.WeddingMenuItem;
import com.peltebex.weddinglightning.hall.detail.MenuDetailFragment;
import com.peltebex.weddinglightning.hall.dialog.TableNumEditDialog;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.common.numeric.NumberUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HallDetailMenuDetailActivity extends HaloBaseHttpAppActivity {
    private ImageView closeButton;
    private HLTextView menuNameView;
    private HLTextView menuPriceView;
    private ImageView deskMinusButton;
    private HLTextView orderDeskNumView;
    private ImageView deskAddButton;
    private HLTextView minDeskNumView;
    private HLTextView joinPackageView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private HLTextView otherTitleView;
    private HLTextView serviceFeeView;
    private HLTextView otherContentView;

    /**
     * Parallel lists: titles.get(i) labels the tab whose page is fragments.get(i).
     * initPagerAndNavigator rebuilds both together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private CommonNavigator navigator;

    /**
     * The item passed in through the intent. Its list, cate, table_count and min_order_table_num
     * decide the tabs and the table count rules.
     */
    private WeddingMenuItem menuItem;

    /**
     * Zero means no count has been chosen: the dialog then opens with an empty field, and the
     * result sends "0". Shared by the plus and minus buttons, the dialog and the result.
     */
    private int tableNum;//桌数

    /**
     * Kept so finish can dismiss the dialog if it is still showing.
     */
    private TableNumEditDialog deskDialog;
    /**
     * A compile-time constant, so it can serve as a case label in onRequestSuccess.
     */
    private static final String requestPriceTag = "REQUEST_PRICE";
    /**
     * Set from a successful price response just before the activity closes.
     */
    private HallDetailPriceBean priceBean;

    /**
     * 页面跳转
     */
    public static void start(Activity activity, WeddingMenuItem item) {
        // Request code 0x1015 lets the calling activity match the result sent by the join button.
        Intent i = new Intent(activity, HallDetailMenuDetailActivity.class);
        i.putExtra("weddingMenuItem", item);
        activity.startActivityForResult(i, 0x1015);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish, replacing the default transition
        // with a slide to the bottom.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);

        // Dismissing here keeps the table count dialog from outliving the finishing activity.
        if (deskDialog != null) {
            deskDialog.dismiss();
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_detail_menu_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Null if the extra is absent; initPagerAndNavigator and requestNetData check for null
        // before reading it.
        menuItem = (WeddingMenuItem) getIntent().getSerializableExtra("weddingMenuItem");

        closeButton = (ImageView) findViewById(R.id.iv_close);
        menuNameView = (HLTextView) findViewById(R.id.tv_menu_name);
        menuPriceView = (HLTextView) findViewById(R.id.tv_menu_price);
        deskMinusButton = (ImageView) findViewById(R.id.iv_desk_minus);
        orderDeskNumView = (HLTextView) findViewById(R.id.tv_order_desk_num);
        minDeskNumView = (HLTextView) findViewById(R.id.tv_min_desk_num);
        joinPackageView = (HLTextView) findViewById(R.id.tv_join_package);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        deskAddButton = (ImageView) findViewById(R.id.iv_desk_add);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        otherTitleView = (HLTextView) findViewById(R.id.tv_other_title);
        serviceFeeView = (HLTextView) findViewById(R.id.tv_service_fee);
        otherContentView = (HLTextView) findViewById(R.id.tv_other_content);

        // Tapping the count opens the input dialog, as an alternative to the plus and minus
        // buttons.
        orderDeskNumView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showDeskCountDialog();
            }
        });
    }

    /**
     * 初始化ViewPager和TabLayout
     */
    private void initPagerAndNavigator() {
        // Clearing first keeps a repeated call from duplicating tabs, because the navigator
        // adapter below reads titles live.
        titles.clear();
        fragments.clear();

        if (menuItem != null) {
            if (menuItem.list != null && menuItem.list.size() > 0) {
                for (int i = 0; i < menuItem.list.size(); i++) {
                    // The tab label is the entry title with a 套 suffix; requestNetData matches
                    // against the raw title, not this label.
                    titles.add(menuItem.list.get(i).title + "套");
                    fragments.add(MenuDetailFragment.newInstance(menuItem.list.get(i)));
                }
            }
        }

        // With a null or empty list both lists stay empty and the pager gets no pages.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));

        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts the titles list each time it is asked, so the tab count follows the
                // list's contents.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 27 by 10 dp and shifted by 2 dp, each converted to
                // pixels for the device density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(index));
                scaleTransitionPagerTitleView.setTextSize(17);
                // Unselected titles shrink to 0.88 scale and take the normal color; the selected
                // title takes the selected color.
                scaleTransitionPagerTitleView.setMinScale(0.88f);
                scaleTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                scaleTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each tab's click handler opens its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator and the pager in step for swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        showContentView();
    }

    @Override
    public void registerListener() {
        super.registerListener();

        closeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HallDetailMenuDetailActivity.this.finish();
            }
        });

        deskMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts above zero. Dropping below the minimum resets to 0, e.g. with a
                // minimum of 10, pressing at 10 gives 0, not 9. An empty min_order_table_num
                // counts as a minimum of 0.
                if (tableNum > 0) {
                    tableNum--;
                    if (tableNum < NumberUtils.parseIntOrZero(menuItem.min_order_table_num)) {
                        tableNum = 0;
                    }
                    orderDeskNumView.setText(String.valueOf(tableNum));
                }
            }
        });

        deskAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rising from below the minimum jumps straight to it: with a minimum of 10, one
                // tap from 0 gives 10. This button sets no upper bound.
                tableNum++;
                if (tableNum < NumberUtils.parseIntOrZero(menuItem.min_order_table_num)) {
                    tableNum = NumberUtils.parseIntOrZero(menuItem.min_order_table_num);
                }
                orderDeskNumView.setText(String.valueOf(tableNum));
            }
        });

        joinPackageView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HallDetailSelectedData selectedData = new HallDetailSelectedData();
                selectedData.menuSelectedId = menuItem.id;
                // The category is the title of the tab in view, found by pager position because
                // tabs follow menuItem.list order.
                selectedData.menuSelectedCate = menuItem.list.get(viewPager.getCurrentItem()).title;
                // A count that was never chosen is sent as "0".
                selectedData.orderDesk = String.valueOf(tableNum);

                Intent intent = new Intent();
                intent.putExtra("hallDetailSelectedData", selectedData);
                // Result code 0x2040 plus the selection, which the caller reads under the key
                // hallDetailSelectedData.
                setResult(0x2040, intent);
                finish();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Tabs are built before a stored category is looked up, because selecting a page needs the
        // adapter in place.
        initPagerAndNavigator();

        if (menuItem != null) {
            // When cate is set, table_count seeds the counter and the tab whose title equals cate
            // is selected. The first match wins; with no match the first tab stays selected.
            if (!TextUtils.isEmpty(menuItem.cate)) {
                tableNum = Integer.parseInt(menuItem.table_count);
                orderDeskNumView.setText(menuItem.table_count);
                for (int i = 0; i < menuItem.list.size(); i++) {
                    if (menuItem.list.get(i).title.equals(menuItem.cate)) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }

            // The minimum note appears only for a non-empty value other than "0"; for example "10"
            // shows 10桌起订.
            if (!TextUtils.isEmpty(menuItem.min_order_table_num)) {
                if (!"0".equals(menuItem.min_order_table_num)) {
                    minDeskNumView.setText(menuItem.min_order_table_num + "桌起订");
                }
            }

            menuNameView.setText(menuItem.name);
            // The price is shown as ¥ plus package_price per table, with no number formatting.
            menuPriceView.setText("¥" + menuItem.package_price + "/桌");
            serviceFeeView.setText(menuItem.service_fee);
            // The extra section's title and content are shown or hidden together.
            if (!TextUtils.isEmpty(menuItem.present_project)) {
                otherContentView.setVisibility(View.VISIBLE);
                otherTitleView.setVisibility(View.VISIBLE);
                otherContentView.setText(menuItem.present_project);
            } else {
                otherContentView.setVisibility(View.GONE);
                otherTitleView.setVisibility(View.GONE);
            }
        }
    }

    private void showDeskCountDialog() {
        // The current count prefills the dialog, with "0" replaced by an empty string so the field
        // starts blank. table_count and the minimum are parsed to ints and passed alongside.
        deskDialog = (TableNumEditDialog) new TableNumEditDialog(HallDetailMenuDetailActivity.this, NumberUtils.parseIntOrZero(menuItem.table_count), NumberUtils.parseIntOrZero(menuItem.min_order_table_num), "0".equals(orderDeskNumView.getText().toString()) ? "" : orderDeskNumView.getText().toString(),
                new TableNumEditDialog.TableNumListener() {
                    @Override
                    public void onConfirm(String desk) {
                        // A confirmed value updates both the label and tableNum, which the buttons
                        // and the result read.
                        orderDeskNumView.setText(desk);
                        tableNum = NumberUtils.parseIntOrZero(desk);
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .show();
    }

    /**
     * 请求接口
     */
    private void requestPrice() {
        // Sends the hall id, the menu id, the current tab's title and the table count.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("hall_id", menuItem.hall_id)
                .add("menu_id", menuItem.id)
                .add("menu_cate", menuItem.list.get(viewPager.getCurrentItem()).title)
                .add("table_num", String.valueOf(tableNum))
                .build();
        // The reply comes back to this activity's onRequestSuccess or onRequestFailed, tagged with
        // requestPriceTag.
        HttpRequestClient.getInstance(this).requestWithSourceAndRetry(2001, 4002, 3002, 5002, requestPriceTag, entity, ApiConstants.HALL_PRICE_URL, HallDetailPriceBean.class, this);
    }


    @Override
    public void onRequestSuccess(String requestTag, int tag, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, tag, message, baseHaloBean);
        switch (requestTag) {
            case requestPriceTag:
                // An iRet of "1" marks success: the bean is kept and the activity closes. Any
                // other value shows the no-network view and a toast with the server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    priceBean = (HallDetailPriceBean) baseHaloBean;
                    closeActivity();
                } else {
                    showNoNetworkView();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int tag, String message, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, tag, message, baseHaloBean);
    }
}
