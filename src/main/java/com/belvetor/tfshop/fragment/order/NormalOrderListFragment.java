/*
 * Base for the normal order tabs. It fixes the endpoint to Const.URL_ORDERLIST, the parsed element
 * type to OrderInfo and the adapter to OrderAdapter, so each subclass only chooses a status
 * string. A tapped order is passed to OrderDetailesActivity.
 */
package com.belvetor.tfshop.fragment.order;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.belvetor.tfshop.activity.OrderDetailesActivity;
import com.belvetor.tfshop.adapter.OrderAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.util.IntentUtil;

import java.util.List;

/**
 * 我的订单（OrderActivity）的列表页
 */
public abstract class NormalOrderListFragment extends OrderListFragment<OrderInfo> {

    protected NormalOrderListFragment(String statue) {
        super(Const.URL_ORDERLIST, OrderInfo.class, statue);
    }

    @Override
    protected BaseAdapter createAdapter(List<OrderInfo> list) {
        return new OrderAdapter(activity, list);
    }

    @Override
    protected void openDetail(OrderInfo info) {
        Bundle b = new Bundle();
        // Keyed by OrderInfo's simple name; the detail screen must read it back under that same
        // key.
        b.putSerializable(OrderInfo.class.getSimpleName(), info);
        IntentUtil.toNewActivity(activity, OrderDetailesActivity.class, b, false);
    }
}
