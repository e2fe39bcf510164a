/*
 * Shows the hall list for one price package: a header item built from the response's package_info,
 * followed by pages of hall items fetched with the package id from the launching intent.
 * requestPackageHalls builds each page request. onRequestSuccess merges the reply and uses the
 * page value echoed back in the request params to decide between resetting the list and appending
 * to it. A scroll listener fades in the title background and switches between the light and dark
 * title bar styles. The titleBarShown flag makes each switch happen once per threshold crossing
 * rather than on every scroll event. The share button acts on the last successful response.
 */
package com.peltebex.weddinglightning.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DensityUtil;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.hall.bean.HallListBean;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.hall.bean.HallListPriceTopItem;
import com.peltebex.weddinglightning.hall.bean.HallPriceTopBinder;
import com.peltebex.weddinglightning.hall.binder.HallItemBinder;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import com.peltebex.app.statusbar.StatusBarUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class HallListPriceActivity extends HaloBaseRecyclerActivity {
    private View titleBackground;
    private View topLine;
    private FrameLayout titleBarLayout;
    /**
     * Read from the intent in initView and sent as package_id with every page request, both
     * refresh and load-more.
     */
    private String packageId;
    /**
     * Holds the last successful response; the share click reads its share data, so tapping share
     * before the first success does nothing.
     */
    private HallListBean hallListBean;
    /**
     * Running sum of every dy the listener has seen, used as the distance scrolled from the top of
     * the list.
     */
    private int scrollOffset = 0;

    private static final String PACKAGE_PRICE_REQUEST_TAG = "request_package_price_hall";
    /**
     * True while the dark style is shown; the scroll listener checks it so showDarkTitleBar and
     * showLightTitleBar run only when r crosses 0.5.
     */
    private boolean titleBarShown = false;

    /**
     * The id is stored under "package_id", the same key initView reads it back from.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, HallListPriceActivity.class);
        intent.putExtra("package_id", id);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hall_list_price);
    }

    @Override
    public void initView() {
        super.initView();
        packageId = getIntent().getStringExtra("package_id");
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_titlebar);
        titleBackground = findViewById(R.id.bg_top);
        topLine = findViewById(R.id.top_line);
        // The title bar layout is sized to cover the status bar plus a 44dp bar, and the same
        // height sets the scroll distance over which the background fades in.
        int titleBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity()) + DensityUtil.dp2px(this, 44.0F);
        titleBarLayout.getLayoutParams().height = titleBarHeight;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx,
                                   int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                // The fade starts after 200px of scrolling and is clamped to 0..1. For example,
                // with a titleBarHeight of 120px, an offset of 260 gives r = 0.5 (light style
                // kept), 300 gives about 0.83 (dark style), and 400 gives 1.67, clamped to 1.
                float r = (scrollOffset - 200) * 1.0f / titleBarHeight;
                if (r > 1) {
                    r = 1;
                } else if (r < 0) {
                    r = 0.f;
                }
                if (r > 0.5 && !titleBarShown) {
                    showDarkTitleBar();
                } else if (r <= 0.5 && titleBarShown) {
                    showLightTitleBar();
                }
                titleBackground.setAlpha(r);
            }

        });
        // Starts fully transparent, matching r = 0 at the top of the list.
        titleBackground.setAlpha(0);

    }

    @Override
    public void initData() {
        super.initData();
        // The first style is light, which matches the transparent background set in initView.
        showLightTitleBar();
    }


    @Override
    public void initAdapter(MultiTypeAdapter mMultiTypeAdapter) {
        //注册自己的 view provider
        mMultiTypeAdapter.register(HallListItem.class, new HallItemBinder());
        // There are two row types: HallListItem rows for halls and a HallListPriceTopItem row for
        // the package header.
        mMultiTypeAdapter.register(HallListPriceTopItem.class, new HallPriceTopBinder());
    }

    @Override
    public void refreshData() {
        //下拉刷新
        requestPackageHalls(true);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        requestPackageHalls(false);
    }

    //黑色标题栏
    private void showDarkTitleBar() {
        mTopBarBack.setImageResource(R.drawable.btn_back);
        mTopBarRightImage.setImageResource(R.drawable.hall_btn_share);
        mImmersionBar.statusBarDarkFont(true).init();
        titleBarShown = true;
        mTopBarCenterTitle.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
    }

    //白色标题栏
    private void showLightTitleBar() {
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarRightImage.setImageResource(R.drawable.hall_btn_share_white);
        mImmersionBar.statusBarDarkFont(false).init();
        titleBarShown = false;
        mTopBarCenterTitle.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Each level of the response is checked, because the click can come before any
                // response has arrived or when the response has no share data.
                if (hallListBean != null && hallListBean.data != null && hallListBean.data.share != null) {
                    showShareDialog(hallListBean.data.share);
                }
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load takes the non-refresh path, so the page sent is pageIndex + 1 and the
        // success handler increments instead of resetting.
        requestPackageHalls(false);

    }

    private void requestPackageHalls(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // Refresh asks for page "0"; otherwise it asks for the page after pageIndex. For example,
        // pageIndex 1 requests "2", and on success pageIndex becomes 2.
        params.add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("package_id", packageId)
                .build();

        // The third request code depends on isRefresh. The reply comes back to this activity's
        // onRequestSuccess under PACKAGE_PRICE_REQUEST_TAG.
        HttpRequestClient
                .getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001 : 3002, 5004, PACKAGE_PRICE_REQUEST_TAG, params, ApiConstants.PACKAGE_PRICE_HALL_LIST, HallListBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int requstCode, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, requstCode, msg, data);

        switch (tag) {
            case PACKAGE_PRICE_REQUEST_TAG:
                showContentView();
                // Only an iRet of "1" is treated as success; any other value shows the server's
                // info text and the no-network view.
                if ("1".equals(data.iRet)) {
                    hallListBean = (HallListBean) data;
                    // The page sent is read back from the params attached to the response, so the
                    // reset-or-append choice follows the request that produced this reply.
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearData();

                    } else {
                        pageIndex++;
                    }
                    // The header is added only when the list is empty, which means right after
                    // clearData or on the very first page, so it stays as the top row and is never
                    // duplicated.
                    if (items.size() == 0) {
                        addItem(hallListBean.data.package_info, false);
                    }
                    if (hallListBean.data.list != null && hallListBean.data.list.size() > 0) {
                        // The last hall of each page is given no divider line before the page is
                        // appended.
                        hallListBean.data.list.get(hallListBean.data.list.size() - 1).has_line = false;
                        addItems(hallListBean.data.list);
                    }
                    resetRefreshState();
                    // Load-more is closed once the adapter's item count reaches the server's
                    // total.
                    if (getItemCount() >= hallListBean.data.total) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    notifyAdapterChanged();

                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showNoNetworkView();
                }
                break;
        }
    }

}
