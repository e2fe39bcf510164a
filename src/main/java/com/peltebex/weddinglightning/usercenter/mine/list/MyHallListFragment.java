/*
 * Fetches halls from ApiConstants.USER_COLLECTION_URL with module "hall" and shows them in one
 * list under a count header. newInstance stores a type string in the arguments. initView reads it
 * back into tagType and wires the RecyclerView to an adapter over the items list. Loading starts
 * when dismissProgressDialog fires. onRequestSuccess keeps the response, and bindListData rebuilds
 * items from it. Only TAG_COLLECT leads to a request.
 */
package com.peltebex.weddinglightning.usercenter.mine.list;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.usercenter.mine.adapter.HallViewBinder;
import com.peltebex.weddinglightning.usercenter.mine.adapter.MyTotalBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyHallBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyHallData;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyTotal;

import library.base.bean.BaseHaloBean;
import library.util.ListUtils;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 收藏的婚宴厅的列表页面
 */

public class MyHallListFragment extends BaseFragment {

    //收藏的婚宴厅
    public static final String TAG_COLLECT = "tag_collect";
    /**
     * Matched in onRequestSuccess so only replies to requestHallData are bound.
     */
    private static final String REQUEST_TAG = "REQUEST_HOTEL_DATA";
    //根据type决定具体请求的哪一个接口
    private static final String ARG_TAG_TYPE = "TAG_TYPE";

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private String tagType;
    private MyHallBean hallBean;
    /**
     * Backing list handed to the adapter in initView. bindListData clears and refills it, so each
     * response replaces the rows rather than appending them.
     */
    private Items items = new Items();

    /**
     * Create the fragment through this factory. initView reads the type from the arguments, and a
     * missing value would make the switch on tagType throw NullPointerException.
     */
    public static MyHallListFragment newInstance(String param1) {
        MyHallListFragment fragment = new MyHallListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The request has no page parameter, so the whole list arrives in one reply under REQUEST_TAG.
     * A tagType other than TAG_COLLECT sends nothing, and the loading state stays up.
     */
    private void requestHallData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("module", "hall")
                .build();

        switch (tagType) {
            case MyHallListFragment.TAG_COLLECT:
                HttpRequestClient.getInstance(getActivity()).requestWithSource(
                        2001,
                        4001,
                        5002,
                        REQUEST_TAG,                                        /*请求Tag*/
                        entity,                                                 /*请求参数*/
                        ApiConstants.USER_COLLECTION_URL,                       /*请求url地址*/
                        MyHallBean.class,                              /*请求的bean*/
                        this);
                break;
            default:
                break;
        }
    }

    private void bindListData() {
        // Leaves the view unchanged until a response with data has arrived.
        if (hallBean == null || null == hallBean.data) {
            return;
        }
        showContent();
        MyHallData data = hallBean.data;
        // An empty or null list shows the collect empty image for TAG_COLLECT; other types show
        // nothing new.
        if (ListUtils.isEmpty(data.list)) {
            switch (tagType) {
                case TAG_COLLECT:
                    stateLayout.showEmptyView(R.string.no_null,
                            R.drawable.my_image_collect_blank,
                            R.string.no_data);
                    break;
                default:
                    break;
            }
        } else {
            if (data != null && data.list != null) {
                items.clear();
                // The header counts the rows in this response, so 4 halls read "(4)".
                MyTotal total = new MyTotal();
                switch (tagType) {
                    case TAG_COLLECT:
                        total.total_desc = "您收藏的宴会厅(" + data.list.size() + ")";
                        break;
                    default:
                        break;
                }
                items.add(total);
                // Sets has_line to false on the last hall only; the list is known to be non-empty
                // in this branch, so size() - 1 is a valid index.
                data.list.get(data.list.size() - 1).has_line = false;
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
        // Looked up in fragment_common; the adapter is set up and attached only when this view
        // exists.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_my_common);
        adapter = new MultiTypeAdapter();
        if (null != recyclerView) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            adapter = new MultiTypeAdapter();
            adapter.register(MyTotal.class, new MyTotalBinder());
            adapter.register(HallListItem.class, new HallViewBinder());
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The single load is started here, once the base class has closed its progress dialog.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestHallData();
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, flag, msg, baseHaloBean);
        if (REQUEST_TAG.equals(tag)) {
            // iRet "1" means success; any other value shows the server's info text as a toast.
            if ("1".equals(baseHaloBean.iRet)) {
                hallBean = (MyHallBean) baseHaloBean;
                bindListData();
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }
}
