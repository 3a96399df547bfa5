/*
 * Personal order tab filtered to status "2".
 */
package com.belvetor.tfshop.fragment.personalorder;

/**
 * 个人定制订单：待发货
 */
public class WaitPersonalDeliveryFragment extends PersonalOrderListFragment {

    public WaitPersonalDeliveryFragment() {
        super("2");
    }
}
