package com.jalnoren.plugin.payview.helper

import com.jalnoren.managers.paymethod.BasePayMethodListener
import com.sinyee.android.account.base.bean.DiscountCouponResultBean
import com.sinyee.jalnoren.pay.PayType

/**
 * What a pay page starts with (the product and its listener, put by the caller) and what it keeps
 * for an auto-buy restart (the last pay type and coupon chosen).
 */
object PayStateHolder {

    /**
     * 商品信息
     */
    class ProductInfo(val price: String?, val productName: String?, val packageID: Long, val isBase: Int)

    var productInfo: ProductInfo? = null
        private set

    /**
     * Set by the caller before a restart: the next page started buys at once with the kept pay
     * type and coupon. The page takes it once.
     */
    @JvmStatic
    var isAutoBuy = false

    /**
     * 上次选择的支付方式
     */
    var payType: PayType? = null

    private var listener: BasePayMethodListener? = null
    private var coupon: DiscountCouponResultBean? = null

    /**
     * Puts the product the next pay page sells and the listener of its result.
     */
    @JvmStatic
    fun put(product: ProductInfo, payListener: BasePayMethodListener?) {
        productInfo = product
        listener = payListener
    }

    fun getBasePayMethodListener(): BasePayMethodListener? = listener

    fun putSelectedCoupon(selected: DiscountCouponResultBean?) {
        coupon = selected
    }

    fun getSelectedCoupon(): DiscountCouponResultBean? = coupon
}
