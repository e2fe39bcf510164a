/*
 * Searches questions by title and keeps a local history of recent keywords. On start, the history
 * is loaded from preferences as JSON and shown in its own RecyclerView in place of the result
 * area. A keyword submitted from the search button, the keyboard's search action or a history row
 * resets paging, clears the results, hides the history and requests the question-list endpoint.
 * Responses tagged REQUEST_QUESTION_DATA are appended by renderResults, and later pages come
 * through onLoadMoreData with the same stored keyword. recordSearchHistory moves each used keyword
 * to the front and writes the whole list back to preferences.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.home.Bean.HomeAnswerBean;
import com.peltebex.weddinglightning.home.Bean.HomeAnswerListBean;
import com.peltebex.weddinglightning.home.binder.HomeAnswerBinder;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.questionanswer.binder.HistoryItemBinder;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.common.JsonUtils;
import library.util.PreferenceUtil;
import library.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class QuestionSearchActivity extends HaloBaseRecyclerActivity {


    /**
     * Preference key holding the history list as a JSON array of strings.
     */
    private static final String HISTORY_ASK_SEARCH = "HISTORY_ASK_SEARCH";
    private static final String REQUEST_QUESTION_DATA = "REQUEST_QUESTION_DATA";
    private EditText etText;
    private TextView tvSearch;
    private ImageView ivBack;
    private LinearLayout llHistory;
    private ImageView ivClear;
    private RecyclerView historyRecyclerView;

    /**
     * This adapter, its items and its binder serve only the history list; search results go
     * through the base class adapter set up in registerItemBinders.
     */
    private MultiTypeAdapter multiTypeAdapter;
    private Items items;
    /**
     * Holds the newest keyword first; recordSearchHistory and the clear button keep it in step
     * with the saved preference.
     */
    private ArrayList historyList;
    private HistoryItemBinder historyItemBinder;
    private HomeAnswerListBean bean;
    /**
     * The last submitted keyword. Load-more requests reuse it so that later pages match the first
     * one.
     */
    private String searchKeyword;

    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, QuestionSearchActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {
        // Requests the next page, currentPage + 1, with the keyword saved in searchKeyword.
        loadSearchResults(false);
    }


    private void loadSearchResults(boolean isRefresh) {
        // A refresh and a next-page load differ both in the page sent and in the third code passed
        // to the client.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        // An empty searched keyword sends no title filter at all.
        if (!TextUtils.isEmpty(searchKeyword)) {
            requestParamsEntity.add("title", searchKeyword);
        }
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001 : 3002, 5002, REQUEST_QUESTION_DATA, requestParamsEntity, ApiConstants.QUESTION_LIST, HomeAnswerListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int iResultCode, String cookie, BaseHaloBean info) {
        super.onRequestSuccess(url, iResultCode, cookie, info);
        if (REQUEST_QUESTION_DATA.equals(url)) {
            if ("1".equals(info.iRet)) {
                // The page that was sent is read back from the request entity stored on the
                // response.
                bean = (HomeAnswerListBean) info;
                // page "0" is a refresh: restart the list from the first page
                if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }
                if (bean != null && bean.data != null) {
                    renderResults();
                }
            } else {
                ToastUtil.show(getContext(), info.info);
            }
        }

    }

    @Override
    public void onRequestFailed(String url, int iErrorCode, String cookie, BaseHaloBean info) {
        super.onRequestFailed(url, iErrorCode, cookie, info);
    }

    private void renderResults() {
        showContentView();
        HomeAnswerListBean.HomeAnswerData data = bean.data;
        // A total of 0 shows the empty state with its icon and message instead of rows.
        if (data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoading();
        } else {
            if (data != null && data.list != null) {
                addItems(data.list);
            }
            finishLoading();
            // For example, with total 25 and 10 rows per page, the third page brings the count to
            // 25 and paging ends.
            if (getItemCount() >= bean.data.total) {
                showNoMoreData();
            }
            refreshAdapter();
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is only whitespace trims to empty and is ignored.
                String keyword = etText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchKeyword = keyword;
                    // With currentPage 0, the request below sends page "1". That is not "0", so
                    // onRequestSuccess only raises currentPage to 1, and the old results are
                    // cleared here instead.
                    currentPage = 0;
                    clearItems();
                    loadSearchResults(false);
                    llHistory.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    //添加历史纪录
                    recordSearchHistory(keyword);
                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the in-memory list and the shown rows, then saves the now empty list as
                // an empty JSON array.
                historyList.clear();
                items.clear();
                multiTypeAdapter.notifyDataSetChanged();
                PreferenceUtil.getInstance().putString(QuestionSearchActivity.this.getContext(), HISTORY_ASK_SEARCH, JsonUtils.toJson(historyList));
            }
        });

        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed and returns true; any other action returns
                // false so it gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        searchKeyword = keyword;
                        currentPage = 0;
                        clearItems();
                        loadSearchResults(false);
                        llHistory.setVisibility(View.GONE);
                        mStateLayout.setVisibility(View.VISIBLE);
                        showLoadingView();
                        recordSearchHistory(keyword);
                        // Only this path hides the keyboard; the button and history paths leave it
                        // open.
                        InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        systemService.hideSoftInputFromWindow(etText.getWindowToken(),0);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        etText = (EditText) findViewById(R.id.et_text);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        historyRecyclerView = (RecyclerView) findViewById(R.id.history_recycler);
        initHistoryList();
    }


    private void initHistoryList() {
        // Vertical list for the saved keywords, separate from the result list managed by the base
        // class.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        multiTypeAdapter = new MultiTypeAdapter();
        historyItemBinder = new HistoryItemBinder();
        historyItemBinder.setOnHistoryClickListener(new HistoryItemBinder.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(String data) {
                // A history tap puts the keyword in the box, moves the cursor to its end and runs
                // the same search as the button.
                if (!TextUtils.isEmpty(data)) {
                    //添加历史纪录
                    etText.setText(data);
                    etText.setSelection(etText.length());
                    searchKeyword = data;
                    currentPage = 0;
                    clearItems();
                    loadSearchResults(false);
                    llHistory.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    recordSearchHistory(data);
                }
            }
        });
        // History entries are plain Strings, so String is the only class registered on this
        // adapter.
        multiTypeAdapter.register(String.class, historyItemBinder);
        items = new Items();
        multiTypeAdapter.setItems(items);
        historyRecyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.H(false);

        // A missing or empty saved value starts a new list; a saved list with entries shows the
        // history panel instead of the result area.
        String history = PreferenceUtil.getInstance().getString(this.getContext(), HISTORY_ASK_SEARCH);
        if (!TextUtils.isEmpty(history)) {
            historyList = (ArrayList) JsonUtils.toList(history, String.class);
            // JSON that decodes to an empty array still hides the panel and shows the result area.
            if (historyList.size() > 0) {
                llHistory.setVisibility(View.VISIBLE);
                mStateLayout.setVisibility(View.GONE);
            } else {
                llHistory.setVisibility(View.GONE);
                mStateLayout.setVisibility(View.VISIBLE);
            }

        } else {
            llHistory.setVisibility(View.GONE);
            mStateLayout.setVisibility(View.VISIBLE);
            historyList = new ArrayList();
        }
        // items is filled from historyList only here. Later searches update historyList and the
        // preference but not items, so new keywords appear in the panel the next time the screen
        // opens.
        items.addAll(historyList);

        multiTypeAdapter.notifyDataSetChanged();

        // After 500 ms the field takes focus and the soft keyboard is asked to show.
        etText.postDelayed(new Runnable() {
            @Override
            public void run() {
                etText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etText, 0);
            }
        }, 500);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_search);
    }

    // Keeps at most 10 searches, newest first, and saves them
    private void recordSearchHistory(String data) {
        // Examples: with [a, b, c], using "b" removes it and reinserts it, giving [b, a, c]. With
        // a full list of 10, a new keyword drops the last, oldest entry and goes to the front, so
        // the size stays 10.
        if (historyList.contains(data)) {
            historyList.remove(data);
            historyList.add(0, data);
        } else if (historyList.size() >= 10) {
            historyList.remove(historyList.size() - 1);
            historyList.add(0, data);
        } else {
            historyList.add(0, data);
        }
        // The whole list is serialised and saved again on every call.
        PreferenceUtil.getInstance().putString(QuestionSearchActivity.this.getContext(), HISTORY_ASK_SEARCH, JsonUtils.toJson(historyList));
    }

}
