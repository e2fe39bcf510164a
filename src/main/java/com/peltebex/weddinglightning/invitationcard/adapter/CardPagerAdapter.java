package com.peltebex.weddinglightning.invitationcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages under tab titles; title i belongs to fragment i. setTitles replaces the titles,
 * e.g. when the counts of the guests' replies arrive.
 */
public class CardPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles = new ArrayList<>();

    public CardPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        setTitles(titles);
    }

    public void setTitles(List<String> titles) {
        // A copy, so the caller may clear and refill its own list before handing it in again.
        List<String> copy = new ArrayList<>(titles);
        this.titles.clear();
        this.titles.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
