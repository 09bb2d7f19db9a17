package com.jalnoren.plugin.payview.track

import com.jalnoren.analytics.AiolosAnalytics
import com.sinyee.android.account.base.bean.DiscountCouponResultBean

/**
 * 支付页埋点
 */
object PayTrackerHelper {

    /**
     * Records the coupon a paid product used ("none" without one).
     */
    fun trackCouponUsage(productName: String?, coupon: DiscountCouponResultBean?) {
        AiolosAnalytics.get().recordEvent("pay_coupon_usage", "$productName|${coupon?.userVoucherID ?: "none"}")
    }
}
