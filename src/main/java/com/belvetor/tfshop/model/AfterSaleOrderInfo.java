package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 售后订单
 */
public class AfterSaleOrderInfo implements Serializable {
}
