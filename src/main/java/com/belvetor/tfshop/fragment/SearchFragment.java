/*
 * Shows the bar while the fragment is created and closes it 200 ms later through initView. No
 * layout of its own is inflated, and loadData does nothing.
 */
package com.belvetor.tfshop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetor.tfshop.BaseFragment;

/**
 * 搜索
 */
public class SearchFragment extends BaseFragment {

    private View view;// 界面


    @Override
    public void loadData() {
    }

    /* (non-Javadoc)
     * @see com.belvetor.tfshop.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        showBar();
        // postDelayed runs on the thread that created the Handler, so closeBar happens there after
        // onCreateView has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initView();
            }
        }, 200);

        return view;
    }

    private void initView() {
        closeBar();
    }
}
