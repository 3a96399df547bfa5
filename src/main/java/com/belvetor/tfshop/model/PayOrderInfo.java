/*
 * Holds an order code, total, count, subject and body as Strings. The class declares no getters or
 * setters, so toString is the one member here that reads the fields, printing them in declaration
 * order.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class PayOrderInfo implements Serializable
{
	private String f_or_code;
	private String f_or_total;
	private String f_or_count;
	private String subject;
	private String body;
	
	@Override
	public String toString() {
		return "OrderrInfo [  f_or_code=" + f_or_code + ", f_or_total="
				+ f_or_total + ", f_or_count=" + f_or_count + ", subject="
				+ subject + ", body=" + body + "]";
	}
}
