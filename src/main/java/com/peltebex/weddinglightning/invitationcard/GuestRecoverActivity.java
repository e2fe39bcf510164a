/*
 * Shows guest replies in three tabs, each a CardListFragment built from the first three entries of
 * R.array.guest_recover and the isOlder extra. initView links the tab strip to the pager once the
 * adapter is set. loadData then requests the reply totals, and a successful reply rewrites the tab
 * titles with the three counts.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpBarAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.CardPagerAdapter;
import com.peltebex.weddinglightning.invitationcard.bean.GuestRecoverBean;
import com.peltebex.weddinglightning.invitationcard.fragment.CardListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

/**
 * 宾客回执页面（赴宴，待定，有事）
 */
@Deprecated
public class GuestRecoverActivity extends HaloBaseHttpBarAppActivity{

	private static final String REQUEST_GUEST_RECOVER_DATA_KEY = "request_guest_recover_data";
	private static final String IS_OLDER_KEY = "is_older";
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private CardListFragment attendFragment;//赴宴
	private CardListFragment waitingFragment;//待定
	private CardListFragment absentFragment;//有事
	private CardPagerAdapter pagerAdapter;
	/**
	 * Created in the constructor, refilled by setupPages and handed to CardPagerAdapter as its
	 * page list.
	 */
	private ArrayList<Fragment> pageFragments;
	/**
	 * Shared with CardPagerAdapter; updateTabTitles clears and refills it and passes it back
	 * through setTitles.
	 */
	private final List<String> tabTitles = new ArrayList<>();
	private boolean isOlder = false;

	public GuestRecoverActivity() {
		pageFragments = new ArrayList<>();
	}

	/**
	 * Starts this screen with request code 9, which the caller receives in its onActivityResult.
	 */
	public static void start(Activity activity,boolean isOlder){
		Intent intent = new Intent(activity,GuestRecoverActivity.class);
		intent.putExtra(IS_OLDER_KEY,isOlder);
		activity.startActivityForResult(intent,9);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		super.setView(savedInstanceState);
		setContentView(R.layout.activity_guest_recover);
	}

	@Override
	public void initView() {
		super.initView();
		// Must run first because it assigns tabLayout and viewPager, which the next calls use.
		// isOlder is read before setupPages, which passes it to each fragment.
		cancelTimer();
		setTabSelectListener();
		isOlder = getIntent().getBooleanExtra(IS_OLDER_KEY,false);
		setupPages();
		// The pager already has its adapter here, so the strip can read page count and titles.
		tabLayout.setViewPager(viewPager);
	}

	private void cancelTimer() {
		tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);

		// A limit of 3 covers all three tabs, so no fragment is torn down while switching between
		// them.
		viewPager.setOffscreenPageLimit(3);
	}

	private void setTabSelectListener() {
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
			}

			@Override public void onTabReselect(int position) {

			}
		});
	}

	private void setupPages() {

		pageFragments.clear();
		tabTitles.clear();
		// The array needs at least three entries, since indices 0 to 2 are read below.
		tabTitles.addAll(Arrays.asList(PelteBexApplication.getInstance().getResources().getStringArray(R.array.guest_recover)));

		attendFragment = CardListFragment.newInstance(tabTitles.get(0),isOlder);
		waitingFragment = CardListFragment.newInstance(tabTitles.get(1),isOlder);
		absentFragment = CardListFragment.newInstance(tabTitles.get(2),isOlder );

		pageFragments.add(attendFragment);
		pageFragments.add(waitingFragment);
		pageFragments.add(absentFragment);

		pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(),pageFragments,tabTitles);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void initData() {
		super.initData();
		topBarCenterTitle.setText(getResources().getString(R.string.friends_recover));
	}

	@Override
	public void loadData() {
		super.loadData();
		requestGuestRecover("0");
	}

	/**
	 * Sends type=total, which is "0" from loadData, to host 0. isOlder picks the
	 * /v1/invitation/attend path over /v2/inviteMessage, and the reply is parsed as
	 * GuestRecoverBean.
	 */
	private void requestGuestRecover(String total){
		boolean isOlder = getIntent().getBooleanExtra(IS_OLDER_KEY,false);
		HLRequestParamsEntity entity = new HLRequestParamsEntity().add("type",total).build();
		HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_GUEST_RECOVER_DATA_KEY, entity, ApiConstants.getHost(0)+""+(
				isOlder ? "/v1/invitation/attend" : "/v2/inviteMessage"),GuestRecoverBean.class,this);
	}

	@Override
	public void onRequestSuccess(String requestCode, int requestType, String baseUrl, BaseHaloBean data) {
		super.onRequestSuccess(requestCode, requestType, baseUrl, data);
		if (requestCode.equals(REQUEST_GUEST_RECOVER_DATA_KEY)){
			GuestRecoverBean bean = (GuestRecoverBean) data;
			if("1".equals(bean.iRet)){
				if (bean.data != null){
					updateTabTitles(bean);
				}
			}
		}
	}

	/**
	 * For example, totals of 5, 2 and 1 give the titles 赴宴(5), 待定(2) and 有事(1). The strip is
	 * refreshed after the adapter gets the new titles; the fragments themselves are not rebuilt.
	 */
	public void updateTabTitles(GuestRecoverBean bean) {
		if (tabTitles != null) {
			tabTitles.clear();
			tabTitles.add("赴宴(" + bean.data.attend_total + ")");
			tabTitles.add("待定(" + bean.data.waiting_total + ")");
			tabTitles.add("有事(" + bean.data.absent_total + ")");
			pagerAdapter.setTitles(tabTitles);
			tabLayout.notifyDataSetChanged();
		}
	}
}
