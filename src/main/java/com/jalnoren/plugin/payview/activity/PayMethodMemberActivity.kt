/*
 * Member-benefit purchase screen built on the coupon screen, launched through start(). initData
 * takes the listener from PayStateHolder only when it is a PayMethodMemberListener. Each final
 * outcome (cancel, close, success, failure) runs the base handling first, forwards the result to
 * the listener if one exists, then finishes the activity.
 */
package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.PayMethodMemberListener
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.helper.PayStateHolder
import com.sinyee.jalnoren.pay.http.PayOrderInfoBean

/**
 * Description：会员权益购买页
 */
class PayMethodMemberActivity : PayMethodCouponActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PayMethodMemberActivity::class.java))
            // The transition is applied right after startActivity, so the new screen fades in.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        }
    }

    /**
     * 支付回调
     */
    var listener: PayMethodMemberListener? = null

    override fun initData() {
        super.initData()
        // If the stored listener is of any other type, listener stays null and every forwarding
        // call below is skipped.
        if (PayStateHolder.getBasePayMethodListener() is PayMethodMemberListener) {
            listener = PayStateHolder.getBasePayMethodListener() as PayMethodMemberListener
        }
    }

    override fun onPayCancelled() {
        super.onPayCancelled()
        listener?.payCancel(cancelInfo)
        finish()
    }

    override fun onPayClosed() {
        super.onPayClosed()
        listener?.payClose()
        finish()
    }

    override fun onPaySuccess(backBean: PayOrderInfoBean?) {
        super.onPaySuccess(backBean)
        listener?.paySuccess(
            BBPayOrderInfo().apply {
                merchantNo = backBean?.merchantNo
                tradeNo = backBean?.tradeNo
            },
        )
        finish()
    }

    override fun onPayFailure(code: Int, msg: String?) {
        super.onPayFailure(code, msg)
        listener?.payFailure(code, msg)
        finish()
    }

    /**
     * Because getView is overridden here, the lookups made by the parent class also go through
     * this cache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun <T : View> getView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
