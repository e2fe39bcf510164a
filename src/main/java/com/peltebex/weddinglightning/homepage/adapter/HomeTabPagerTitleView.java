/*
 * Builds one home-page tab title for a MagicIndicator navigator as a FrameLayout with three
 * stacked children: a default background, a selected-state background, and a colour-transitioning
 * text view on top. Text and colour setters, content bounds and selection callbacks are all handed
 * to the inner title view. onEnter and onLeave also fade the selected background by the scroll
 * fraction, so it appears gradually as a tab is swiped to. Only the (Context, int) constructor
 * calls initViews, which creates the children every other method relies on.
 */
package com.peltebex.weddinglightning.homepage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.weddinglightning.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 首页标题栏
 */
public class HomeTabPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    /**
     * Overlay whose alpha tracks scroll progress; it sits above the default background, so fading
     * it out reveals the default shape beneath.
     */
    private ImageView selectedBackground;
    private ColorTransitionPagerTitleView titleView;

    /**
     * The index is used only to choose the left padding in initViews.
     */
    public HomeTabPagerTitleView(@NonNull Context context,int index) {
        super(context);
        initViews(index);
    }

    public HomeTabPagerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabPagerTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are added in drawing order, so the text always renders over both backgrounds.
     * Padding is 20dp left for index 0 and 0 otherwise, with 8dp right on every tab; for example,
     * index 2 gets (0, 0, 8dp, 0).
     */
    private void initViews(int index) {
        ImageView background = new ImageView(getContext());
        background.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        background.setBackgroundResource(R.drawable.shape_bg_plan_cate_default);
        selectedBackground = new ImageView(getContext());
        selectedBackground.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        selectedBackground.setBackgroundResource(R.drawable.shape_bg_plan_cate_selected);
        titleView = new ColorTransitionPagerTitleView(getContext());
        // The single-argument TextView setTextSize uses scaled pixels, so this is 14sp.
        titleView.setTextSize(14);
        addView(background);
        addView(selectedBackground);
        addView(titleView);

        // only the first tab gets a left padding
        setPadding(index==0? DensityUtil.dp2px(getContext(), 20):0, 0, DensityUtil.dp2px(getContext(), 8), 0);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * The title view blends between this colour and the normal colour as the selection moves.
     */
    public void setSelectedColor(int color) {
        titleView.setSelectedColor(color);
    }

    public void setNormalColor(int color) {
        titleView.setNormalColor(color);
    }

    /**
     * All four content bounds are read from the inner title view rather than computed from this
     * frame.
     */
    @Override
    public int getContentLeft() {
        return titleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return titleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return titleView.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return titleView.getContentBottom();
    }

    /**
     * Selection only changes the text colour; the background opacity is driven by onEnter and
     * onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
    }

    /**
     * Alpha is 1 - leavePercent, so at a leavePercent of 0.25 the selected background is still 75%
     * visible, and it fades out fully as the tab is left.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
        selectedBackground.setAlpha(1 - leavePercent);
    }

    /**
     * Mirror of onLeave: alpha equals enterPercent, so halfway through a swipe (0.5) the selected
     * background is half visible.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
        selectedBackground.setAlpha(enterPercent);
    }
}
