/*
 * Validates payment, order-query and refund requests, then starts PayTypeActivity or hands off to
 * Data. pay keeps the caller's callback in a static field and sends the activity the order plus a
 * stateless, serializable PayTaskCallback that forwards to that field, since a callback passes
 * through an Intent only as serialized data. Every failed check only logs and returns, without
 * calling the callback.
 */
package com.minelin.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.minelin.pay.activities.PayTypeActivity;
import com.minelin.pay.internal.Data;

import java.io.Serializable;

/**
 * @Description: 支付任务
 */
public class PayTask {

	private static final String TAG = "PayTask";

	/**
	 * Shared by all PayTask instances: each accepted pay call replaces it, so only the latest
	 * caller receives results.
	 */
	private static PayCallback mPayCallback;

	private Context mContext;

	public PayTask(Context context) {
		this.mContext = context;
	}

	public void pay(PayOrder order, PayCallback callback) {
		if (mContext == null) {
			Log.i(TAG, "context is null, please check your code.");
			return;
		}
		if (order == null) {
			Log.i(TAG, "pay data can't be null.");
			return;
		}
		if (TextUtils.isEmpty(order.MerId)) {
			Log.i(TAG, "tenant id can't be null.");
			return;
		}
		if (TextUtils.isEmpty(order.MerOrderNo)) {
			Log.i(TAG, "tenant order no can't be null.");
			return;
		}
		if (order.OrderAmt <= 0.00) {
			Log.i(TAG, "pay money must be positive.");
			return;
		}
		// Set only after every check passes, so a rejected call leaves the previous callback in
		// place.
		mPayCallback = callback;

		Intent intent = new Intent(mContext, PayTypeActivity.class);
		intent.putExtra(PayTypeActivity.PARAM_ORDER, order);
		intent.putExtra(PayTypeActivity.PARAM_CALLBACK, new PayTaskCallback());
		mContext.startActivity(intent);
	}

    /**
	 * 单个商户查单
	 * @param merchantNo  商户号
	 * @param orderId     商户订单号
	 * @param orderDate   交易日期
	 * @param callback    回调
	 */
	public void orderInfo(String merchantNo, String orderId, String orderDate, PayCallback callback) {
		// Unlike pay and refund, no Context is needed here, so mContext is not checked.
		if (TextUtils.isEmpty(merchantNo)) {
			Log.i(TAG, "tenant id can't be null.");
			return;
		}
		if (TextUtils.isEmpty(orderId)) {
			Log.i(TAG, "tenant order no can't be null.");
			return;
		}
		if (TextUtils.isEmpty(orderDate)) {
			Log.i(TAG, "tenant order date no can't be null.");
			return;
		}
		Data.orderInfo(merchantNo, orderId, orderDate, callback);
	}

	/**
	 * 申请商户退款
	 */
	public void refund(PayRefund refund, PayCallback callback) {
		if (mContext == null) {
			Log.i(TAG, "context is null, please check your code.");
			return;
		}
		if (refund == null) {
			Log.i(TAG, "refund data can't be null.");
			return;
		}
		if (TextUtils.isEmpty(refund.MerId)) {
			Log.i(TAG, "tenant id can't be null.");
			return;
		}
		if (TextUtils.isEmpty(refund.MerOrderNo)) {
			Log.i(TAG, "tenant order no can't be null.");
			return;
		}
		if (refund.OrderAmt <= 0.00) {
			Log.i(TAG, "order money must be positive.");
			return;
		}
		if (refund.RefundAmt <= 0.00) {
			Log.i(TAG, "refund money must be positive.");
			return;
		}
		// Equality is allowed: OrderAmt 100.00 with RefundAmt 100.00 passes, while 100.01 is
		// rejected.
		if (refund.RefundAmt > refund.OrderAmt) {
			Log.i(TAG, "refund money must be less than order money.");
			return;
		}
		if (TextUtils.isEmpty(refund.TranDate)) {
			Log.i(TAG, "order date can't be null.");
			return;
		}
		Data.refund(refund, callback);
	}

	/**
	 * 生成订单号
	 */
	public String generateOrderNo() {
		return Data.makeOrderNo();
	}

	/**
	 * Has no fields, so it serializes to an empty object; after deserialization in the activity it
	 * still reaches the static mPayCallback, and null results are dropped.
	 */
	public static class PayTaskCallback implements PayCallback, Serializable {

		@Override
		public void onResult(PayResult payResult) {
			if (mPayCallback != null && payResult != null) {
				mPayCallback.onResult(payResult);
			}
		}
	}
}
