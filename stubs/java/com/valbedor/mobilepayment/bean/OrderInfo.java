// Stand-in for the order bean of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK):
// plain String fields with getters/setters, as the app reads and writes them.
package com.valbedor.mobilepayment.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String MerId;
    private String MerOrderNo;
    private String TranDate;
    private String TranTime;
    private String OrderAmt;
    private String TranType;
    private String BusiType;
    private String CurryNo;
    private String MerBgUrl;
    private String MerSplitMsg;
    private String RiskData;
    private String Signature;
    private String SplitMethod;
    private String SplitType;
    private String Version;
    private String TranReserved;
    private String BankInstNo;
    private String MerPageUrl;
    private String CommodityMsg;
    private String MerResv;
    private String PayTimeOut;
    private String TimeStamp;
    private String RemoteAddr;
    private String CardTranData;
    private String AccessType;
    private String InstuId;
    private String AcqCode;

    public String getMerId() {
        return MerId;
    }

    public void setMerId(String merId) {
        this.MerId = merId;
    }

    public String getMerOrderNo() {
        return MerOrderNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.MerOrderNo = merOrderNo;
    }

    public String getTranDate() {
        return TranDate;
    }

    public void setTranDate(String tranDate) {
        this.TranDate = tranDate;
    }

    public String getTranTime() {
        return TranTime;
    }

    public void setTranTime(String tranTime) {
        this.TranTime = tranTime;
    }

    public String getOrderAmt() {
        return OrderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.OrderAmt = orderAmt;
    }

    public String getTranType() {
        return TranType;
    }

    public void setTranType(String tranType) {
        this.TranType = tranType;
    }

    public String getBusiType() {
        return BusiType;
    }

    public void setBusiType(String busiType) {
        this.BusiType = busiType;
    }

    public String getCurryNo() {
        return CurryNo;
    }

    public void setCurryNo(String curryNo) {
        this.CurryNo = curryNo;
    }

    public String getMerBgUrl() {
        return MerBgUrl;
    }

    public void setMerBgUrl(String merBgUrl) {
        this.MerBgUrl = merBgUrl;
    }

    public String getMerSplitMsg() {
        return MerSplitMsg;
    }

    public void setMerSplitMsg(String merSplitMsg) {
        this.MerSplitMsg = merSplitMsg;
    }

    public String getRiskData() {
        return RiskData;
    }

    public void setRiskData(String riskData) {
        this.RiskData = riskData;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        this.Signature = signature;
    }

    public String getSplitMethod() {
        return SplitMethod;
    }

    public void setSplitMethod(String splitMethod) {
        this.SplitMethod = splitMethod;
    }

    public String getSplitType() {
        return SplitType;
    }

    public void setSplitType(String splitType) {
        this.SplitType = splitType;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public String getTranReserved() {
        return TranReserved;
    }

    public void setTranReserved(String tranReserved) {
        this.TranReserved = tranReserved;
    }

    public String getBankInstNo() {
        return BankInstNo;
    }

    public void setBankInstNo(String bankInstNo) {
        this.BankInstNo = bankInstNo;
    }

    public String getMerPageUrl() {
        return MerPageUrl;
    }

    public void setMerPageUrl(String merPageUrl) {
        this.MerPageUrl = merPageUrl;
    }

    public String getCommodityMsg() {
        return CommodityMsg;
    }

    public void setCommodityMsg(String commodityMsg) {
        this.CommodityMsg = commodityMsg;
    }

    public String getMerResv() {
        return MerResv;
    }

    public void setMerResv(String merResv) {
        this.MerResv = merResv;
    }

    public String getPayTimeOut() {
        return PayTimeOut;
    }

    public void setPayTimeOut(String payTimeOut) {
        this.PayTimeOut = payTimeOut;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.TimeStamp = timeStamp;
    }

    public String getRemoteAddr() {
        return RemoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.RemoteAddr = remoteAddr;
    }

    public String getCardTranData() {
        return CardTranData;
    }

    public void setCardTranData(String cardTranData) {
        this.CardTranData = cardTranData;
    }

    public String getAccessType() {
        return AccessType;
    }

    public String getInstuId() {
        return InstuId;
    }

    public String getAcqCode() {
        return AcqCode;
    }
}
