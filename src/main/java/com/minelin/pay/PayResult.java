/*
 * Outcome delivered to PayCallback; the activities set code to STATUS_PAY_SUCCESS or
 * STATUS_PAY_FAILURE and copy date, order number and time from the order info.
 */
package com.minelin.pay;

/**
 * @Description: 支付结果
 */
public class PayResult {

	public static final int STATUS_PAY_SUCCESS = 0;

	public static final int STATUS_PAY_FAILURE = 1;

	/**
	 * 支付的返回代码
	 */
	public int code;

	/**
	 * 支付返回的消息
	 */
	public String message;

	/**
	 * 当前支付的交易订单，主要用于查单
	 */
	public String tranDate;

	/**
	 * 当前支付的交易订单，主要用于查单
	 */
	public String transNo;

	/**
	 * 当前支付的交易订单，主要用于查单
	 */
	public String tranTime;

	/**
	 * 支付返回的完整交易信息
	 */
	public String tranInfo;
}
