/*
 * Base for the group-rental order tabs. It fixes the endpoint to Const.URL_GROUPORDERLIST, the
 * parsed element type to GroupOrderInfo and the adapter to GroupOrderAdapter, so each subclass
 * only chooses a status string. A tapped order goes to GroupOrderDetailActivity as a serializable
 * extra.
 */
package com.belvetor.tfshop.fragment.order;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.belvetor.tfshop.activity.GroupOrderDetailActivity;
import com.belvetor.tfshop.adapter.GroupOrderAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GroupOrderInfo;
import com.belvetor.tfshop.util.IntentUtil;

import java.util.List;

/**
 * 团租订单（GroupOrderActivity）的列表页
 */
public abstract class GroupOrderListFragment extends OrderListFragment<GroupOrderInfo> {

    protected GroupOrderListFragment(String statue) {
        super(Const.URL_GROUPORDERLIST, GroupOrderInfo.class, statue);
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupOrderInfo> list) {
        return new GroupOrderAdapter(activity, list);
    }

    @Override
    protected void openDetail(GroupOrderInfo info) {
        Bundle b = new Bundle();
        // Keyed by GroupOrderInfo's simple name; the detail screen must read it back under that
        // same key.
        b.putSerializable(GroupOrderInfo.class.getSimpleName(), info);
        IntentUtil.toNewActivity(activity, GroupOrderDetailActivity.class, b, false);
    }
}
