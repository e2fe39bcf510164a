package com.peltebex.weddinglightning.usercenter.fragment;

import android.support.v4.app.Fragment;

import com.peltebex.weddinglightning.usercenter.mine.list.MyHotelListFragment;
import com.peltebex.weddinglightning.usercenter.mine.list.MyPlanListFragment;

/**
 * The appointment tabs: the venues (hotels) and the cases (plans) the user booked, shown by the
 * program's appointment lists. The program has no list of booked stores: that tab stays empty.
 */
public class TabFragmentFactory {

    public static Fragment create(String tag) {
        switch (tag) {
            case "TAG_LOCATION":
                return MyHotelListFragment.newInstance(MyHotelListFragment.TAG_RESERVE);
            case "TAG_PLAN":
                return MyPlanListFragment.newInstance(MyPlanListFragment.TAG_RESERVE);
            default:
                return new Fragment();
        }
    }
}
