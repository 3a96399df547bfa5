/*
 * Group-rental order tab with an empty status string, which requests orders in every state.
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 全部团租订单
 */
public class AllGroupOrderFragment extends GroupOrderListFragment {

    public AllGroupOrderFragment() {
        super("");
    }
}
