/*
 * Drives a hotel keyword search screen with two states: a pre-search panel showing hot-search tags
 * and a locally stored search history, and a paged result list. setupStickyHeaders fetches the hot
 * tags, and a successful reply fills hotSearchBean and builds the tag layout; initData reads the
 * stored history JSON into historyList. Submitting a search, or tapping a history or hot tag,
 * hides the keyboard, switches to the result list, calls requestHotelData and records the keyword
 * through appendShareCode. Both network replies arrive in onRequestSuccess, which tells them apart
 * by their tag strings, and hotel pages are merged into the list by showSearchResult.
 */
package com.peltebex.weddinglightning.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListBean;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListData;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.hotel.bean.HotSearchBean;
import com.peltebex.weddinglightning.usercenter.mine.adapter.HotelItemBinder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.JsonUtils;
import library.util.ToastUtil;
import library.util.UserPreferenceUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索列表
 */
public class HotelSearchListActivity extends HaloBaseRecyclerActivity {

    private EditText searchEditText;
    private TextView cancelView;

    private LinearLayout preSearchLayout; // 搜索前的界面
    private LinearLayout searchResultContainer; //搜索结果列表
    private LinearLayout historyLayout; //历史搜索
    private LinearLayout searchResultLayout; //热搜区域
    private TagFlowLayout hotTagLayout; //热搜标签
    private View dividerLine; //分割线
    private ImageView clearHistoryButton;
    private TagFlowLayout historyTagLayout; //历史搜索记录

    /**
     * Tag strings passed with each request and compared in onRequestSuccess to route the reply;
     * HOTEL_DATA_REQUEST plays the same role for hotel pages.
     */
    private static final String SEARCH_HOT_REQUEST = "REQUEST_SEARCH_HOT"; //热搜
    /**
     * Preferences key holding historyList as a JSON string array, written by appendShareCode and
     * the clear button and read in initData.
     */
    private static final String HISTORY_DATA_KEY = "HISTORY_HALL_DATA";

