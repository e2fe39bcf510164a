/*
 * Supplies the hotel (banquet hall) variant of the history list through the base class's hooks. It
 * gives the type key "hotel", the bean class to parse into, a total read from that bean, and the
 * groups to show. Before each group is added, the last hall in it is marked to have no divider
 * line. Every hall record is drawn by HallItemBinder.
 */
package com.peltebex.weddinglightning.usercenter.fragment;

import com.peltebex.weddinglightning.hall.binder.HallItemBinder;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.usercenter.bean.HistoryHotelBean;

import library.base.bean.BaseHaloBean;
import me.drakeet.multitype.MultiTypeAdapter;

/** 浏览记录：酒店（宴会厅） */
public class HotelFragment extends HistoryListFragment {

    @Override
    protected String historyType() {
        return "hotel";
    }

    @Override
    protected Class<? extends BaseHaloBean> beanClass() {
        return HistoryHotelBean.class;
    }

    @Override
    protected int total(BaseHaloBean bean) {
        HistoryHotelBean hotels = (HistoryHotelBean) bean;
        // -1 marks a bean whose data is null, kept apart from a real total of 0.
        return hotels.data == null ? -1 : hotels.data.total;
    }

    @Override
    protected void addGroups(BaseHaloBean bean) {
        // Assumes data and data.list are present, so this runs only on a bean that total() would
        // not report as -1.
        for (HistoryHotelBean.HistoryHotel group : ((HistoryHotelBean) bean).data.list) {
            // The last hall of a group has no line under it, as in the older history list.
            if (group.data != null && group.data.size() > 0) {
                group.data.get(group.data.size() - 1).has_line = false;
            }
            addGroup(group.title, group.data);
        }
    }

    @Override
    protected void registerRecordBinder(MultiTypeAdapter adapter) {
        // Records are matched on their HallListItem class, so each hall in a group must be of that
        // class to find this binder.
        adapter.register(HallListItem.class, new HallItemBinder());
    }
}
