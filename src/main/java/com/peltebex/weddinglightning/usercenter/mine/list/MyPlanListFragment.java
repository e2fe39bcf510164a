/*
 * Shows wedding packages in one list under a count header. The data comes from
 * ApiConstants.USER_COLLECTION_URL or ApiConstants.USER_RESERVE_URL with module "goods". The type
 * string passed to newInstance is read in initView and steers the URL, the empty-state image and
 * the header label. The adapter there maps MyTotal and MyPlanItem to binders over the items list.
 * dismissProgressDialog sends the request. onRequestSuccess stores the MyPlanBean and calls
 * bindListData, which clears items, refills it and notifies the adapter. The whole list arrives in
 * one reply, with no paging.
 */
package com.peltebex.weddinglightning.usercenter.mine.list;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.mine.adapter.MyTotalBinder;
import com.peltebex.weddinglightning.usercenter.mine.adapter.PlanItemBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyPlanBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyPlanData;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyPlanItem;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyTotal;

import library.base.bean.BaseHaloBean;
import library.util.ListUtils;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 收藏的套系列表，预约的套系列表
 */

public class MyPlanListFragment extends BaseFragment {

    //收藏的套系
    public static final String TAG_COLLECT = "tag_collect";
    //预约的套系
    public static final String TAG_RESERVE = "tag_reserve";
    /**
     * Tag carried by both request types and checked in onRequestSuccess.
     */
    private static final String REQUEST_TAG = "REQUEST_PLAN_DATA";
    //根据type决定具体请求的哪一个接口
    private static final String ARG_TAG_TYPE = "TAG_TYPE";

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private String tagType;
    private MyPlanBean planBean;
    /**
     * Given to adapter.setItems in initView; bindListData empties and refills this same list.
     */
    private Items items = new Items();

    /**
     * The only place the type is stored. A missing or null type makes the switch statements on
     * tagType throw NullPointerException.
     */
    public static MyPlanListFragment newInstance(String param1) {
        MyPlanListFragment fragment = new MyPlanListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * TAG_COLLECT posts to the collection URL and TAG_RESERVE to the reserve URL, both with module
     * "goods" and MyPlanBean as the result class. Any other type sends nothing, so the screen
     * stays in its loading state.
     */
    private void requestPlanData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("module", "goods")
                .build();

        switch (tagType) {
            case TAG_COLLECT:
                HttpRequestClient.getInstance(getActivity()).requestWithSource(
                        2001,
                        4001,
                        5002,
                        REQUEST_TAG,                                        /*请求Tag*/
                        entity,                                                 /*请求参数*/
                        ApiConstants.USER_COLLECTION_URL,                       /*请求url地址*/
                        MyPlanBean.class,                              /*请求的bean*/
                        this);

                break;
            case TAG_RESERVE:
                HttpRequestClient.getInstance(getActivity()).requestWithSource(
                        2001,
                        4001,
                        5002,
                        REQUEST_TAG,                                        /*请求Tag*/
                        entity,                                                 /*请求参数*/
                        ApiConstants.USER_RESERVE_URL,                       /*请求url地址*/
                        MyPlanBean.class,                              /*请求的bean*/
                        this);
                break;
            default:
                break;

        }
    }

    private void bindListData() {
        // Returns early until a reply with data is stored.
        if (planBean == null || null == planBean.data) {
            return;
        }
        showContent();
        MyPlanData data = planBean.data;
        // An empty or null list picks the empty image by type: the collect image for TAG_COLLECT,
        // the appointment image for TAG_RESERVE. Other types keep the current view.
        if (ListUtils.isEmpty(data.list)) {
            switch (tagType) {
                case TAG_COLLECT:
                    stateLayout.showEmptyView(R.string.no_null,
                            R.drawable.my_image_collect_blank,
                            R.string.no_data);
                    break;
                case TAG_RESERVE:
                    stateLayout.showEmptyView(R.string.no_null,
                            R.drawable.my_image_appo_blank,
                            R.string.no_data);
                    break;
                default:
                    break;
            }
        } else {
            if (data != null && data.list != null) {
                // Clearing first means each reply replaces the list instead of adding to it.
                items.clear();
                MyTotal total = new MyTotal();
                // The header label uses the number of items in this reply; 2 collected packages
                // read "(2)". An unrecognised type still adds a header, without text.
                switch (tagType) {
                    case TAG_COLLECT:
                        total.total_desc = "您收藏的婚庆套系(" + data.list.size() + ")";
                        break;
                    case TAG_RESERVE:
                        total.total_desc = "您预约的婚庆套系(" + data.list.size() + ")";
                        break;
                    default:
                        break;
                }
                items.add(total);
                items.addAll(data.list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common;
    }

    @Override
    public void initView() {
        super.initView();
        tagType = getArguments().getString(ARG_TAG_TYPE);
        // Looked up in fragment_common; with no such view, binders are not registered and nothing
        // is attached.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_my_common);
        adapter = new MultiTypeAdapter();
        if (null != recyclerView) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            // Registers a binder for each class bindListData adds: the MyTotal header and the
            // MyPlanItem rows.
            adapter = new MultiTypeAdapter();
            adapter.register(MyTotal.class, new MyTotalBinder());
            adapter.register(MyPlanItem.class, new PlanItemBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The one request is sent once the base progress dialog closes; the loading state remains
     * until bindListData calls showContent.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestPlanData();
    }

    /**
     * Adds nothing to the base handling, so the list keeps whatever it showed before.
     */
    @Override
    public void onRequestFailed(String tag, int flag, String err, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, flag, err, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, flag, msg, baseHaloBean);
        if (REQUEST_TAG.equals(tag)) {
            // iRet "1" is success; other values toast the server's info field and keep the current
            // rows.
            if ("1".equals(baseHaloBean.iRet)) {
                planBean = (MyPlanBean) baseHaloBean;
                bindListData();
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }
}
