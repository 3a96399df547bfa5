// Stand-in for the pay request of the YSEPay Android SDK (package core, vendor SDK).
package core;

import java.io.Serializable;

public class RequestEntity implements Serializable {

    private String tradeNo;
    private String outTradeNo;

    private RequestEntity(Builder builder) {
        tradeNo = builder.tradeNo;
        outTradeNo = builder.outTradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    /** The channel and the pay info go to the wallets, which are not rebuilt here: they are not kept. */
    public static class Builder {
        private String tradeNo;
        private String outTradeNo;

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setPayInfo(String payInfo) {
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
