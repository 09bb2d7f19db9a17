package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.helper.PayStateHolder
import com.sinyee.jalnoren.pay.PaySDK
import com.sinyee.jalnoren.pay.PayType
import com.sinyee.jalnoren.pay.http.PayBean
import com.sinyee.jalnoren.pay.http.PayOrderInfoBean

/**
 * Description：支付方式选择页的基类。Shows the product's price and the pay types the pay SDK offers;
 * a tap on a pay type pays through the SDK, whose answer reaches onPaySuccess / onPayFailure /
 * onPayCancelled, and the close control reaches onPayClosed.
 */
open class PayMethodActivity : Activity() {

    /**
     * 商品信息，取自 PayStateHolder
     */
    lateinit var productInfo: PayStateHolder.ProductInfo

    /**
     * 自动购买：pays at once with the pay type kept from the last try
     */
    var isAutoBuy: Boolean = false

    /**
     * What the pay SDK told of a cancelled payment
     */
    var cancelInfo: String? = null

    /**
     * 支付 SDK 提供的支付方式，请求前为 null
     */
    private var payTypes: List<PayType>? = null

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payview_activity_pay_method)
        getView<View>(R.id.payview_close).setOnClickListener { onPayClosed() }
        getView<View>(R.id.relCoupons).setOnClickListener { showCouponDialog() }
        initData()
        loadPriceAndCoupons {
            requestPayTypeList(false)
            val kept = PayStateHolder.payType
            if (isAutoBuy && kept != null && payTypes!!.contains(kept)) {
                pay(kept)
            }
        }
    }

    /**
     * Takes the product and, once, the auto-buy flag from PayStateHolder.
     */
    open fun initData() {
        productInfo = checkNotNull(PayStateHolder.productInfo) { "no product in PayStateHolder" }
        isAutoBuy = PayStateHolder.isAutoBuy
        PayStateHolder.isAutoBuy = false
    }

    /**
     * Shows the price, then runs funLoadEd. Pages with coupons load them here too.
     */
    open fun loadPriceAndCoupons(funLoadEd: () -> Unit) {
        getView<TextView>(R.id.tvMoney).text = productInfo.price
        funLoadEd.invoke()
    }

    /**
     * Asks the pay SDK for its pay types and shows a button for each. A row already shown is kept
     * unless refresh is set.
     */
    fun requestPayTypeList(refresh: Boolean) {
        if (payTypes != null && !refresh) {
            return
        }
        val types = PaySDK.getPayTypes()
        payTypes = types
        val row = getView<LinearLayout>(R.id.payview_pay_types)
        row.removeAllViews()
        types.forEach { type ->
            row.addView(Button(this).apply {
                text = type.title
                setOnClickListener { pay(type) }
            })
        }
    }

    /**
     * 根据支付类型生成[PayBean]; with no pay type, the first of the list is used.
     */
    open fun buildPayBean(payType: PayType?, normalPayTypes: List<PayType>?): PayBean {
        val payBean = PayBean()
        payBean.packageID = productInfo.packageID
        payBean.payType = payType ?: normalPayTypes?.firstOrNull()
        return payBean
    }

    /**
     * Keeps the pay type and (through onCouponReset) the coupon for an auto-buy restart, then pays.
     */
    private fun pay(payType: PayType) {
        PayStateHolder.payType = payType
        onCouponReset()
        PaySDK.pay(buildPayBean(payType, payTypes), object : PaySDK.Callback {
            override fun onSuccess(orderInfo: PayOrderInfoBean?) = onPaySuccess(orderInfo)

            override fun onFailure(code: Int, msg: String?) = onPayFailure(code, msg)

            override fun onCancel(info: String?) {
                cancelInfo = info
                onPayCancelled()
            }
        })
    }

    /**
     * The coupon row's tap. This page has no coupons.
     */
    open fun showCouponDialog() {}

    /**
     * Called before each payment so that an auto-buy restart finds the choice again. This page
     * has no coupon to keep.
     */
    open fun onCouponReset() {}

    open fun onPaySuccess(backBean: PayOrderInfoBean?) {}

    /**
     * The page stays open so that another pay type can be tried.
     */
    open fun onPayFailure(code: Int, msg: String?) {
        Toast.makeText(this, getString(R.string.payview_pay_failed, msg), Toast.LENGTH_SHORT).show()
    }

    open fun onPayCancelled() {
        Toast.makeText(this, R.string.payview_pay_cancelled, Toast.LENGTH_SHORT).show()
    }

    /**
     * The close control's tap. The pages decide whether to finish.
     */
    open fun onPayClosed() {}

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> getView(id: Int): T = viewCache.getOrPut(id) { findViewById(id) } as T

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroy() {
        clearViewCache()
        super.onDestroy()
    }
}
