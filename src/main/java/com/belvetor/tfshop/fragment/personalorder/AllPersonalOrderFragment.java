/*
 * Personal order tab with an empty status string, which requests orders in every state.
 */
package com.belvetor.tfshop.fragment.personalorder;

/**
 * 全部个人定制订单
 */
public class AllPersonalOrderFragment extends PersonalOrderListFragment {

    public AllPersonalOrderFragment() {
        super("");
    }
}
