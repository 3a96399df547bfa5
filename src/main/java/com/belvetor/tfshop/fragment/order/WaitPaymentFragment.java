/*
 * Normal order tab filtered to status "1".
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 待付款
 */
public class WaitPaymentFragment extends NormalOrderListFragment {

    public WaitPaymentFragment() {
        super("1");
    }
}
