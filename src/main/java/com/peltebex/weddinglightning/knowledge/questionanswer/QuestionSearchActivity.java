/*
 * Runs keyword searches over the question list and keeps a recent-search history next to the
 * results. initView binds the views and builds the history list. initData loads the history saved
 * as JSON in preferences, chooses whether the history panel or the result area shows, and raises
 * the keyboard. registerListener wires the controls. Each search, whether from the button, the
 * keyboard's search key or a history tap, sets searchKeyword, resets pageIndex, clears the
 * results, requests a page and records the keyword. onRequestSuccess matches the response by tag,
 * sets the page counter and hands the data to setupStickyHeaders, which either fills the list or
 * shows the empty view.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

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

import com.google.gson.reflect.TypeToken;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.SearchHistoryBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.HomeAnswerBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerListBean;

import java.util.ArrayList;
import java.util.List;

import library.common.JsonUtils;
import library.util.UserPreferenceUtil;
import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索问答
 */
public class QuestionSearchActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag passed with each list request; onRequestSuccess only handles responses that carry it.
     */
    private static final String REQUEST_TAG_QUESTION = "REQUEST_QUESTION_DATA";
    /**
     * Preference key under which the history list is stored as a JSON array of strings.
     */
    private static final String HISTORY_SP_KEY = "HISTORY_ASK_SEARCH";
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView historyRecycler;
    private MultiTypeAdapter historyAdapter;
    private Items historyItems;
    private SearchHistoryBinder historyBinder;
    /**
     * Last successful list response; setupStickyHeaders reads its data.
     */
    private HomeAnswerListBean listBean;
    private ImageView backView;
    private LinearLayout historyLayout;
    /**
     * Search history, newest first; each change is written back to the preference by
     * appendShareCode or by the clear button.
     */
    private List<String> historyList;
    private ImageView clearView;
    /**
     * Query of the last submitted search; loadData sends it as the title filter.
     */
    private String searchKeyword;

    /**
     * Opens the search screen from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Moves the keyword to the front of the history, keeps at most ten entries, then saves the
     * whole list. A keyword already present is removed and reinserted at index 0, so the size does
     * not change. A new keyword is inserted at 0, and when ten are already stored the last, oldest
     * entry is dropped first, so a full list of 10 stays at 10 with the new keyword first.
     * Matching uses equals, so keywords that differ only in case are kept as separate entries.
     */
    private void appendShareCode(String keyword) {
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
            historyList.add(0, keyword);
        } else {
            if (historyList.size() < 10) {
                historyList.add(0, keyword);
            } else {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, keyword);
            }
        }
        UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_SP_KEY, JsonUtils.toJson(historyList));
    }

    /**
     * Builds the paged request and sends it with this activity as the callback. A refresh asks for
     * page 0; otherwise the page is pageIndex + 1. A new search resets pageIndex to 0 and so asks
     * for page 1; onRequestSuccess then raises pageIndex to 1, so the next load-more asks for page
     * 2. per_page comes from the base class's pageSize.
     */
    private void loadData(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize)).build();
        // Only a non-blank searched query adds the title filter; with none the list is requested
        // without it. Load-more keeps the query of the last search, not the box's current text.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.add("title", searchKeyword);
        }
        // The third numeric argument differs between refresh and load-more; the tag lets
        // onRequestSuccess pick this response out.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                isRefresh ? 3001 : 3002,
                5002,
                REQUEST_TAG_QUESTION,
                params,
                ApiConstants.QUESTION_ALT2_URL,
                HomeAnswerListBean.class,
                this
        );
    }

    /**
     * Shows the content state, then shows the empty view when the server reports a total of 0;
     * otherwise it appends the page's items to the base-class list. Once the number of loaded
     * items reaches the server's total, resetRefreshState is called, and the adapter is then
     * notified so the new rows are drawn.
     */
    private void setupStickyHeaders() {
        showContentView();
        HomeAnswerListBean.HomeAnswerData data = listBean.data;
        if (data.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishRefreshWithDelay();
        } else {
            if (data != null && data.list != null)
                addItems(data.list);
            finishRefreshWithDelay();
            if (getItemCount() >= listBean.data.total) {
                resetRefreshState();
            }
            notifyAdapterChanged();
        }

    }

    /**
     * Sets up the vertical history list, whose rows are plain keyword strings drawn by
     * SearchHistoryBinder. Tapping a non-empty entry puts it in the search box with the cursor at
     * its end and runs the same steps as the search button, which also moves that entry to the
     * front of the stored history.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(QuestionSearchActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);

        historyAdapter = new MultiTypeAdapter();
        historyBinder = new SearchHistoryBinder();
        historyBinder.setListener(new SearchHistoryBinder.OnHistoryClickListener() {
            @Override
            public void onItemClick(String history) {
                if (!TextUtils.isEmpty(history)) {
                    searchEdit.setText(history);
                    searchEdit.setSelection(searchEdit.length());

                    //重新请求数据
                    searchKeyword = history;
                    pageIndex = 0;
                    clearData();
                    loadData(false);
                    historyLayout.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    //添加搜索记录
                    appendShareCode(history);
                }
            }
        });
        historyAdapter.register(String.class, historyBinder);
        historyItems = new Items();
        historyAdapter.setItems(historyItems);
        historyRecycler.setAdapter(historyAdapter);
    }

    /**
     * Left empty: pull-to-refresh is switched off in initData, and each new search starts its own
     * request instead.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Result rows are HomeAnswerBean items, which setupStickyHeaders adds from each response.
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }

    /**
     * Requests the next page for the current searchKeyword.
     */
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Restores the saved history and chooses the starting view: the history panel when at least
     * one entry is stored, otherwise the result area. When nothing is stored, historyList starts
     * as an empty ArrayList so that appendShareCode and the clear button have a list to work on.
     */
    @Override
    public void initData() {
        super.initData();
        refreshLayout.setEnableRefresh(false);
        String history = UserPreferenceUtil.getInstance().getString(getContext(), HISTORY_SP_KEY);
        if (!TextUtils.isEmpty(history)) {
            historyList = JsonUtils.fromJsonList(history, new TypeToken<List<String>>() {
            }.getType());
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
                mStateLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.GONE);
                mStateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            mStateLayout.setVisibility(View.VISIBLE);
            historyList = new ArrayList<>();
        }
        // historyItems receives the entries as they are at start-up. Later searches update historyList
        // and the preference, but not this list.
        historyItems.addAll(historyList);
        historyAdapter.notifyDataSetChanged();

        //弹出键盘
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
            }
        }, 500);
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = (EditText) findViewById(R.id.et_text);
        searchButton = (TextView) findViewById(R.id.tv_search);
        backView = (ImageView) findViewById(R.id.iv_back);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        historyRecycler = (RecyclerView) findViewById(R.id.history_recycler);
        // Creates historyItems and historyAdapter, which initData fills, so this must run before initData.
        setupRecycler();
    }

    @Override
    public void onRequestFailed(String tag, int id, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, id, responseString, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, id, responseString, baseHaloBean);
        if (REQUEST_TAG_QUESTION.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                listBean = (HomeAnswerListBean) baseHaloBean;

                if (listBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex = pageIndex + 1;
                }

                if (listBean != null && listBean.data != null) {
                    setupStickyHeaders();
                }
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchResult = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(searchResult)) {
                    //重新请求数据
                    searchKeyword = searchResult;
                    pageIndex = 0;
                    clearData();
                    loadData(false);
                    historyLayout.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    //添加搜索记录
                    appendShareCode(searchResult);
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties both the history and the rows shown, then saves the empty list so the
                // history stays cleared after a restart. The history panel keeps its current
                // visibility.
                historyList.clear();
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
                UserPreferenceUtil.getInstance().putString(getContext(), HISTORY_SP_KEY, JsonUtils.toJson(historyList));
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action, whether or not the query is blank, so the
                // key is consumed; any other action returns false and is left to default handling.
                boolean actionDown = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchResult = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(searchResult)) {
                        actionDown = true;
                    } else {
                        //重新请求数据
                        searchKeyword = searchResult;
                        pageIndex = 0;
                        clearData();
                        loadData(false);
                        historyLayout.setVisibility(View.GONE);
                        mStateLayout.setVisibility(View.VISIBLE);
                        showLoadingView();
                        //添加搜索记录
                        appendShareCode(searchResult);
                        //隐藏键盘
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        //最终搜索结果返回true
                        actionDown = true;
                    }
                }
                return actionDown;
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_search);
    }
}
