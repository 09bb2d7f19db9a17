package com.sinyee.jalnoren.pay.http;

import com.sinyee.jalnoren.pay.PayType;

/**
 * Stand-in for the pay SDK's order: the product package, the pay type, the coupon used and the
 * caller's extra JSON.
 */
public class PayBean {
    public long packageID;
    public PayType payType;
    public String userVoucherId;
    public String initJson;
}
