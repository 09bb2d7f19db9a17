package com.sinyee.jalnoren.pay;

/**
 * Stand-in for the pay SDK's pay types: the ways to pay it offers, each with the name a page shows.
 */
public enum PayType {
    ALIPAY("支付宝"), WECHAT("微信支付");

    private final String title;

    PayType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
