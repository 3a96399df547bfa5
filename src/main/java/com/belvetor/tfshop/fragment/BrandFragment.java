/*
 * A page that shows only the fragment_brand layout. onCreateView builds the base view, and
 * initView attaches the layout, shows it at once and hides the title and search bar. loadData does
 * nothing, so this page requests no data.
 */
package com.belvetor.tfshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;

public class BrandFragment extends BaseFragment {
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    private void initView() {
        createChildView(R.layout.fragment_brand);
        showChildPage();
        hideTitle();
        loadData();
        hideSearch();
    }

    @Override
    public void loadData() {
    }

}
