/*
 * Normal order tab sending "3,4", a comma-separated filter that covers both states.
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 配送中：已发货（3）和配送中（4）的订单
 */
public class WaitReceiptFragment extends NormalOrderListFragment {

    public WaitReceiptFragment() {
        super("3,4");
    }
}
