package com.sinyee.jalnoren.pay.http;

/**
 * Stand-in for the pay SDK's answer to a paid order.
 */
public class PayOrderInfoBean {
    public final String merchantNo;
    public final String tradeNo;

    public PayOrderInfoBean(String merchantNo, String tradeNo) {
        this.merchantNo = merchantNo;
        this.tradeNo = tradeNo;
    }
}
