/*
 * Group-rental order tab sending "3,4", a comma-separated filter that covers both states.
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 团租订单：待收货（已发货 3、配送中 4）
 */
public class WaitGroupReceiptFragment extends GroupOrderListFragment {

    public WaitGroupReceiptFragment() {
        super("3,4");
    }
}
