package com.sinyee.android.account.base.bean;

import java.util.List;

/**
 * Stand-in for the account SDK's coupon list answer.
 */
public class DiscountCouponBean {
    private final List<DiscountCouponResultBean> voucherList;

    public DiscountCouponBean(List<DiscountCouponResultBean> voucherList) {
        this.voucherList = voucherList;
    }

    public List<DiscountCouponResultBean> getVoucherList() {
        return voucherList;
    }
}
