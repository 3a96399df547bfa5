/*
 * Group-rental order tab filtered to status "5".
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 团租订单：待评价
 */
public class WaitGroupReviewFragment extends GroupOrderListFragment {

    public WaitGroupReviewFragment() {
        super("5");
    }
}
