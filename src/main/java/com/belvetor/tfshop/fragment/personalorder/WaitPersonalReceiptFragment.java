/*
 * Personal order tab sending "3,4", a comma-separated filter that covers both states.
 */
package com.belvetor.tfshop.fragment.personalorder;

/**
 * 个人定制订单：待收货（已发货 3、配送中 4）
 */
public class WaitPersonalReceiptFragment extends PersonalOrderListFragment {

    public WaitPersonalReceiptFragment() {
        super("3,4");
    }
}
