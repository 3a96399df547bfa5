/*
 * Contract for submitting an order JSON and for querying a payment result by id.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

public interface IProvider {

    /**
     * 提交订单（Check 的 json），返回渠道的下单结果
     */
    String fetchCheck(String check);

    /**
     * 查询订单的支付结果
     */
    String fetchCheckResult(String checkId);
}
