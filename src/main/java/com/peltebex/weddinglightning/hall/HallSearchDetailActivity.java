/*
 * Runs a hall search screen with two panels. One is a pre-search panel with hot search tags from
 * the server and locally stored search history; the other is a results panel with paged hall
 * results. Pressing the search key, or tapping a history or hot tag, hides the keyboard, switches
 * panels, requests page 0 and records the keyword with saveHistory. Result pages arrive in
 * onRequestSuccess, which resets or appends according to the page echoed in the request params.
 * searchKeyword keeps the query fixed for later load-more pages. History lives in historyList,
 * newest first, and is mirrored as JSON in preferences under historyKey.
 */
package com.peltebex.weddinglightning.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.hotel.bean.HotSearchBean;
import com.peltebex.weddinglightning.hall.bean.SearchHallListBean;
import com.peltebex.weddinglightning.hall.binder.HallItemBinder;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import library.common.JsonUtils;
import library.util.PreferenceUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 场地搜索
 */

public class HallSearchDetailActivity extends HaloBaseRecyclerActivity {
    
    /**
     * Request tags let onRequestSuccess tell the hot-search reply apart from hall-list replies.
     */
    private static final String searchHotKey = "REQUEST_SEARCH_HOT";//热门搜索
    private static final String hallDataKey = "REQUEST_HALL_DATA";//请求场地列表
    private EditText searchInput;
    private TextView cancelView;
    private LinearLayout prevLayout;
    private LinearLayout historyLayout;
    private ImageView clearHistoryView;
    private TagFlowLayout historyTagLayout;
    private LinearLayout hotLayout;
    private TagFlowLayout hotTagLayout;
    private LinearLayout searchResultLayout;
    /**
     * Kept after the hot-search reply because the hot tag click listener reads the tapped tag from
     * it by position.
     */
    private HotSearchBean hotSearchBean;
    private SearchHallListBean searchHallListBean;
    private View dividerView;
    /**
     * Created in initData, either from the stored JSON or empty. The history TagAdapter, the tag
     * click listener, the clear button and saveHistory all use this same list.
     */
    private ArrayList<String> historyList;
    /**
     * Set only when a new search starts, so load-more pages keep using the original query even if
     * the input text has changed since.
     */
    private String searchKeyword;//当前搜索关键词
    /**
     * Preference key under which historyList is stored as a JSON string array.
     */
    private static final String historyKey = "HISTORY_HALL_DATA";//历史搜索记录
    
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HallSearchDetailActivity.class);
        ActivityLauncher.startActivity(activity, intent, false);
    }
    
    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(HallListItem.class, new HallItemBinder());
    }
    
    @Override
    public void refreshData() {
        //不做下拉刷新
    }
    
    @Override
    public void onLoadMore() {
        //加载更多
        requestHallData(false);
    }
    
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Only hot searches are loaded on open; hall results wait until the user searches.
        requestHotSearch();
    }
    
    //请求热门搜索
    private void requestHotSearch() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002,
                                                   5002, searchHotKey, params, ApiConstants.HOT_SEARCH, HotSearchBean.class,
                                                   this);
    }
    
    @Override
    public void onRequestSuccess(String tag, int requstCode, String msg, BaseHaloBean responseBean) {
        super.onRequestSuccess(tag, requstCode, msg, responseBean);
        if (searchHotKey.equals(tag)) {
            //热门搜索
            if ("1".equals(responseBean.iRet)) {
                hotSearchBean = (HotSearchBean) responseBean;
                showHotSearch();
            } else {
                ToastUtil.show(getContext(), responseBean.info);
            }
        } else if (hallDataKey.equals(tag)) {
            //场地列表
            if ("1".equals(responseBean.iRet)) {
                searchHallListBean = (SearchHallListBean) responseBean;
                // Page "0" marks a fresh search: the list is cleared and pageIndex becomes 1. Any
                // other page appends, and pageIndex is incremented.
                if (searchHallListBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                showHallResults();
            } else {
                ToastUtil.show(getContext(), responseBean.info);
            }
        }
    }
    
    @Override
    public void onRequestFailed(String tag, int requstCode, String msg, BaseHaloBean responseBean) {
        super.onRequestFailed(tag, requstCode, msg, responseBean);
        // Failures for both request tags show the response's info text.
        ToastUtil.show(getContext(), responseBean.info);
    }
    
    //显示热门搜索
    private void showHotSearch() {
        showContentView();
        prevLayout.setVisibility(View.VISIBLE);//展示前部分
        searchResultLayout.setVisibility(View.GONE);//隐藏展示结果结果
        if (hotSearchBean.data != null) {
            // The hint shows the server's total hall count when data is present.
            searchInput.setHint("共有" + hotSearchBean.data.all_hall_num + "个婚宴场地可选择");
        }
        // Focus and the soft keyboard are requested after a 500 ms delay rather than immediately.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                //显示输入法
                InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);
            }
        }, 500);
        // With no hot tags, the hot section and the divider are hidden instead of showing an empty
        // tag area.
        if (hotSearchBean != null && hotSearchBean.data != null && hotSearchBean.data.tag != null && hotSearchBean.data.tag.size() != 0) {
            //展示热门搜索
            hotTagLayout.setAdapter(new TagAdapter(hotSearchBean.data.tag) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, hotTagLayout,
                                                                         false);
                    tv.setText(String.valueOf(o));
                    return tv;
                }
            });
        } else {
            hotLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }
    
    //显示场地结果
    private void showHallResults() {
        showContentView();
        SearchHallListBean.SearchHallListData searchData = searchHallListBean.data;
        // A total of 0 shows the empty-state view. The refresh state is still reset and the
        // adapter notified, so any cleared rows and the loading indicator are updated.
        if (searchData.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            resetRefreshState();
            notifyAdapterChanged();
        } else {
            if (searchHallListBean.data.list != null && searchHallListBean.data.list.size() > 0) {
                // The last hall of each page is given no divider line before the page is appended.
                searchHallListBean.data.list.get(searchHallListBean.data.list.size() - 1).has_line = false;
                addItems(searchHallListBean.data.list);
            }
            resetRefreshState();
            // Load-more is closed once the adapter's item count reaches the search total.
            if (getItemCount() >= searchData.total) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            notifyAdapterChanged();
        }
    }
    
    @Override
    public void registerListener() {
        super.registerListener();
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        //清除历史记录
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除内存中的数据
                historyList.clear();
                //清除缓存数据
                PreferenceUtil.getInstance().putString(getContext(), historyKey, JsonUtils.toJson(historyList));
                historyLayout.setVisibility(View.GONE);//隐藏历史布局
                dividerView.setVisibility(View.GONE);
            }
        });
        
        //输入监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchInput.getText().toString().trim();
                    // A blank query is ignored, but the search action is still consumed by
                    // returning true.
                    if (TextUtils.isEmpty(text)) {
                        return true;
                    }
                    //搜索
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    prevLayout.setVisibility(View.GONE);//隐藏热门等布局
                    searchResultLayout.setVisibility(View.VISIBLE);//显示结果布局
                    showLoadingView();
                    // requestHallData(true) reads the query from the input, so it must run while
                    // the input still holds the text being saved.
                    requestHallData(true);
                    saveHistory(text);
                    return true;
                }
                return false;
            }
        });
        
        //历史搜索点击
        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped entry is first written into the input, because requestHallData(true)
                // takes the keyword from there. The cursor is then moved to the end of the text.
                if (!TextUtils.isEmpty(historyList.get(position))) {
                    //搜索
                    searchInput.setText(historyList.get(position));
                    searchInput.setSelection(historyList.get(position).length());//输入光标放于最后
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    requestHallData(true);
                    prevLayout.setVisibility(View.GONE);//隐藏热门等布局
                    searchResultLayout.setVisibility(View.VISIBLE);//显示结果布局
                    showLoadingView();
                    saveHistory(historyList.get(position));
                }
                return true;
            }
        });
        
        //热门搜索点击
        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a history tap, using the hot tag at the tapped position as the
                // query.
                if (!TextUtils.isEmpty(hotSearchBean.data.tag.get(position))) {
                    //搜索热门
                    searchInput.setText(hotSearchBean.data.tag.get(position));
                    searchInput.setSelection(hotSearchBean.data.tag.get(position).length());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    requestHallData(true);
                    prevLayout.setVisibility(View.GONE);//隐藏热门等布局
                    searchResultLayout.setVisibility(View.VISIBLE);//显示结果布局
                    showLoadingView();
                    saveHistory(hotSearchBean.data.tag.get(position));
                }
                return true;
            }
        });
    }
    
    //请求场地列表
    private void requestHallData(boolean isRefresh) {
        // Load-more calls skip this, so they page through the keyword captured by the last
        // refresh.
        if (isRefresh) {
            searchKeyword = searchInput.getText().toString().trim();
        }
        // Refresh requests page "0"; load-more requests pageIndex + 1.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                                               .add("per_page", String.valueOf(pageSize)).build();
        // A blank query sends no name parameter.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.add("name", searchKeyword);
        }
        
        // The third request code depends on isRefresh; replies are routed back under hallDataKey.
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001
                        : 3002, 5002, hallDataKey, params, ApiConstants.SEARCH_HALL_LIST,
                   SearchHallListBean.class, this);
    }
    
    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
                
        // Restores history from preferences. An empty or missing string starts a new list and
        // hides the history section and divider.
        String jsonHistory = PreferenceUtil.getInstance().getString(getContext(), historyKey);
        if (!TextUtils.isEmpty(jsonHistory)) {
            historyList = (ArrayList<String>) JsonUtils.toList(jsonHistory, String.class);
            // A stored list that was cleared earlier parses to zero entries and hides the section
            // the same way.
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);//显示历史布局
            } else {
                historyLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            historyList = new ArrayList<String>();
        }
        // Each history entry is shown as a tag inflated from item_hot, in list order, so the
        // newest keyword comes first.
        historyTagLayout.setAdapter(new TagAdapter(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, historyTagLayout,
                                                                     false);
                tv.setText(String.valueOf(o));
                return tv;
            }
        });
    }
    
    @Override
    public void initView() {
        super.initView();
        searchInput = (EditText) findViewById(R.id.et_text);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        prevLayout = (LinearLayout) findViewById(R.id.ll_pre);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        hotTagLayout = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        dividerView = findViewById(R.id.view_line);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        clearHistoryView = (ImageView) findViewById(R.id.iv_history_clear);
        historyTagLayout = (TagFlowLayout) findViewById(R.id.flow_history_search);
    }
    
    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_hall_detail_search);
    }
    
    private void saveHistory(String keyword) {
        // An existing keyword is moved to the front. A new keyword goes to the front, and when the
        // list already holds 10 or more the last entry is dropped first. For example, with 10
        // entries, adding "x" removes the 10th and gives ["x", the first nine], still 10.
        if (historyList.contains(keyword)) {
            //已存在
            historyList.remove(keyword);
            historyList.add(0, keyword);//放在第一位置
        } else {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, keyword);//放在第一位置
            } else {
                historyList.add(0, keyword);//放在第一位置
            }
        }
        
        //存储到缓存中
        PreferenceUtil.getInstance().putString(getContext(), historyKey, JsonUtils.toJson(historyList));
    }
}
