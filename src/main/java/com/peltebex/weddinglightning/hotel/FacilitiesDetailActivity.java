/*
 * Shows facility groups in a full-screen list, with a close button. start puts the list into the
 * Intent as a Serializable extra and launches the activity. initView builds the RecyclerView with
 * a binder for FacilitiesData, and initData copies the extra into the shared items list and
 * refreshes the adapter, so initData depends on the adapter that initView creates. Closing goes
 * through finish, which slides the screen out toward the bottom.
 */
package com.peltebex.weddinglightning.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.hotel.binder.FacilitiesGroupListAdapter;
import com.peltebex.weddinglightning.hotel.bean.FacilitiesData;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FacilitiesDetailActivity extends HaloBaseHttpAppActivity {
    private static final String KEY_FACILITIES_DATA = "facilities_data";

    /**
     * The list is cast to Serializable, so the list and its FacilitiesData elements must be
     * serializable for the extra to be stored.
     */
    public static void start(Context context, List<FacilitiesData> data) {
        Intent intent = new Intent(context, FacilitiesDetailActivity.class);
        intent.putExtra(KEY_FACILITIES_DATA, (Serializable) data);
        ActivityLauncher.startActivityOptionalAnim(context, intent, false, false);
    }

    @Override
    public void finish() {
        // The transition is overridden after finishing: no enter animation for the screen below,
        // and a slide-out-to-bottom exit.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private ImageView closeButton;

    @Override
    public void initData() {
        super.initData();
        // Reads back the list stored under KEY_FACILITIES_DATA by start; the cast is unchecked.
        List<FacilitiesData> facilitiesDataList = (List<FacilitiesData>) getIntent().getSerializableExtra(KEY_FACILITIES_DATA);
        items.addAll(facilitiesDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        closeButton = (ImageView) findViewById(R.id.iv_close);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_facilities);
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new HLLinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            adapter.register(FacilitiesData.class, new FacilitiesGroupListAdapter());
            // The adapter shares items with initData, so its addAll appears after
            // notifyDataSetChanged.
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
        // Closing goes through finish, so it gets the same slide-out animation as other exits.
        closeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Provides the layout that holds R.id.iv_close and R.id.recycler_facilities for initView.
        setContentView(R.layout.activity_hotel_facilities);
    }

}
