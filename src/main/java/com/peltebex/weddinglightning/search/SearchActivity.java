/*
 * Provides a single search screen that shows server-supplied hot search tags and, as the user
 * types, keyword results grouped into teachers, albums and videos. requestNetData loads the hot
 * tags, and each text change sends a keyword request. Both responses arrive through
 * onRequestSuccess, which tells them apart by request tag. The showingResults flag is shared by
 * the response handler, the cancel button and onBackPressed, and records whether the results panel
 * has replaced the hot-tag panel. Results are written into the items list held by the
 * MultiTypeAdapter, and the adapter is then notified.
 */
package com.peltebex.weddinglightning.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.homepage.bean.Guest;
import com.peltebex.weddinglightning.homepage.bean.VideoBean;
import com.peltebex.weddinglightning.search.bean.AlbumBean;
import com.peltebex.weddinglightning.search.bean.HotTagBean;
import com.peltebex.weddinglightning.search.bean.KeywordBean;
import com.peltebex.weddinglightning.search.bean.SearchDividerBean;
import com.peltebex.weddinglightning.search.bean.SearchTitleBean;
import com.peltebex.weddinglightning.search.binder.SearchDividerViewBinder;
import com.peltebex.weddinglightning.search.binder.SearchResultViewBinder;
import com.peltebex.weddinglightning.search.binder.SearchTitleViewBinder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索界面
 */
