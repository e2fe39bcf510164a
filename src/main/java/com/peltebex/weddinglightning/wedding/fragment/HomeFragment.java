/*
 * First compose step, listing hotels to choose from. refreshData, run from the base page's
 * initData, asks for the first page of hotels. onRequestSuccess then takes the list from the
 * reply, and dismissProgressDialog puts it into the adapter. A tapped row is reported to the host
 * activity, which must implement ComposeCallback.
 */
package com.peltebex.weddinglightning.wedding.fragment;

import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListBean;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.wedding.ComposeCallback;
import com.peltebex.weddinglightning.wedding.binder.ComposeHotelBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼自由搭配 选择酒店（从首页进入时的第一步）
 */
public class HomeFragment extends StaticListFragment {

    /**
     * Marks this page's hotel request so that replies to other requests are ignored.
     */
    private static final String HOTEL_REQUEST_TAG = "REQUEST_HOTEL_LIST";

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // The cast throws at registration if the host activity does not implement ComposeCallback.
        adapter.register(HotelListItem.class, new ComposeHotelBinder((ComposeCallback) getActivity()));
    }

    @Override
    public void refreshData() {
        // Asks for page 0 with the base page's pageSize; since loading more is disabled, only that
        // one page is shown.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002, 5002, HOTEL_REQUEST_TAG, entity, ApiConstants.HOTEL_URL, HotelListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        // The base class handles the reply first; this page then acts only on its own tag.
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        if (HOTEL_REQUEST_TAG.equals(tag)) {
            HotelListBean hotelList = (HotelListBean) baseHaloBean;
            // A reply without data or list leaves the shown list as it was and skips
            // dismissProgressDialog.
            if (hotelList.data != null && hotelList.data.list != null) {
                list = hotelList.data.list;
                dismissProgressDialog();
            }
        }
    }
}
