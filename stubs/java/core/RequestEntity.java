// Stand-in for the pay request of the YSEPay Android SDK (package core, vendor SDK).
package core;

import java.io.Serializable;

public class RequestEntity implements Serializable {

    private String channel;
    private String payInfo;
    private String tradeNo;
    private String outTradeNo;

    private RequestEntity(Builder builder) {
        channel = builder.channel;
        payInfo = builder.payInfo;
        tradeNo = builder.tradeNo;
        outTradeNo = builder.outTradeNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public static class Builder {
        private String channel;
        private String payInfo;
        private String tradeNo;
        private String outTradeNo;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPayInfo(String payInfo) {
            this.payInfo = payInfo;
            return this;
        }

        public Builder setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public Builder setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
            return this;
        }

        public RequestEntity build() {
            return new RequestEntity(this);
        }
    }
}
