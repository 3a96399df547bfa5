/*
 * Hosts a two-page ViewPager with ClassFragment at page 0 and BrandFragment at page 1, switched by
 * swiping or by tapping two tab views. The selected tab is painted white and the other gets the
 * color parsed from "#1c74ea". Swipes recolor the tabs through onPageSelected, and the click
 * handlers both set the page and recolor the tabs themselves. The pages are nested through the
 * child fragment manager. Title and search bar are shown, and loadData does nothing.
 */
package com.belvetor.tfshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.MainActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment {
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    /**
     * mViewClass and mViewBrand are the tab headers for pages 0 and 1.
     */
    @ViewInject(R.id.class_view)
    private View mViewClass;

    @ViewInject(R.id.brand_view)
    private View mViewBrand;
    private View view;

    private List<Fragment> fragments;
    private FragmentManager fm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    private void initView() {
        createChildView(R.layout.fragment_classify);
        showChildPage();
        showTitle();
        loadData();
        showSearch();
        // Position in this list is the page index, and onPageSelected and both click handlers rely
        // on it: 0 is ClassFragment and 1 is BrandFragment. Adding a page here also needs a case
        // in the switch.
        fragments = new ArrayList<>();
        fragments.add(new ClassFragment());
        fragments.add(new BrandFragment());

        // The child fragment manager keeps the pages nested inside this fragment.
        // FragmentPagerAdapter asks getItem only for pages it has not added yet, so each fragment
        // in the list is reused rather than rebuilt.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Called on a swipe, and on setCurrentItem when the page actually changes.
                // Positions other than 0 and 1 leave the colors alone.
                switch (position) {
                    case 0:
                        mViewClass.setBackgroundColor(Color.WHITE);
                        mViewBrand.setBackgroundColor(Color.parseColor("#1c74ea"));
                        break;
                    case 1:
                        mViewBrand.setBackgroundColor(Color.WHITE);
                        mViewClass.setBackgroundColor(Color.parseColor("#1c74ea"));
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.brand_view)
    public void onBrandClicked(View view) {
        mViewPager.setCurrentItem(1);
        mViewBrand.setBackgroundColor(Color.WHITE);
        mViewClass.setBackgroundColor(Color.parseColor("#1c74ea"));
    }

    @OnClick(R.id.class_view)
    public void onClassClicked(View view) {
        mViewPager.setCurrentItem(0);
        mViewClass.setBackgroundColor(Color.WHITE);
        mViewBrand.setBackgroundColor(Color.parseColor("#1c74ea"));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is dropped. For request code 10101 the home tab is checked before the
        // default handling.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else {
            if (requestCode == 10101) {
                MainActivity.home.setChecked(true);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void loadData() {
    }
}
