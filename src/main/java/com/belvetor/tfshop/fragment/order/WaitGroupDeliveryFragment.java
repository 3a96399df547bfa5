/*
 * Group-rental order tab filtered to status "2".
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 团租订单：待发货
 */
public class WaitGroupDeliveryFragment extends GroupOrderListFragment {

    public WaitGroupDeliveryFragment() {
        super("2");
    }
}
