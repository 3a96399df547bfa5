/*
 * Callback type given to PayTask's pay, order-query and refund calls to receive a PayResult.
 */
package com.minelin.pay;

/**
 * @Description: 支付的回调
 */
public interface PayCallback {

	void onResult(PayResult payResult);
}
