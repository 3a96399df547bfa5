/*
 * Backs a pager with a caller-supplied Fragment list; list order fixes page positions and list
 * size fixes the page count.
 */
package com.belvetor.tfshop.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器（与 OrderActivity 等的 MyFragmentPagerAdapter 相同）；
 * getItem 返回传入的实例，不新建 Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    FragmentManager fm;

    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes straight into the list; a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports 0 pages instead of throwing.
        return list == null ? 0 : list.size();
    }
}
