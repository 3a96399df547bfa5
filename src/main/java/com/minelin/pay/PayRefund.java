/*
 * Serializable refund parameters; PayTask.refund requires non-empty MerId, MerOrderNo and TranDate
 * and 0 < RefundAmt <= OrderAmt before passing them to Data.refund.
 */
package com.minelin.pay;

import java.io.Serializable;

/**
 * @Description: 退款的参数
 */
public class PayRefund implements Serializable {

	public int PayType;
	/**
	 * 商户号
	 */
	public String MerId = "";
	/**
	 * 商户订单号
	 */
	public String MerOrderNo = "";
	/**
	 * 订单日期
	 */
	public String TranDate = "";
	/**
	 * 订单金额
	 */
	public double OrderAmt = 0.0;
	/**
	 * 退款金额
	 */
	public double RefundAmt = 0.0;
	/**
	 * 后台通知地址
	 */
	public String MerBgUrl = "";
}
