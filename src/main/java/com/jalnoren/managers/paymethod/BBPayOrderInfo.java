package com.jalnoren.managers.paymethod;

/**
 * A paid order as the pay pages hand it to their listener.
 */
public class BBPayOrderInfo {
    public String merchantNo;
    public String tradeNo;
}
