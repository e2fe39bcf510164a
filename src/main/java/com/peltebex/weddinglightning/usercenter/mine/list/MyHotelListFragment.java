/*
 * Shows hotels in one list under a count header, from either ApiConstants.USER_COLLECTION_URL or
 * ApiConstants.USER_RESERVE_URL, both with module "hotel". newInstance puts the chosen type in the
 * arguments. initView copies it into tagType, which then decides the URL, the empty-state image
 * and the header text. dismissProgressDialog sends the request. onRequestSuccess stores the
 * MyHotelBean, and bindListData replaces the contents of items before notifying the adapter.
 */
package com.peltebex.weddinglightning.usercenter.mine.list;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.usercenter.mine.adapter.HotelItemBinder;
import com.peltebex.weddinglightning.usercenter.mine.adapter.MyTotalBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyHotelBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyHotelData;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyTotal;

import library.base.bean.BaseHaloBean;
import library.util.ListUtils;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 收藏和预约的酒店列表
 */

public class MyHotelListFragment extends BaseFragment {

    //收藏的酒店
    public static final String TAG_COLLECT = "tag_collect";
    //预约的酒店
    public static final String TAG_RESERVE = "tag_reserve";
    /**
     * Both request types share this tag, so either reply is bound the same way.
     */
    private static final String REQUEST_TAG = "REQUEST_HOTEL_DATA";
    //根据type决定具体请求的哪一个接口
    private static final String ARG_TAG_TYPE = "TAG_TYPE";

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private String tagType;
    private MyHotelBean hotelBean;
    /**
     * Same list instance passed to adapter.setItems, so edits in bindListData show after
     * notifyDataSetChanged.
     */
    private Items items = new Items();

    /**
     * tagType must come from here; with no arguments or a null type, the string switches throw
     * NullPointerException.
     */
    public static MyHotelListFragment newInstance(String param1) {
        MyHotelListFragment fragment = new MyHotelListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Chooses the endpoint by tagType: TAG_COLLECT uses the collection URL and TAG_RESERVE the
     * reserve URL, with identical parameters and bean class. Any other value sends no request. The
     * full list comes back in a single reply.
     */
    private void requestHotelData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("module", "hotel")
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
                        MyHotelBean.class,                              /*请求的bean*/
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
                        MyHotelBean.class,                              /*请求的bean*/
                        this);
                break;
            default:
                break;

        }
    }

    private void bindListData() {
        // Nothing is drawn until a response with data exists.
        if (hotelBean == null || null == hotelBean.data) {
            return;
        }
        showContent();
        MyHotelData data = hotelBean.data;
        // For an empty or null list, the empty image depends on the type: the collect image for
        // TAG_COLLECT, the appointment image for TAG_RESERVE.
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
                // Cleared first so a second response replaces rather than duplicates the rows.
                items.clear();
                MyTotal total = new MyTotal();
                // The label depends on the type, and its count is the size of this response's
                // list: 3 reserved hotels give "(3)". An unknown type leaves total_desc unset but
                // still adds the header.
                switch (tagType) {
                    case TAG_COLLECT:
                        total.total_desc = "您收藏的酒店(" + data.list.size() + ")";
                        break;
                    case TAG_RESERVE:
                        total.total_desc = "您预约的酒店(" + data.list.size() + ")";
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
        // Found in fragment_common; if it is absent, the adapter has no binders and is never
        // attached.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_my_common);
        adapter = new MultiTypeAdapter();
        if (null != recyclerView) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            // MyTotal headers and HotelListItem rows each get a binder; these are the only classes
            // bindListData puts in items.
            adapter = new MultiTypeAdapter();
            adapter.register(MyTotal.class, new MyTotalBinder());
            adapter.register(HotelListItem.class, new HotelItemBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fetching begins after the base progress dialog closes, with the loading state shown until
     * bindListData calls showContent.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestHotelData();
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, flag, msg, baseHaloBean);
        // Only replies with this fragment's tag are handled. iRet "1" is success, and anything
        // else toasts the info field.
        if (REQUEST_TAG.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                hotelBean = (MyHotelBean) baseHaloBean;
                bindListData();
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }
}
