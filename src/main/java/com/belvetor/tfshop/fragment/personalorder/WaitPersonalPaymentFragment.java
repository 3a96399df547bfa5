/*
 * Personal order tab filtered to status "1".
 */
package com.belvetor.tfshop.fragment.personalorder;

/**
 * 个人定制订单：待付款
 */
public class WaitPersonalPaymentFragment extends PersonalOrderListFragment {

    public WaitPersonalPaymentFragment() {
        super("1");
    }
}
