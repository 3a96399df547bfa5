/*
 * Group-rental order tab filtered to status "1".
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 团租订单：待付款
 */
public class WaitGroupPaymentFragment extends GroupOrderListFragment {

    public WaitGroupPaymentFragment() {
        super("1");
    }
}
