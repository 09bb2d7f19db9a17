/*
 * Default purchase screen without coupons, launched through start() with a fade-in transition.
 * After the base handling it finishes on success and on close; other outcomes are left to the base
 * class.
 */
package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jalnoren.plugin.payview.R
import com.sinyee.jalnoren.pay.http.PayOrderInfoBean

/**
 * Description：默认购买页面
 */
class PayMethodNormalActivity : PayMethodActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PayMethodNormalActivity::class.java))
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        }
    }

    override fun onPaySuccess(backBean: PayOrderInfoBean?) {
        super.onPaySuccess(backBean)
        finish()
    }

    override fun onPayClosed() {
        super.onPayClosed()
        finish()
    }

    /**
     * Views are cached per instance by id; ids that are not found are not stored, and
     * clearViewCache forces fresh lookups.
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
