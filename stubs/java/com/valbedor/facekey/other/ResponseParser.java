// Stand-in for the reply parser of the vendor's mobile payment plugin (com.valbedor.facekey.other, vendor SDK).
// Reads the plugin host's XML reply (<CpPay ...><respCode/><respDesc/>...</CpPay>); the mode says which
// reply it is: 1 合法性验证 (configData, configDigest, configFile), 2 下单 (tn, altTn, payMode, tranType),
// 6 支付结果查询 (orderInfo).
package com.valbedor.facekey.other;

import android.util.Xml;

import com.valbedor.mobilepayment.global.CPGlobalInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class ResponseParser {

    private int mode;
    private PayMessages.ResultInfo2 result;
    private PayMessages.LegalData legalData;
    private PayMessages.OrderData orderData;
    private String orderInfoResp;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void parse(Reader reader) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        Map<String, String> values = new HashMap<>();
        String name = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null) {
                values.put(name, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
            event = parser.next();
        }

        result = new PayMessages().new ResultInfo2();
        result.setRespCode(values.get("respCode"));
        result.setRespDesc(values.get("respDesc"));
        if (mode == 1) {
            legalData = new PayMessages.LegalData();
            legalData.setConfigData(values.get("configData"));
            legalData.setConfigDigest(values.get("configDigest"));
            CPGlobalInfo.configFile = values.get("configFile");
        } else if (mode == 2) {
            orderData = new PayMessages.OrderData();
            orderData.setTn(values.get("tn"));
            orderData.setAltTn(values.get("altTn"));
            orderData.setPayMode(values.get("payMode"));
            orderData.setTranType(values.get("tranType"));
        } else if (mode == 6) {
            orderInfoResp = values.get("orderInfo");
        }
    }

    public PayMessages.ResultInfo2 getResult() {
        return result;
    }

    public PayMessages.LegalData getLegalData() {
        return legalData;
    }

    public PayMessages.OrderData getOrderData() {
        return orderData;
    }

    public String getOrderInfoResp() {
        return orderInfoResp;
    }
}
