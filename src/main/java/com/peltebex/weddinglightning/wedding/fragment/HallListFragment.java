/*
 * Compose step for choosing a hall. The host passes in the hotel's halls and the current hall id,
 * and the rows mark that hall as checked. A tap moves the check to the tapped hall, redraws the
 * list and tells the host the hall id, table count and name.
 */
package com.peltebex.weddinglightning.wedding.fragment;

import com.peltebex.weddinglightning.wedding.ComposeCallback;
import com.peltebex.weddinglightning.wedding.WeddingComposeActivity;
import com.peltebex.weddinglightning.wedding.bean.HotelDetailBean;
import com.peltebex.weddinglightning.wedding.binder.HallBinder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼自由搭配 选择婚礼厅
 */
public class HallListFragment extends StaticListFragment {

    /**
     * Starts empty so a tap handler never sees null before setHalls runs.
     */
    private ArrayList<HotelDetailBean.Hall> halls = new ArrayList<>();

    /**
     * May come before the page is shown; the halls are kept and listed once the page is created.
     */
    public void setHalls(ArrayList<HotelDetailBean.Hall> halls, String hallId) {
        // The same list object is kept for the click handler and handed to the base class for
        // display, so the checks set on it show on the rows.
        this.halls = halls;
        list = halls;
        // Marks the halls whose id equals hallId; a null or unknown hallId leaves every hall
        // unchecked.
        for (HotelDetailBean.Hall hall : halls) {
            hall.is_checked = hall.id.equals(hallId);
        }
        // Before the view exists the list is only stored. Once it exists, dismissProgressDialog
        // adds the list's items and refreshes the adapter.
        if (recyclerView != null) {
            dismissProgressDialog();
        }
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(HotelDetailBean.Hall.class, new HallBinder(new HallBinder.OnHallClickListener() {
            @Override
            public void onHallClick(HotelDetailBean.Hall hall) {
                // Compared by reference, so only the tapped object ends up checked even if two
                // halls share an id.
                for (HotelDetailBean.Hall item : halls) {
                    item.is_checked = item == hall;
                }
                // Redraws first so the new highlight shows before the host moves on.
                notifyAdapterChanged();
                ((ComposeCallback) getActivity()).onHallSelected(WeddingComposeActivity.TAG_HALL, hall.id, hall.hall_table_num, hall.name, "您选择的");
            }
        }));
    }
}
