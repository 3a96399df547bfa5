/*
 * Carries one order as a mutable bean that shares most field names with OrderInfo. It adds
 * enterprise and customization ids, an order method, bonus points, a client message, two f_lo_
 * text fields and a numeric goods amount. It lacks OrderInfo's item list, invoice state and
 * platform type. Each field has a getter and setter that store and return the value unchanged,
 * with no checks and no links between fields, and toString prints all of them.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class PersonalOrderInfo implements Serializable
{
	
	/**
	 * The only double in the class, separate from the String f_amount_of_goods; setting one leaves
	 * the other unchanged. A double holds binary fractions, so a decimal such as 0.1 is stored
	 * only approximately, and the value reads 0.0 until it is set.
	 */
	private double f_amount_goods;
	public double getF_amount_goods()
	{
		return f_amount_goods;
	}
	public void setF_amount_goods(double f_amount_goods)
	{
		this.f_amount_goods = f_amount_goods;
	}
	/**
	 * Plain text like the other time fields: no date format is parsed or enforced, so whatever the
	 * caller sets is kept as given.
	 */
	private String f_lo_current_location;
	private String f_lo_create_time;
	public String getF_lo_current_location()
	{
		return f_lo_current_location;
	}
	public void setF_lo_current_location(String f_lo_current_location)
	{
		this.f_lo_current_location = f_lo_current_location;
	}
	public String getF_lo_create_time()
	{
		return f_lo_create_time;
	}
	public void setF_lo_create_time(String f_lo_create_time)
	{
		this.f_lo_create_time = f_lo_create_time;
	}
	/**
	 * Nothing here generates this id; it stays null until setPkid is called, and toString prints
	 * it between f_order_code and f_order_statue.
	 */
	private String pkid;
	
	public String getPkid()
	{
		return pkid;
	}
	public void setPkid(String pkid)
	{
		this.pkid = pkid;
	}
	/**
	 * These fields, and the order fields declared further down, carry the same names as in
	 * OrderInfo. The two classes share no type beyond Serializable, so values are copied between
	 * them only field by field.
	 */
	private String f_address;
	/**
	 * Amounts are text and nothing parses them, so "10.00" and "10" are different strings and any
	 * sum needs parsing by the caller.
	 */
	private String f_amount_freight;
	private String f_amount_of_goods;
	private String f_buyer_del_status;
	private String f_commdity_count;
	private String f_consignee;
	public String getF_address()
	{
		return f_address;
	}
	public void setF_address(String f_address)
	{
		this.f_address = f_address;
	}
	public String getF_amount_freight()
	{
		return f_amount_freight;
	}
	public void setF_amount_freight(String f_amount_freight)
	{
		this.f_amount_freight = f_amount_freight;
	}
	public String getF_amount_of_goods()
	{
		return f_amount_of_goods;
	}
	public void setF_amount_of_goods(String f_amount_of_goods)
	{
		this.f_amount_of_goods = f_amount_of_goods;
	}
	public String getF_buyer_del_status()
	{
		return f_buyer_del_status;
	}
	public void setF_buyer_del_status(String f_buyer_del_status)
	{
		this.f_buyer_del_status = f_buyer_del_status;
	}
	public String getF_commdity_count()
	{
		return f_commdity_count;
	}
	public void setF_commdity_count(String f_commdity_count)
	{
		this.f_commdity_count = f_commdity_count;
	}
	public String getF_consignee()
	{
		return f_consignee;
	}
	public void setF_consignee(String f_consignee)
	{
		this.f_consignee = f_consignee;
	}
	public String getF_del_seller_status()
	{
		return f_del_seller_status;
	}
	public void setF_del_seller_status(String f_del_seller_status)
	{
		this.f_del_seller_status = f_del_seller_status;
	}
	public String getF_mi_name()
	{
		return f_mi_name;
	}
	public void setF_mi_name(String f_mi_name)
	{
		this.f_mi_name = f_mi_name;
	}
	public String getF_order_amount()
	{
		return f_order_amount;
	}
	public void setF_order_amount(String f_order_amount)
	{
		this.f_order_amount = f_order_amount;
	}
	public String getF_order_code()
	{
		return f_order_code;
	}
	public void setF_order_code(String f_order_code)
	{
		this.f_order_code = f_order_code;
	}
	/**
	 * Reads 0 when never set, the int default, which cannot be told apart from a status stored as
	 * 0.
	 */
	public int getF_order_statue()
	{
		return f_order_statue;
	}
	public void setF_order_statue(int f_order_statue)
	{
		this.f_order_statue = f_order_statue;
	}
	/**
	 * Set independently of f_order_statue, so the two can disagree.
	 */
	public String getF_order_statue_name()
	{
		return f_order_statue_name;
	}
	public void setF_order_statue_name(String f_order_statue_name)
	{
		this.f_order_statue_name = f_order_statue_name;
	}
	public String getF_order_type()
	{
		return f_order_type;
	}
	public void setF_order_type(String f_order_type)
	{
		this.f_order_type = f_order_type;
	}
	public String getF_phone()
	{
		return f_phone;
	}
	public void setF_phone(String f_phone)
	{
		this.f_phone = f_phone;
	}
	public String getF_seller_name()
	{
		return f_seller_name;
	}
	public void setF_seller_name(String f_seller_name)
	{
		this.f_seller_name = f_seller_name;
	}
	public String getFk_member_information_id()
	{
		return fk_member_information_id;
	}
	public void setFk_member_information_id(String fk_member_information_id)
	{
		this.fk_member_information_id = fk_member_information_id;
	}
	public String getFk_member_seller_id()
	{
		return fk_member_seller_id;
	}
	public void setFk_member_seller_id(String fk_member_seller_id)
	{
		this.fk_member_seller_id = fk_member_seller_id;
	}
	private String f_del_seller_status;
	private String f_mi_name;
	private String f_order_amount;//订单金额
	private String f_order_code;//订单编码
	private int f_order_statue;//订单状态
	private String f_order_statue_name;//订单状态名称
	private String f_order_type;//订单类型
	private String f_phone;//手机号
	private String f_seller_name;//商家名称
	private String fk_member_information_id;//买家ID
	private String fk_member_seller_id;//卖家ID
	private String fk_member_enterprise_id;//企业ID
	/**
	 * Independent of f_order_type; setting one leaves the other as it was.
	 */
	private String f_order_method;//订单方式
	private String fk_customization_capabilities_id;//定制能力信息ID
	private String f_whether_evaluation;
	private String f_create_time;
	private String f_original_amount;
	private String f_payment_time;
	/**
	 * Held as a String like the amounts, and nothing here converts it to a number.
	 */
	private String f_bonus_points;
	private String f_ccs_url;
	private String f_client_message;
	/**
	 * A String here but an int in OrderPaymentMethodInfo, so copying between those classes needs a
	 * conversion.
	 */
	private String f_payment_method;
	private String f_payment_statue;
	public String getF_order_method() {
		return f_order_method;
	}
	public void setF_order_method(String f_order_method) {
		this.f_order_method = f_order_method;
	}
	public String getF_ccs_url() {
		return f_ccs_url;
	}
	public void setF_ccs_url(String f_ccs_url) {
		this.f_ccs_url = f_ccs_url;
	}
	public String getF_client_message() {
		return f_client_message;
	}
	public void setF_client_message(String f_client_message) {
		this.f_client_message = f_client_message;
	}
	public String getF_payment_method() {
		return f_payment_method;
	}
	public void setF_payment_method(String f_payment_method) {
		this.f_payment_method = f_payment_method;
	}
	public String getF_payment_statue() {
		return f_payment_statue;
	}
	public void setF_payment_statue(String f_payment_statue) {
		this.f_payment_statue = f_payment_statue;
	}
	public String getFk_customization_capabilities_id() {
		return fk_customization_capabilities_id;
	}
	/**
	 * Stores the id exactly as given, and passing null clears the stored value.
	 */
	public void setFk_customization_capabilities_id(
			String fk_customization_capabilities_id) {
		this.fk_customization_capabilities_id = fk_customization_capabilities_id;
	}
	public String getFk_member_enterprise_id() {
		return fk_member_enterprise_id;
	}
	public void setFk_member_enterprise_id(String fk_member_enterprise_id) {
		this.fk_member_enterprise_id = fk_member_enterprise_id;
	}
	public String getF_bonus_points() {
		return f_bonus_points;
	}
	public void setF_bonus_points(String f_bonus_points) {
		this.f_bonus_points = f_bonus_points;
	}

	public String getF_payment_time() {
		return f_payment_time;
	}
	public void setF_payment_time(String f_payment_time) {
		this.f_payment_time = f_payment_time;
	}
	public String getF_original_amount() {
		return f_original_amount;
	}
	public void setF_original_amount(String f_original_amount) {
		this.f_original_amount = f_original_amount;
	}
	public String getF_create_time() {
		return f_create_time;
	}
	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}

	public String getF_whether_evaluation() {
		return f_whether_evaluation;
	}
	public void setF_whether_evaluation(String f_whether_evaluation) {
		this.f_whether_evaluation = f_whether_evaluation;
	}
	/**
	 * Concatenates every field into one line, so a never-set object prints nulls, f_order_statue=0
	 * and f_amount_goods=0.0. The double prints through Double.toString, so 12.5 prints as 12.5
	 * but 10000000.0 prints as 1.0E7. A new field appears here only if it is added to this
	 * expression.
	 */
	@Override
	public String toString() {
		return "GroupOrderInfo [  f_address=" + f_address + ", f_amount_freight="
				+ f_amount_freight + ", f_amount_of_goods=" + f_amount_of_goods
				+ ", f_buyer_del_status=" + f_buyer_del_status
				+ ", f_commdity_count=" + f_commdity_count + ", f_consignee="
				+ f_consignee + ", f_del_seller_status=" + f_del_seller_status
				+ ", f_mi_name=" + f_mi_name + ", f_order_amount="
				+ f_order_amount + ", f_order_code=" + f_order_code
				+ ", pkid=" + pkid + ", f_order_statue=" + f_order_statue
				+ ", f_order_statue_name=" + f_order_statue_name
				+ ", f_order_type=" + f_order_type + ", f_phone=" + f_phone
				+ ", f_seller_name=" + f_seller_name
				+ ", fk_member_information_id=" + fk_member_information_id
				+ ", fk_member_seller_id=" + fk_member_seller_id
				+ ", f_whether_evaluation=" + f_whether_evaluation
				+ ", f_create_time=" + f_create_time + ", f_original_amount="
				+ f_original_amount + ", f_payment_time=" + f_payment_time
				+ ", f_bonus_points=" + f_bonus_points + ", f_ccs_url="
				+ f_ccs_url + ", f_client_message=" + f_client_message
				+ ", f_order_method=" + f_order_method
				+ ", f_payment_method=" + f_payment_method
				+ ", f_payment_statue=" + f_payment_statue
				+ ", fk_customization_capabilities_id="
				+ fk_customization_capabilities_id
				+ ", fk_member_enterprise_id=" + fk_member_enterprise_id
				+ ", f_lo_current_location=" + f_lo_current_location
				+ ", f_lo_create_time=" + f_lo_create_time
				+ ", f_amount_goods=" + f_amount_goods + "]";
	}
}
