/*
 * Shows the user's history in three swipeable tabs and lets the user wipe it through a server
 * request. initView looks up the views and shows the clear button disabled; only
 * enableClearButton, the ClearHistoryListener callback, switches it on. requestNetData builds the
 * pages, titles and indicator in setupTabs. Tapping clear opens a full-screen confirmation popup,
 * and confirming sends the clear request. onRequestSuccess matches the request's tag and shows the
 * server's message; on a return code of "1" it also disables the button again and has each tab
 * fragment reload.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.bean.HistoryClearBean;
import com.peltebex.weddinglightning.usercenter.fragment.CaseFragment;
import com.peltebex.weddinglightning.usercenter.fragment.HotelFragment;
import com.peltebex.weddinglightning.usercenter.fragment.QaFragment;
import com.peltebex.weddinglightning.usercenter.listener.ClearHistoryListener;
import com.peltebex.weddinglightning.view.DrawableIndicator;
import com.peltebex.weddinglightning.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddinglightning.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ToastUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MineHistoryActivity extends HaloBaseHttpAppActivity implements ClearHistoryListener {

    /**
     * Tab pages in display order; index i pairs with titles.get(i), so both lists must be filled
     * in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept apart from the fragments list so resetAfterClear can ask each page to refresh; they
     * stay null until setupTabs runs.
     */
    private CaseFragment caseFragment;
    private HotelFragment hotelFragment;
    private QaFragment qaFragment;
    //顶部 tab
    private MagicIndicator magicIndicator;
    //    上方控件
    private ImageView backButton;
    private CommonNavigator navigator;
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private TextView clearButton;

    /**
     * Holds the latest confirmation popup so the cancel and confirm handlers can dismiss it; each
     * showClearDialog call replaces it with a new window.
     */
    private PopupWindow popupWindow;
    /**
     * Sent with the clear request and compared in onRequestSuccess to pick that response out from
     * other requests reaching the same callback.
     */
    private static final String clearHistoryRequestTag = "REQUEST_CLEAR_HISTORY";

    /**
     * The slide animations replace the default transition; overridePendingTransition has to follow
     * startActivity directly to apply to it.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineHistoryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_ask_answer);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Starts visible but disabled and dimmed; resetAfterClear returns it to this same state
        // with the same color.
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setEnabled(false);
        clearButton.setTextColor(Color.parseColor("#BCBCC1"));
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
    }

    private void showClearDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_clear_history, null, false);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the popup closes; its result arrives later in
                // onRequestSuccess, so dismissing here does not wait for the server.
                requestClearHistory();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // The -1 sizes are MATCH_PARENT for width and height, so the popup covers the window, and
        // focusable true lets it take touches and key events.
        popupWindow = new PopupWindow(contentView, -1, -1, true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With clipping off, the full-size popup may extend past the screen bounds, and it is
        // placed at the top-left (0, 0) of mDecorView's window.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sends an empty parameter entity to ApiConstants.HISTORY_CLEAR, parses the reply as
     * HistoryClearBean, and reports to this activity under clearHistoryRequestTag.
     */
    private void requestClearHistory() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2005, 4001, 3002, 5002, clearHistoryRequestTag, entity, ApiConstants.HISTORY_CLEAR, HistoryClearBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestCode, int id, String message, BaseHaloBean data) {
        super.onRequestSuccess(requestCode, id, message, data);
        if (clearHistoryRequestTag.equals(requestCode)) {
            // The server's info text is shown either way; only an iRet of exactly "1" resets the
            // screen, and any other value, null included, leaves the button and lists unchanged.
            if ("1".equals(data.iRet)) {
                ToastUtil.show(getContext(), data.info);
                resetAfterClear();
            } else {
                ToastUtil.show(getContext(), data.info);
            }
        }
    }

    /**
     * A failed clear gets no handling here beyond the base class; the button stays enabled, so the
     * user can try again.
     */
    @Override
    public void onRequestFailed(String requestCode, int id, String message, BaseHaloBean data) {
        super.onRequestFailed(requestCode, id, message, data);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        setupTabs();
    }

    private void setupTabs() {
        // Both lists are cleared first so a repeated call rebuilds three tabs instead of appending
        // a second set.
        titles.clear();
        titles.add("案例");
        titles.add("酒店");
        titles.add("问答");
        fragments.clear();
        // New instances replace any earlier ones, so the fields used by resetAfterClear point at
        // the pages handed to the adapter below.
        caseFragment = new CaseFragment();
        hotelFragment = new HotelFragment();
        qaFragment = new QaFragment();
        fragments.add(caseFragment);
        fragments.add(hotelFragment);
        fragments.add(qaFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            // position is final so the click listener can capture it; tapping title 1 moves the
            // pager to hotelFragment's page.
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setMinScale(0.86f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // dp values go through the screen density: at density 2.0, 27 x 10 dp becomes 54 x
                // 20 px, and the 2 dp Y offset becomes 4 px.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // bind forwards the pager's scroll and selection events to the indicator so the highlight
        // follows swipes; the title click listeners handle the other direction.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        this.showContentView();
    }


    /**
     * The darker text color marks the button as active; resetAfterClear switches back to the dim
     * one.
     */
    @Override
    public void enableClearButton() {
        clearButton.setEnabled(true);
        clearButton.setTextColor(Color.parseColor("#323038"));
    }

    /**
     * Runs only after a successful clear. The button goes back to its disabled look until
     * enableClearButton is called again. Each fragment then refreshes, and the null checks cover a
     * reply arriving before setupTabs has created the fragments.
     */
    private void resetAfterClear() {
        clearButton.setEnabled(false);
        clearButton.setTextColor(Color.parseColor("#BCBCC1"));
        if (caseFragment != null) {
            caseFragment.refreshData();
        }
        if (hotelFragment != null) {
            hotelFragment.refreshData();
        }
        if (qaFragment != null) {
            qaFragment.refreshData();
        }
    }

}
