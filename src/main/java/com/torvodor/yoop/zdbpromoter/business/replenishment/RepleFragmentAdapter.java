/*
 * Serves a caller-supplied list of fragments to a ViewPager: page i is element i, and the page
 * count follows the list size.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvodor.yoop.zdbpromoter.BaseFragment;

import java.util.List;

/**
 * 补货界面 ViewPager 的页面：全部商品、历史商品。
 */
public class RepleFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public RepleFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is held, not copied, so later changes to it change what the pager sees.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