@Deprecated
public class SearchActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags sent with each request and matched in onRequestSuccess to decide which kind of response
     * arrived.
     */
    private static final String REQUEST_KEYWORD_SEARCH = "requestKeywordSearch";
    private static final String REQUEST_HOT_TAG = "requestHotTag";

    private EditText editSearch;
    private TextView cancelView;

    private TagFlowLayout hotSearchLayout;
    private LinearLayout hotLayout;

    private RelativeLayout searchResultLayout;
    private RecyclerView resultRecycler;
    private MultiTypeAdapter adapter;
    private Items items;

    private HotTagBean hotTagBean;
    private KeywordBean keywordBean;

    private LinearLayout noneLayout;

    /**
     * Backing list for the hot-tag flow layout; tag clicks also use it to look up the clicked text
     * by position.
     */
    private ArrayList<String> hotTags = new ArrayList<>();

    /**
     * True once a keyword response has switched to the results panel; cancel and back check it so
     * they return to the hot tags instead of doing their usual action.
     */
    boolean showingResults = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        editSearch = (EditText) findViewById(R.id.mEditSearch);
        cancelView = (TextView) findViewById(R.id.mSearchCancel);
        hotSearchLayout = (TagFlowLayout) findViewById(R.id.mHotSearch);
        hotLayout = (LinearLayout) findViewById(R.id.mHotLayout);
        searchResultLayout = (RelativeLayout) findViewById(R.id.mSearchResultLayout);
        resultRecycler = (RecyclerView) findViewById(R.id.mResultRecycler);
        noneLayout = (LinearLayout) findViewById(R.id.mNoneLayout);
        setupRecycler();
        // Both panels stay hidden until the hot-tag response decides which one to show.
        hotLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        resultRecycler.setLayoutManager(manager);
        adapter = new MultiTypeAdapter();
        // Each bean class is mapped to its own binder, so one list can mix section titles,
        // dividers and results; the three result binders differ only in which text field they read
        // from the bean.
        adapter.register(SearchTitleBean.class, new SearchTitleViewBinder());
        adapter.register(Guest.class, new SearchResultViewBinder<Guest>() {
            @Override
            protected String textOf(Guest guest) {
                return guest.name;
            }
        });
        adapter.register(AlbumBean.class, new SearchResultViewBinder<AlbumBean>() {
            @Override
            protected String textOf(AlbumBean album) {
                return album.title;
            }
        });
        adapter.register(VideoBean.class, new SearchResultViewBinder<VideoBean>() {
            @Override
            protected String textOf(VideoBean video) {
                return video.title;
            }
        });
        adapter.register(SearchDividerBean.class, new SearchDividerViewBinder());
        items = new Items();
        // The adapter keeps this same items instance, so showSearchResults can refill it in place
        // and then just call notifyDataSetChanged.
        adapter.setItems(items);
        resultRecycler.setAdapter(adapter);
    }

    @Override
    public void registerListener() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so each typed character sends a new keyword request;
                // setText calls from the cancel button and from tag clicks also pass through here.
                searchKeyword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also reaches searchKeyword, which ignores empty text, so no
                // request is sent.
                editSearch.setText("");
                if (showingResults) {
                    hotLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    showingResults = false;
                }
            }
        });
        hotSearchLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Guards the position lookup while no hot tags are loaded; because setting the
                // text triggers the watcher, a tag click starts a search for that tag.
                if (hotTags.size() > 0) {
                    editSearch.setText(hotTags.get(position));
                    // Puts the cursor after the inserted tag text.
                    editSearch.setSelection(editSearch.getText().length());
                }
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    private void searchKeyword(CharSequence s) {
        // Null or empty text sends no request and leaves the current panels as they are.
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            mStateLayout.showLoading();
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("keyword", s.toString())
                    .build();
            HttpRequestClient.getInstance(getActivity())
                    .requestWithSourceAndRetry(2001, 4001, 3002, 5002,
                            REQUEST_KEYWORD_SEARCH,
                            entity,
                            ApiConstants.getHost(0) + "/api/college/v1/keyword/video",
                            KeywordBean.class,
                            this);
            mStateLayout.showContent();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the hot tags with no parameters; the response is handled under REQUEST_HOT_TAG.
     */
    @Override
    public void requestNetData() {
        mStateLayout.showLoading();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4001, 3002, 5002,
                        REQUEST_HOT_TAG,
                        entity,
                        ApiConstants.getHost(0) + "/api/college/v1/video/hotTag",
                        HotTagBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean entity) {
        super.onRequestSuccess(tag, code, msg, entity);
        mStateLayout.showContent();
        if (REQUEST_HOT_TAG.equals(tag)) {
            // Only a response whose iRet equals "1" changes the panels; any other value leaves
            // them as they were.
            if ("1".equals(entity.iRet)) {
                hotTagBean = (HotTagBean) entity;
                if (hotTagBean != null && hotTagBean.data != null && hotTagBean.data.size() > 0) {
                    // Tags are appended to hotTags, and the TagAdapter is built over that same
                    // list.
                    hotTags.addAll(hotTagBean.data);
                    hotSearchLayout.setAdapter(new TagAdapter<String>(hotTags) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot, hotSearchLayout, false);
                            tv.setText(String.valueOf(s));
                            return tv;
                        }
                    });
                    hotLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                } else {
                    hotLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (REQUEST_KEYWORD_SEARCH.equals(tag)) {
            // The switch to the results panel and the showingResults flag are set before the iRet
            // check, so they apply even when the response carries no usable data.
            hotLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            showingResults = true;
            if ("1".equals(entity.iRet)) {
                keywordBean = (KeywordBean) entity;
                if (keywordBean != null && keywordBean.data != null) {
                    showSearchResults();
                }
            }
        }
    }

    /**
     * Shows the empty-state layout when all three counts are zero. Otherwise it rebuilds items as
     * sections in teacher, album, video order, each a title followed by its entries, with a
     * divider after the teacher and album sections. For example, guest_count 2, album_count 0 and
     * video_count 3 give a teacher title, 2 guests, a divider, a video title and 3 videos, which
     * is 8 items in all.
     */
    private void showSearchResults() {
        if (keywordBean.data.album_count == 0
                && keywordBean.data.guest_count == 0
                && keywordBean.data.video_count == 0) {
            noneLayout.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
        } else {
            noneLayout.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.VISIBLE);
            // Cleared only in this branch, so in the empty case the previous results stay in the
            // hidden recycler.
            items.clear();
            if (keywordBean.data.guest_count != 0) {
                items.add(new SearchTitleBean("老师"));
                items.addAll(keywordBean.data.guest);
                items.add(new SearchDividerBean());
            }
            if (keywordBean.data.album_count != 0) {
                items.add(new SearchTitleBean("专辑"));
                items.addAll(keywordBean.data.album);
                items.add(new SearchDividerBean());
            }
            if (keywordBean.data.video_count != 0) {
                items.add(new SearchTitleBean("视频"));
                items.addAll(keywordBean.data.video);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean entity) {
        super.onRequestFailed(tag, code, msg, entity);
        // Any failed request, whether for hot tags or a keyword, shows the error state.
        mStateLayout.showError();
    }

    @Override
    public void onBackPressed() {
        // The first back press from the results panel returns to the hot tags; the next one leaves
        // the screen.
        if (showingResults) {
            hotLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            showingResults = false;
        } else {
            super.onBackPressed();
        }
    }
}
