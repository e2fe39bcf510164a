/*
 * Shows the plan tab: a RecyclerView listing the plan goods, followed by a single banner row.
 * dismissProgressDialog refreshes the city label and, when a "hladcode" value is stored, sends the
 * list request through initImmersionBar. A successful reply stores the PlanListBean, and
 * registerEventBus rebuilds the shared items list from it. A city-change event reloads right away
 * when the fragment is in front and otherwise defers the reload until resume. The header leads to
 * hotel search, to the city picker, and to messaging or quick login depending on login state.
 */
package com.peltebex.weddinglightning.homepage.fragment;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import library.util.ToastUtil;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.bean.DataEventParams;
import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.CommonParams;
import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.CityChangeEvent;
import com.peltebex.weddinglightning.homepage.ChooseCityActivity;
import com.peltebex.weddinglightning.homepage.bean.BannerBean;
import com.peltebex.weddinglightning.homepage.bean.plan.PlanListBean;
import com.peltebex.weddinglightning.homepage.bean.plan.PlanListData;
import com.peltebex.weddinglightning.homepage.bean.plan.PlanListItem;
import com.peltebex.weddinglightning.homepage.binder.BannerAdBinder;
import com.peltebex.weddinglightning.homepage.binder.plan.PlanPanelBinder;
import com.peltebex.weddinglightning.hotel.HotelSearchListActivity;

import library.base.bean.BaseHaloBean;
import library.util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanFragment extends BaseFragment {

    private static final String REQUEST_PLAN_LIST = "REQUEST_PLAN_LIST";
    private FrameLayout titleLayout;
    private HLTextView locationText;
    private ImageView serviceIcon;
    private RecyclerView planList;
    private MultiTypeAdapter adapter;
    private Items items;
    private LinearLayout searchLayout;
    private PlanListBean planListBean;

    /**
     * items is created here so that the adapter set up in initView and the rebuild in
     * registerEventBus work on the same list object.
     */
    public PlanFragment() {
        items = new Items();
    }

    private void initImmersionBar() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // The reply arrives under REQUEST_PLAN_LIST and is parsed as a PlanListBean.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002, 3002
                , 5002, REQUEST_PLAN_LIST, params,
                ApiConstants.GOODS_HOME_URL, PlanListBean.class, this);
    }

    /**
     * Rebuilds the list in place from planListBean, so it must only run after a successful reply
     * has set that field.
     */
    private void registerEventBus() {
        showContent();
        items.clear();
        PlanListData data = planListBean.data;
        if (!ListUtils.isEmpty(data.goods)) {
            // Clears has_line on the last goods item only; with three goods, index 2 gets false
            // and the others keep the value from the response.
            data.goods.get(ListUtils.count(data.goods) - 1).has_line = false;
            items.addAll(data.goods);
        }
        // The banner row is appended even when there are no goods, so the list always ends with
        // exactly one banner entry built from data.bottom.
        BannerBean bannerBean = new BannerBean();
        bannerBean.banner = planListBean.data.bottom;
        bannerBean.default_img_type = LoadingImageView.Type.BIG;
        items.add(bannerBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan;
    }

    /**
     * 城市选择器返回成功后
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(CityChangeEvent event) {
        locationText.setText(AddressPrefs.getAddressValue("halo_name"));
        // In front, the reload happens right away through dismissProgressDialog; otherwise the
        // base class is asked to reload on resume.
        if (isFront()) {
            dismissProgressDialog();
        } else {
            requestReloadOnResume();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                HotelSearchListActivity.launch(getActivity());
            }
        });

        serviceIcon = (ImageView) rootView.findViewById(R.id.iv_service);
        serviceIcon.setOnClickListener(new OnViewClickListener() {
                                           @Override
                                           public void onViewClick(View v) {
                                               // A logged-in user opens the "my_message"
                                               // conversation, which requires the host activity to
                                               // be a HaloBaseHttpAppActivity; anyone else gets the
                                               // quick-login prompt.
                                               if (UserLoginBean.isLogin()) {
                                                   new ImConversationRequest((HaloBaseHttpAppActivity) getActivity()).openImIds("my_message");
                                               } else {
                                                   LoginGuard.getInstance().showQuickLogin(getActivity());
                                               }
                                           }
                                       }
        );

        titleLayout = (FrameLayout) rootView.findViewById(R.id.fl_top);
        // From KitKat on, the title bar grows by the status bar height; older versions keep the
        // plain dp_44 height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.dp_44)
                    + StatusBarUtil.getStatusBarHeight((Context) getActivity()));
        } else {
            titleLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_44);
        }
        locationText = (HLTextView) getView().findViewById(R.id.tv_location);
        locationText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                ChooseCityActivity.start(getActivity());
                /**
                 *  参数
                 */
                CommonParams.putCommonParams(PlanFragment.this.getContext(), "main_city_icon_click", new DataEventParams().putParams("city_name", AddressPrefs.getAddressValue("halo_name")));
            }
        });

        planList = (RecyclerView) getView().findViewById(R.id.recycler_plan);
        adapter = new MultiTypeAdapter();
        // If the RecyclerView is not found, the adapter has no binders and is never attached, but
        // registerEventBus still notifies it.
        if (planList != null) {
            planList.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            planList.setItemAnimator(new DefaultItemAnimator());
            planList.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            // Binders are matched by item class, so goods entries must be PlanListItem instances
            // and the banner row must be a BannerBean.
            adapter.register(PlanListItem.class, new PlanPanelBinder());
            adapter.register(BannerBean.class, new BannerAdBinder());
            adapter.setItems(items);
            planList.setAdapter(adapter);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Refreshes the label and switches to the loading state before the request is sent; with
        // no "hladcode" value no request goes out and the loading state remains.
        super.dismissProgressDialog();
        locationText.setText(AddressPrefs.getAddressValue("halo_name"));
        showLoadingState();
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            initImmersionBar();
        }
    }

    @Override
    public void onRequestSuccess(String requestTag, int responseCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, responseCode, msg, baseHaloBean);
        switch (requestTag) {
            case REQUEST_PLAN_LIST:
                // A failed reply leaves items unchanged, shows the failed state and toasts the
                // server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    planListBean = (PlanListBean) baseHaloBean;
                    registerEventBus();
                } else {
                    showFailedState();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }
}
