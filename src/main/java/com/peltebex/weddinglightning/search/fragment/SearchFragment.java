package com.peltebex.weddinglightning.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.eventbus.OnHomeSearch;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the home search: a keyword searched here goes to the home page as OnHomeSearch with
 * this page's type, and the search screen closes so that the home page shows that type's tab.
 */
public class SearchFragment extends BaseFragment {

    private static final String ARG_TYPE = "type";

    private EditText searchEditText;
    private int type;

    public static SearchFragment newInstance(int type) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView() {
        super.initView();
        type = getArguments().getInt(ARG_TYPE);
        searchEditText = (EditText) rootView.findViewById(R.id.et_text);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                String keyword = searchEditText.getText().toString().trim();
                // A blank keyword is consumed without searching.
                if (!TextUtils.isEmpty(keyword)) {
                    EventBus.getDefault().post(new OnHomeSearch(type, keyword));
                    getActivity().finish();
                }
                return true;
            }
        });
    }
}
