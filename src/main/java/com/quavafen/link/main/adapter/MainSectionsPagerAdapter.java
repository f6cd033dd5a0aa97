/*
 * Serves a list of fragments to a ViewPager by position. setFragments only swaps the reference:
 * the pager sees the new list only when it asks for the count and items again, as after
 * notifyDataSetChanged or setAdapter.
 */
package com.quavafen.link.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, in list order.
 */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public MainSectionsPagerAdapter(FragmentManager fm) {
        // 这个构造用旧行为：翻页时调 setUserVisibleHint，游戏页靠它暂停/继续倒计时
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through here.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
