/*
 * Serializable order parameters that PayTask.pay checks and puts in an Intent for PayTypeActivity,
 * which shows Mer, MerOrderNo and OrderAmt on screen.
 */
package com.minelin.pay;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 下单支付的参数
 */
public class PayOrder implements Serializable {
	/**
	 * SOURCE retention means this marker is discarded at compile time and has no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PayTypes {

	}

	/**
	 * 完全收银台
	 */
	public static final int PAY_WIDGET = 1;
	/**
	 * 快速收银台
	 */
	public static final int PAY_SPEED = 2;

	public int PayType;
	/**
	 * 商户号名称
	 */
	public String Mer = "";
	/**
	 * 商户号
	 */
	public String MerId = "";
	/**
	 * 商户订单号
	 */
	public String MerOrderNo = "";
	/**
	 * 支付金额
	 */
	public double OrderAmt = 0.00;
	/**
	 * 后台通知地址
	 */
	public String MerBgUrl = "";
	/**
	 * 订单信息内容
	 */
	public String CommodityMsg = "";
}
