/*
 * Shows a hotel's banquet menus read-only: newInstance stores the menus in the fragment's
 * arguments, and the rows built from them have no tap action.
 */
package com.peltebex.weddinglightning.wedding.fragment;

import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;
import com.peltebex.weddinglightning.wedding.binder.MenuBinder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 酒店详情 婚宴菜单列表
 */
public class HotelMenuFragment extends StaticListFragment {

    /**
     * Every menu must be Serializable, since the whole list goes into the arguments Bundle.
     */
    public static HotelMenuFragment newInstance(ArrayList<HotelDetailBean.Menu> menus) {
        return withList(new HotelMenuFragment(), menus);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(HotelDetailBean.Menu.class, new MenuBinder());
    }
}
