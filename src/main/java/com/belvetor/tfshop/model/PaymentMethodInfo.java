/*
 * Pairs an int constant code with a name in a serializable bean. The code reads 0 until it is set,
 * and toString prints the name before the code.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class PaymentMethodInfo implements Serializable
{
	private int f_constant_code;
	private String f_constant_name;

	public int getF_constant_code() {
		return f_constant_code;
	}
	public void setF_constant_code(int f_constant_code) {
		this.f_constant_code = f_constant_code;
	}
	public String getF_constant_name() {
		return f_constant_name;
	}
	public void setF_constant_name(String f_constant_name) {
		this.f_constant_name = f_constant_name;
	}
	@Override
	public String toString() {
		return "AddressInfo [  f_constant_name=" + f_constant_name 
				+ ", f_constant_code=" + f_constant_code
				 + "]";
	}

}
