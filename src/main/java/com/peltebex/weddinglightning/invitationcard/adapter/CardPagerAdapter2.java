package com.peltebex.weddinglightning.invitationcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The card editor's pages, one fragment each, over the screen's own list: pages are rebuilt and
 * removed in that list, so every page is re-read after notifyDataSetChanged.
 */
public class CardPagerAdapter2 extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public CardPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
