/*
 * Immutable coupon record: the constructor sets id, face value, threshold, end date and status,
 * and the getters only read them.
 */
package com.sinyee.android.account.base.bean;

import java.math.BigDecimal;

/**
 * Stand-in for the account SDK's coupon: its id, face value, the price it needs (threshold), end
 * date and status.
 */
public class DiscountCouponResultBean {
    private final long userVoucherID;
    private final BigDecimal voucherValue;
    private final BigDecimal threshold;
    private final long endDate;
    private final int status;

    public DiscountCouponResultBean(long userVoucherID, BigDecimal voucherValue, BigDecimal threshold, long endDate, int status) {
        this.userVoucherID = userVoucherID;
        this.voucherValue = voucherValue;
        this.threshold = threshold;
        this.endDate = endDate;
        this.status = status;
    }

    public long getUserVoucherID() {
        return userVoucherID;
    }

    public BigDecimal getVoucherValue() {
        return voucherValue;
    }

    public BigDecimal getThreshold() {
        return threshold;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }
}
