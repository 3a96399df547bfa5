/*
 * Shows the delivery order page without a title. onCreateView hides the title and shows the bar,
 * then initView runs 200 ms later, inflates fragment_order_delivery, stores the activity and
 * closes the bar.
 */
package com.belvetor.tfshop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.OrderAdapter;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 订单
 */
public class OrderDeliveryFragment extends BaseFragment {

    @ViewInject(R.id.listOrderInfo)
    private ListViewWidget listOrderInfo;// 列表

    private View view;// 界面
    private OrderAdapter orderinfotadapter;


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
        // The view is returned at once, and the body is filled only when this delayed runnable
        // runs on the creating thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initView();
            }
        }, 200);

        return view;
    }

    private void initView() {
        // 填充主体部分
        createChildView(R.layout.fragment_order_delivery);
        // activity is assigned only once the delayed initView runs, so this class leaves it unset
        // during the first 200 ms.
        activity = getActivity();
        closeBar();
    }
}
