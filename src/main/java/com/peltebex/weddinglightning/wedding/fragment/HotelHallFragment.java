/*
 * Lists a hotel's banquet halls on its detail page. The halls arrive in the fragment's arguments
 * through newInstance, and a tap opens that hall's detail page with the hall and hotel ids.
 */
package com.peltebex.weddinglightning.wedding.fragment;

import com.peltebex.weddinglightning.hall.HallDetailActivity;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;
import com.peltebex.weddinglightning.wedding.binder.HallBinder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 酒店详情 宴会厅列表，点击进入宴会厅详情
 */
public class HotelHallFragment extends StaticListFragment {

    /**
     * Puts the halls into the arguments, where initData reads them back, so they survive the
     * fragment being recreated.
     */
    public static HotelHallFragment newInstance(ArrayList<HotelDetailBean.Hall> halls) {
        return withList(new HotelHallFragment(), halls);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(HotelDetailBean.Hall.class, new HallBinder(new HallBinder.OnHallClickListener() {
            @Override
            public void onHallClick(HotelDetailBean.Hall hall) {
                // Both ids are passed because the detail page takes the hall and its hotel
                // separately.
                HallDetailActivity.launch(getActivity(), hall.id, hall.hotel_id);
            }
        }));
    }
}
