/*
 * Normal order tab filtered to status "5", the same value the group and personal review tabs send.
 */
package com.belvetor.tfshop.fragment.order;

/**
 * 订单页第 4 页：我的页“待评论”入口（order_type 3）打开的就是这一页，所以列出待评价的订单
 */
public class WaitDeliveryFragment extends NormalOrderListFragment {

    public WaitDeliveryFragment() {
        super("5");
    }
}
