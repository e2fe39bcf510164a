/*
 * Draws one page of a card inside the editor's pager from the card's bean and the page index, both
 * taken from the arguments set by newInstance. initView picks the page out of the bean's pages and
 * has CardPageHelper build its images and texts into the layout's frames. It then loads the
 * foreground picture and, unless the signal is "signal_latest", makes a tap on the page open it
 * for editing with the same bean and page.
 */
package com.peltebex.weddinglightning.invitationcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseFragment;
import com.peltebex.weddinglightning.helper.CardPageHelper;
import com.peltebex.weddinglightning.invitationcard.EditCardDetailActivity;
import com.peltebex.weddinglightning.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.weddinglightning.invitationcard.bean.ModePages;
import com.peltebex.weddinglightning.view.TouchImageView;
import com.peltebex.weddinglightning.view.TouchImageViewEditor;
import com.peltebex.weddinglightning.view.TouchTextView;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;

/**
 * One page of a card in the card editor's pager, drawn as the page shows. A tap opens the page
 * in EditCardDetailActivity, but for the last page ("signal_latest"), the card's fixed closing
 * page.
 */
public class PageEditFragment extends BaseFragment {
    private static final String PAGE_INDEX_KEY = "page_index";
    private static final String SIGNAL_KEY = "signal";
    private static final String MODE_BEAN_KEY = "mode_bean";

    public static PageEditFragment newInstance(int pageIndex, String signal, ChooseModeBeanDataList modeBean) {
        PageEditFragment fragment = new PageEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_INDEX_KEY, pageIndex);
        bundle.putString(SIGNAL_KEY, signal);
        bundle.putSerializable(MODE_BEAN_KEY, modeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_edit;
    }

    @Override
    public void initView() {
        super.initView();
        final int pageIndex = getArguments().getInt(PAGE_INDEX_KEY);
        final ChooseModeBeanDataList modeBean = (ChooseModeBeanDataList) getArguments().getSerializable(MODE_BEAN_KEY);
        // A missing bean, or an index not below the page count, leaves the page empty instead of
        // failing on get. For example, index 3 with three pages returns here.
        if (modeBean == null || pageIndex >= ListUtils.count(modeBean.pages)) {
            return;
        }
        final ModePages page = modeBean.pages.get(pageIndex);
        FrameLayout contentLayout = (FrameLayout) ViewUtil.findView(rootView, R.id.mRlContent);
        // The view lists are made fresh for this call, and pageIndex == 0 marks the card's first
        // page to the helper.
        CardPageHelper.initPageViews(getActivity(), contentLayout,
                (FrameLayout) ViewUtil.findView(rootView, R.id.mImageContent),
                (FrameLayout) ViewUtil.findView(rootView, R.id.mTextContent),
                (FrameLayout) ViewUtil.findView(rootView, R.id.mImageEditContent),
                new ArrayList<TouchImageView>(), new ArrayList<TouchImageViewEditor>(), new ArrayList<TouchTextView>(),
                null, null, false, false, true, pageIndex == 0, page.imgs, page.text, modeBean);
        // The foreground picture is optional; dontAnimate makes it appear at once, without Glide's
        // fade.
        if (!TextUtils.isEmpty(page.foreground_url)) {
            Glide.with(this).load(page.foreground_url).dontAnimate().into((ImageView) ViewUtil.findView(rootView, R.id.mImageBgView));
        }
        // The closing page gets no click listener, so tapping it does nothing.
        if (!"signal_latest".equals(getArguments().getString(SIGNAL_KEY))) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invitation id comes from the card's user_info when there is one,
                    // otherwise from the page itself.
                    String invitationId = modeBean.user_info == null ? page.invitation_id : modeBean.user_info.invitation_id;
                    EditCardDetailActivity.start(getActivity(), pageIndex, modeBean, page, invitationId, false, false);
                }
            });
        }
    }
}
