package com.jalnoren.plugin.payview.helper

import com.sinyee.android.account.base.bean.DiscountCouponResultBean
import java.math.BigDecimal

/**
 * 优惠券使用规则
 */
object CouponRules {

    /**
     * A coupon is usable when the price reaches its threshold.
     */
    fun isUsable(coupon: DiscountCouponResultBean, price: BigDecimal): Boolean = price >= coupon.threshold
}
