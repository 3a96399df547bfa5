package com.belvetor.tfshop.auth.ysepay;

public class Param {
	//商户号
	public String sub_merchant;
	//订单号
	public String out_trade_no;
	//金额
	public String total_amount;
	//订单标题
	public String subject;
	//记录格式为yyyy-MM-dd HH:mm:ss，从创建交易开始计时
	public String timestamp;
	//可选参数，货币标准代码GB2659中的3位数字代码，默认值为156
	public String currency;
	//可选参数，交易超时时间，常用，默认时间：3天，最大时间：3天。
	//   	使用 m/1m/1.5h/1d 指定参数。
	//    	    m:分钟，h:小时，d:天，1c:当天（1c-当天的情况下，无论交易何时创建，都在0点关闭）
	//        半小时：30m、8小时：8h、1天：1d、3天：3d
	public String timeout_express;
	public String bank_type;
	//可选参数	同步通知地址
	public String return_url;
	//可选参数	异步通知地址
	public String notify_url;
	/**
	 * 可选参数	可传入自定义参数，如商户的会员id/渠道商的代理id，用于将交易明细按自定义参数分类
	 */
	public String extra_common_param;
	//必填参数	微信和支付宝填写“wap”，云闪付填写“01”
	public String tran_type;
	//可选参数	手机设备码。Android手机请传唯一设备码，同一用户同一设备请传一样的值。
	public String device_info;
	//微信应用id
	public String appid;
}
