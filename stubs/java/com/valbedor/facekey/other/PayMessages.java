// Stand-in for the reply messages of the vendor's mobile payment plugin (com.valbedor.facekey.other, vendor SDK).
package com.valbedor.facekey.other;

public class PayMessages {

    /**
     * 应答码与描述
     */
    public class ResultInfo2 {
        private String respCode;
        private String respDesc;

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
    }

    /**
     * 合法性验证应答中的配置
     */
    public static class LegalData {
        private String configData;
        private String configDigest;

        public String getConfigData() {
            return configData;
        }

        public void setConfigData(String configData) {
            this.configData = configData;
        }

        public String getConfigDigest() {
            return configDigest;
        }

        public void setConfigDigest(String configDigest) {
            this.configDigest = configDigest;
        }
    }

    /**
     * 下单应答中的订单
     */
    public static class OrderData {
        private String tn;
        private String altTn;
        private String payMode;
        private String tranType;

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        public String getAltTn() {
            return altTn;
        }

        public void setAltTn(String altTn) {
            this.altTn = altTn;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getTranType() {
            return tranType;
        }

        public void setTranType(String tranType) {
            this.tranType = tranType;
        }
    }
}
