/*
 * Shows an order page without a title. onCreateView hides the title and shows the bar, then
 * initView runs 200 ms later, inflates fragment_order_allorder and closes the bar.
 */
package com.belvetor.tfshop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;

/**
 * 订单
 */
public class OrderAlreadyFragment extends BaseFragment {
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
        hideTitle();
        showBar();
        // The view is returned before the delay ends, so the layout appears after the fragment is
        // already showing; the Handler posts to the thread that created it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initView();
            }
        }, 200);

        return view;
    }

    private void initView() {
        // 填充主体部分
        createChildView(R.layout.fragment_order_allorder);
        closeBar();
    }
}
