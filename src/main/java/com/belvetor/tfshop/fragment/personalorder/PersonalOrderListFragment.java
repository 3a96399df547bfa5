/*
 * Base for the personal order tabs; it reuses OrderListFragment from the order package. It fixes
 * the endpoint to Const.URL_PERSONALORDERLIST, the parsed element type to PersonalOrderInfo and
 * the adapter to PersonalOrderAdapter, so each subclass only chooses a status string. A tapped
 * order goes to PersonalOrderDetailsActivity as a serializable extra.
 */
package com.belvetor.tfshop.fragment.personalorder;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.belvetor.tfshop.activity.PersonalOrderDetailsActivity;
import com.belvetor.tfshop.adapter.PersonalOrderAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.fragment.order.OrderListFragment;
import com.belvetor.tfshop.model.PersonalOrderInfo;
import com.belvetor.tfshop.util.IntentUtil;

import java.util.List;

/**
 * 个人定制订单（PersonalOrderActivity）的列表页
 */
public abstract class PersonalOrderListFragment extends OrderListFragment<PersonalOrderInfo> {

    protected PersonalOrderListFragment(String statue) {
        super(Const.URL_PERSONALORDERLIST, PersonalOrderInfo.class, statue);
    }

    @Override
    protected BaseAdapter createAdapter(List<PersonalOrderInfo> list) {
        return new PersonalOrderAdapter(activity, list);
    }

    @Override
    protected void openDetail(PersonalOrderInfo info) {
        Bundle b = new Bundle();
        // Keyed by PersonalOrderInfo's simple name; the detail screen must read it back under that
        // same key.
        b.putSerializable(PersonalOrderInfo.class.getSimpleName(), info);
        IntentUtil.toNewActivity(activity, PersonalOrderDetailsActivity.class, b, false);
    }
}