    /**
     * Set only by a successful hot-search reply; hot tags can only be tapped once their adapter is
     * installed, which happens only when this tag list is non-null and non-empty.
     */
    private HotSearchBean hotSearchBean;
    /**
     * Most-recent-first search history, capped at 10 entries by appendShareCode; it is assigned in
     * initData, so the clear button and history tag clicks depend on initData having run.
     */
    private List<String> historyList;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HotelSearchListActivity.class);
        ActivityLauncher.startActivity(activity, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_search);
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = ((EditText) findViewById(R.id.et_text));
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        preSearchLayout = (LinearLayout) findViewById(R.id.ll_pre);
        searchResultContainer = (LinearLayout) findViewById(R.id.ll_search_result);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        hotTagLayout = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        dividerLine = findViewById(R.id.view_line);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        clearHistoryButton = (ImageView) findViewById(R.id.iv_history_clear);
        historyTagLayout = (TagFlowLayout) findViewById(R.id.flow_history_search);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Fetches the hot-search tags; showHotSearchTags calls showContentView once they arrive.
        setupStickyHeaders();
    }

    @Override
    public void registerListener() {
        super.registerListener();

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Empties the list in place rather than replacing it, because the history TagAdapter was
        // constructed over this same list object; the empty JSON array is then stored and the
        // history section hidden.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList.clear();
                UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_DATA_KEY, JsonUtils.toJson(historyList));
                historyLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled; it is reported as consumed even when the
                // trimmed text is empty, so an empty search does nothing, while any other action
                // returns false and falls through to default handling.
                boolean consumed = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keywords)) {
                        consumed = true;
                    } else {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        preSearchLayout.setVisibility(View.GONE);
                        searchResultContainer.setVisibility(View.VISIBLE);
                        showLoadingView();
                        requestHotelData(true);
                        consumed = true;
                        // requestHotelData reads the keyword from searchEditText itself, so this
                        // trimmed copy only feeds the history entry.
                        appendShareCode(keywords);
                    }
                }
                return consumed;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int begin, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int begin, int before, int count) {
                // Clearing the field returns to the pre-search panel; non-empty edits, including
                // setText from tag clicks, leave the current view as it is.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    preSearchLayout.setVisibility(View.VISIBLE);
                    searchResultContainer.setVisibility(View.GONE);
                    showContentView();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (!TextUtils.isEmpty(historyList.get(position))) {
                    // The text must be set before requestHotelData, which reads the keyword from
                    // the field, and the cursor goes to its end; setText also fires onTextChanged,
                    // but non-empty text changes nothing there.
                    searchEditText.setText(historyList.get(position));
                    searchEditText.setSelection(historyList.get(position).length());
                    InputMethodManager inputMethodManager1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager1.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    requestHotelData(true);
                    preSearchLayout.setVisibility(View.GONE);
                    searchResultContainer.setVisibility(View.VISIBLE);
                    showLoadingView();
                    appendShareCode(historyList.get(position));
                }
                return true;
            }
        });

        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a history tag click, with the keyword taken from the hot tag list
                // at the tapped position.
                if (!TextUtils.isEmpty(hotSearchBean.data.tag.get(position))) {
                    searchEditText.setText(hotSearchBean.data.tag.get(position));
                    searchEditText.setSelection(hotSearchBean.data.tag.get(position).length());
                    InputMethodManager inputMethodManager1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager1.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    requestHotelData(true);
                    preSearchLayout.setVisibility(View.GONE);
                    searchResultContainer.setVisibility(View.VISIBLE);
                    showLoadingView();
                    appendShareCode(hotSearchBean.data.tag.get(position));
                }
                return true;
            }
        });
    }

    /**
     * 展示热搜
     */
    private void showHotSearchTags() {
        showContentView();
        preSearchLayout.setVisibility(View.VISIBLE);
        searchResultContainer.setVisibility(View.GONE);
        // 弹出输入法
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                ((InputMethodManager) searchEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchEditText, 0);
            }
        }, 500);
        // Without usable tags the hot-search block and divider are hidden and no adapter is
        // installed, so hotTagLayout has nothing to tap.
        if (hotSearchBean != null && hotSearchBean.data != null && hotSearchBean.data.tag != null && hotSearchBean.data.tag.size() != 0) {
            hotTagLayout.setAdapter(new TagAdapter(hotSearchBean.data.tag) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, hotTagLayout, false);
                    tv.setText(String.valueOf(o));
                    return tv;
                }
            });
        } else {
            searchResultLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is switched off and refreshData is empty; further pages come only
        // through onLoadMore.
        refreshLayout.setEnableRefresh(false);
        String historyHall = UserPreferenceUtil.getInstance().getString(getContext(), HISTORY_DATA_KEY);
        // Stored history is parsed as a JSON list of strings; with nothing stored an empty list is
        // created, and in either empty case the history section and divider are hidden.
        if (!TextUtils.isEmpty(historyHall)) {
            historyList = JsonUtils.fromJsonList(historyHall, new TypeToken<List<String>>() {
            }.getType());
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }

        } else {
            historyLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }

        //历史搜索
        historyTagLayout.setAdapter(new TagAdapter(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, historyTagLayout, false);
                tv.setText(String.valueOf(o));
                return tv;
            }
        });
    }

    /**
     * Puts the keyword at the front of historyList, capped at 10 entries, then stores the list and
     * refreshes the tags. Example: searching an existing "a" in [b, a, c] gives [a, b, c]; a new
     * keyword when 10 are stored drops the last entry, so the size stays 10. Matching is exact and
     * case-sensitive through List.contains.
     */
    private void appendShareCode(String code) {
        if (historyList.contains(code)) {
            historyList.remove(code);
            historyList.add(0, code);
        } else {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, code);
            } else {
                historyList.add(0, code);
            }
        }
        UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_DATA_KEY, JsonUtils.toJson(historyList));
        historyTagLayout.getAdapter().notifyDataChanged();
        historyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFailed(String tag, int connectTime, String message, BaseHaloBean bean) {
        super.onRequestFailed(tag, connectTime, message, bean);
        // A toast is shown only when a response body exists; other failures are left to the
        // superclass.
        if (bean != null) {
            ToastUtil.showToast(getContext(), bean.info);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int connectTime, String json, BaseHaloBean bean) {
        super.onRequestSuccess(tag, connectTime, json, bean);
        if (SEARCH_HOT_REQUEST.equals(tag)) {
            // A result code of "1" counts as success for both requests; any other code shows the
            // server's info message.
            if ("1".equals(bean.iRet)) {
                hotSearchBean = ((HotSearchBean) bean);
                showHotSearchTags();
            } else {
                ToastUtil.showToast(getContext(), bean.info);
            }
        } else if (HOTEL_DATA_REQUEST.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                hotelListBean = ((HotelListBean) bean);
                // The page value sent is read back from the response's request entity: "0" marks a
                // fresh search, so old rows are cleared and pageIndex set to 1, while other pages
                // increment it. Example: after a fresh search pageIndex is 1, onLoadMore sends
                // page "2", and its success makes pageIndex 2.
                if (hotelListBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                showSearchResult();
            } else {
                ToastUtil.showToast(getContext(), bean.info);
            }
        }
    }

    private HotelListBean hotelListBean;

    private static final String HOTEL_DATA_REQUEST = "REQUEST_HOTEL_DATA";

    private void showSearchResult() {
        showContentView();
        HotelListData data = hotelListBean.data;
        // A total of zero shows the empty state instead of rows.
        if (data.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishRefreshWithDelay();
            notifyAdapterChanged();
        } else {
            if (hotelListBean.data.list != null && hotelListBean.data.list.size() > 0) {
                // The last row of each page has has_line cleared before the rows are appended.
                hotelListBean.data.list.get(hotelListBean.data.list.size() - 1).has_line = false;
                addItems(hotelListBean.data.list);
            }
            finishRefreshWithDelay();
            // Once the adapter holds at least the server's total, resetRefreshState is called;
            // e.g. total 25 is reached after pages of 10, 10 and 5.
            if (getItemCount() >= data.total) {
                resetRefreshState();
            }
            notifyAdapterChanged();
        }
    }

    /**
     * load true asks for page "0", a fresh search; false asks for pageIndex + 1, with per_page set
     * to pageSize. The keyword parameter is added only when the trimmed field is non-empty, so an
     * empty field sends none.
     */
    private void requestHotelData(boolean load) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", load ? "0" : ((pageIndex + 1) + ""))
                .add("per_page", pageSize + "")
                .build();
        if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            entity.add("keyword", searchEditText.getText().toString().trim());
        }
        // The third numeric argument differs between a fresh search (3001) and a next-page load
        // (3002); replies carry the HOTEL_DATA_REQUEST tag.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002,
                load ? 3001 : 3002,
                5002,
                HOTEL_DATA_REQUEST, entity, ApiConstants.HOTEL_URL, HotelListBean.class, this);
    }

    /**
     * Requests the hot-search tags from HALL_HOT_TAG_URL with no parameters; the reply is tagged
     * SEARCH_HOT_REQUEST.
     */
    private void setupStickyHeaders() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002,
                3002,
                5002,
                SEARCH_HOT_REQUEST, entity, ApiConstants.HALL_HOT_TAG_URL, HotSearchBean.class, this);
    }

    @Override
    public void onLoadMore() {
        requestHotelData(false);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each HotelListItem added through addItems is bound by HotelItemBinder.
        adapter.register(HotelListItem.class, new HotelItemBinder());
    }


}
