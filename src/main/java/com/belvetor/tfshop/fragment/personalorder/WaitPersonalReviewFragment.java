/*
 * Personal order tab filtered to status "5".
 */
package com.belvetor.tfshop.fragment.personalorder;

/**
 * 个人定制订单：待评价
 */
public class WaitPersonalReviewFragment extends PersonalOrderListFragment {

    public WaitPersonalReviewFragment() {
        super("5");
    }
}
