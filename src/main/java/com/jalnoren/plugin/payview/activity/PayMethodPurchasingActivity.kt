/*
 * Shows the payment-method screen for a game purchase and passes each outcome of the base payment
 * flow to a listener held in PayStateHolder. initData requests the pay-type list and keeps that
 * listener only when it is a PayMethodPurchasingListener. The close, success and failure overrides
 * each run the base handling first, then notify the listener, then finish the screen. buildPayBean
 * tags every payment request as coming from a game.
 */
package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.content.Intent
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.helper.PayStateHolder
import com.sinyee.jalnoren.pay.PayType
import com.sinyee.jalnoren.pay.http.PayBean
import com.sinyee.jalnoren.pay.http.PayOrderInfoBean
import org.json.JSONObject

/**
 * Describe：支付方式选择界面，被游戏支付调用的界面。
 */
class PayMethodPurchasingActivity : PayMethodActivity() {

    // 支付监听，由外部传入
    var purchasingListener: PayMethodPurchasingListener? = null

    /**
     * 代码初始化
     */
    override fun initData() {
        super.initData()

        requestPayTypeList(true)

        // 设置监听
        if (PayStateHolder.getBasePayMethodListener() is PayMethodPurchasingListener) {
            // When the stored listener is of another type or absent, purchasingListener stays null
            // and every outer callback below is skipped.
            purchasingListener = PayStateHolder.getBasePayMethodListener() as PayMethodPurchasingListener
        }
    }

    /**
     * 关闭支付界面
     */
    override fun onPayClosed() {
        super.onPayClosed()
        // 调用外部关闭支付回调
        purchasingListener?.payClose()

        // The listener is notified before finish, so it runs while this screen still exists.
        finish()
    }

    /**
     * 根据支付类型初始化[PayBean]
     */
    override fun buildPayBean(payType: PayType?, selectPayTypeList: List<PayType>?): PayBean {
        val payBean = super.buildPayBean(payType, selectPayTypeList)
        // 添加支付标识
        val jsonObj = JSONObject()
        jsonObj.put("fromGame", true)
        // initJson is assigned, not merged, so the whole value is the one-key object
        // {"fromGame":true}.
        payBean.initJson = jsonObj.toString()
        return payBean
    }

    /**
     * 支付成功
     */
    override fun onPaySuccess(orderInfo: PayOrderInfoBean?) {
        super.onPaySuccess(orderInfo)

        // 调用外部支付成功回调
        val bbOrderInfo = BBPayOrderInfo()
        // If orderInfo is null, both fields are null and the listener still receives a non-null
        // BBPayOrderInfo.
        bbOrderInfo.merchantNo = orderInfo?.merchantNo
        bbOrderInfo.tradeNo = orderInfo?.tradeNo
        purchasingListener?.paySuccess(bbOrderInfo)

        // 关闭当前支付界面
        finish()
    }

    /**
     * 支付失败
     */
    override fun onPayFailure(payResultCode: Int, errorMsg: String?) {
        super.onPayFailure(payResultCode, errorMsg)

        // 调用外部支付失败回调
        purchasingListener?.payFailure(payResultCode, errorMsg)

        // 关闭当前支付界面
        finish()
    }

    companion object {
        /**
         * 启动方法
         */
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, PayMethodPurchasingActivity::class.java)
            activity.startActivity(intent)
            // The fade and slide animations are set right after startActivity, so they apply to
            // this launch.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        }
    }

}
