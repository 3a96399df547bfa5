/*
 * Lists after-sale orders from the normal order endpoint with status "8", drawn by
 * AfterSaleOrderAdapter. Tapping a row opens nothing because openDetail is empty.
 */
package com.belvetor.tfshop.fragment.order;

import android.widget.BaseAdapter;

import com.belvetor.tfshop.adapter.AfterSaleOrderAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AfterSaleOrderInfo;

import java.util.List;

/**
 * 售后订单：订单状态 8（各订单适配器在此状态下不再给出任何操作）
 */
public class AfterSaleFragment extends OrderListFragment<AfterSaleOrderInfo> {

    public AfterSaleFragment() {
        // "8" is sent as f_order_statue to Const.URL_ORDERLIST, the same endpoint the normal order
        // tabs use.
        super(Const.URL_ORDERLIST, AfterSaleOrderInfo.class, "8");
    }

    @Override
    protected BaseAdapter createAdapter(List<AfterSaleOrderInfo> list) {
        return new AfterSaleOrderAdapter(activity, list);
    }

    // 售后订单的行不带订单信息，没有可打开的详情
    @Override
    protected void openDetail(AfterSaleOrderInfo info) {
    }
}
