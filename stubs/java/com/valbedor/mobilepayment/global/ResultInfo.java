// Stand-in for the result holder of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
package com.valbedor.mobilepayment.global;

public class ResultInfo {

    private String respCode;
    private String respDesc;
    private String orderInfo;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    /**
     * 支付成功时的订单应答信息，其他情况为null
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
