/*
 * Shows a store page as a list of mixed panels in a RecyclerView. When the progress dialog is
 * dismissed and a stored address value exists, it shows the loading state and requests store data.
 * A response whose iRet is "1" becomes the StoreBean, which is flattened into the shared items
 * list in a fixed order (shop top data, two auto-play video panels, three more panels, a bottom
 * banner), and the adapter is then refreshed. A city change reloads at once if the fragment is in
 * front, or on resume otherwise. Scroll events pass the visible range to an auto-play helper whose
 * trigger band is set in initView.
 */
package com.peltebex.weddinglightning.homepage.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.CityChangeEvent;
import com.peltebex.weddinglightning.homepage.adapter.VideoAutoPlayHelper;
import com.peltebex.weddinglightning.homepage.bean.BannerBean;
import com.peltebex.weddinglightning.homepage.bean.store.StoreBean;
import com.peltebex.weddinglightning.homepage.bean.store.StoreImageBean;
import com.peltebex.weddinglightning.homepage.bean.store.StoreTopData;
import com.peltebex.weddinglightning.homepage.bean.store.StoreVideoBean;
import com.peltebex.weddinglightning.homepage.bean.store.StoreVideoItem;
import com.peltebex.weddinglightning.homepage.binder.BannerAdBinder;
import com.peltebex.weddinglightning.homepage.binder.store.StoreImagePanelBinder;
import com.peltebex.weddinglightning.homepage.binder.store.StoreTopBinder;
import com.peltebex.weddinglightning.homepage.binder.store.StoreVideoPanelViewBinder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.util.ListUtils;
import library.util.ToastUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseFragment {
    private StoreBean storeBean;
    private Items items = new Items();

    /**
     * Passed as the request identifier; onRequestSuccess compares its url argument with this to
     * pick out the store response.
     */
    private static final String REQUEST_EXPERIENCE_DATA = "REQUEST_EXPERIENCE_DATA";

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    /**
     * Sends an empty parameter set with retry; passing this as the callback routes the result to
     * onRequestSuccess.
     */
    private void requestStoreData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4002, 3002, 5002, REQUEST_EXPERIENCE_DATA,
                        params, ApiConstants.SHOP_URL, StoreBean.class, this);

    }

    /**
     * Does nothing when the bean or its data is null, so the current loading or failed state stays
     * on screen.
     */
    private void bindStoreData() {
        if (storeBean != null && storeBean.data != null) {
            showContent();
            // Cleared first so a reload replaces the panels instead of appending a second copy.
            items.clear();
            items.add(storeBean.data.shop);
            storeBean.data.position.shan_shop_yongxin.need_auto_play = true;
            storeBean.data.position.shan_shop_yongxin.type = "yongxin";
            // Every item of this panel gets the panel's type, while only the first item of each
            // video panel is tagged "tag_video_view"; an empty list skips the tagging.
            for (StoreVideoItem item : storeBean.data.position.shan_shop_yongxin.item) {
                item.type = "yongxin";
            }
            if (!ListUtils.isEmpty(storeBean.data.position.shan_shop_yongxin.item)) {
                storeBean.data.position.shan_shop_yongxin.item.get(0).tag = "tag_video_view";
            }
            items.add(storeBean.data.position.shan_shop_yongxin);
            storeBean.data.position.shan_shop_jiangxin.need_auto_play = true;
            if (!ListUtils.isEmpty(storeBean.data.position.shan_shop_jiangxin.item)) {
                storeBean.data.position.shan_shop_jiangxin.item.get(0).tag = "tag_video_view";
            }
            items.add(storeBean.data.position.shan_shop_jiangxin);
            items.add(storeBean.data.position.shan_shop_shengxin);
            items.add(storeBean.data.position.shan_shop_anxin);
            items.add(storeBean.data.position.shan_shop_fangxin);
            // The bottom list is wrapped in a BannerBean with the big placeholder type so
            // BannerAdBinder renders it as the last row.
            BannerBean bannerBean = new BannerBean();
            bannerBean.banner = storeBean.data.bottom;
            bannerBean.default_img_type = LoadingImageView.Type.BIG;
            items.add(bannerBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    /**
     * Runs on the main thread because both branches touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChange(CityChangeEvent event) {
        // In front, dismissProgressDialog also restarts the request; otherwise the reload is
        // deferred until the fragment resumes.
        if (isFront()) {
            dismissProgressDialog();
        } else {
            requestReloadOnResume();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    private HLLinearLayoutManager layoutManager;

    VideoAutoPlayHelper autoPlayHelper;

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_experience);
        adapter = new MultiTypeAdapter();

        // Band around the screen's vertical middle; e.g. a height of 1920 px with dip2px(180) =
        // 540 gives start 420 and end 1500.
        int start = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.dip2px(getActivity(), 180);
        int end = CommonUtil.getScreenHeight(getActivity()) / 2 + CommonUtil.dip2px(getActivity(), 180);

        autoPlayHelper = new VideoAutoPlayHelper(start, end);

        if (recyclerView != null) {
            layoutManager = new HLLinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            adapter.register(StoreTopData.class, new StoreTopBinder());
            adapter.register(BannerBean.class, new BannerAdBinder());
            adapter.register(StoreVideoBean.class, new StoreVideoPanelViewBinder());
            adapter.register(StoreImageBean.class, new StoreImagePanelBinder());
            // The adapter keeps this same items list, so bindStoreData's changes show after
            // notifyDataSetChanged.
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                autoPlayHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//滚动事件
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Difference of positions, one less than the visible row count: first 2 and last 5
                // give 3.
                int visibleItemCount = lastVisibleItem - firstVisibleItem;

                autoPlayHelper.updateVisibleRange(recyclerView, firstVisibleItem, lastVisibleItem, visibleItemCount);
            }

        });

    }

    /**
     * Shows the loading state and requests data only when the "hladcode" address value is
     * non-empty; without it, the loading state stays.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            requestStoreData();
        }
    }

    @Override
    public void onRequestSuccess(String url, int status, String type, BaseHaloBean result) {
        super.onRequestSuccess(url, status, type, result);
        if (REQUEST_EXPERIENCE_DATA.equals(url)) {
            // Any other iRet shows the server's info text as a toast and switches to the failed
            // state.
            if ("1".equals(result.iRet)) {
                storeBean = (StoreBean) result;
                bindStoreData();
            } else {
                ToastUtil.showToast(getContext(), result.info);
                showFailedState();
            }

        }

    }
}
