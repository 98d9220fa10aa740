/*
 * Supplies a pager with fragments and tab titles from two lists the caller passes in. getItem and
 * getPageTitle read both lists at the same position, but getCount uses only the fragment list. So
 * a title list shorter than the fragment list throws on the missing titles.
 */
package com.example.nrd90m.turing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pages of a detail screen's pager and their tab titles, paired by index.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
