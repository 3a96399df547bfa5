package dorvivan.com.ysepayservicelibrary.ysepay;

/**
 * 订单，由调用方以 json 传入
 */
public class Check {
    //支付渠道：wx, ali, ali_web, qq_wallet
    public String channel;
    //订单标题
    public String title;
    //金额
    public String prince;
    //币种
    public String currency;
    //支付超时
    public String timeout_express;
    //异步通知地址
    public String notify_url;
    //同步通知地址
    public String return_url;
}
