/*
 * Normal order tab with an empty status string, which requests orders in every state.
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 全部订单
 */
public class AllOrderFragment extends NormalOrderListFragment {

    public AllOrderFragment() {
        super("");
    }
}
