/*
 * Adds coupon selection to the base pay-method screen. loadPriceAndCoupons fetches the voucher
 * list once, orders it with usable coupons first, picks a default coupon, and calls refreshView to
 * show the discounted price and the coupon label. The chosen coupon is kept in selectedCoupon: the
 * dialog can change it, buildPayBean attaches it to the order, onPaySuccess reports it, and
 * onCouponReset saves it to PayStateHolder. In auto-buy mode, initData restores that saved coupon,
 * and the default picked during loading is ignored.
 */
package com.jalnoren.plugin.payview.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.dialog.CouponListDialog
import com.jalnoren.plugin.payview.helper.CouponRules
import com.jalnoren.plugin.payview.helper.PayStateHolder
import com.jalnoren.plugin.payview.track.PayTrackerHelper
import com.sinyee.android.account.base.bean.DiscountCouponBean
import com.sinyee.android.account.base.bean.DiscountCouponResultBean
import com.sinyee.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack
import com.sinyee.android.account.personalcenter.mvp.persent.DiscountCouponPersonalCenterPresenter
import com.sinyee.jalnoren.network.bean.ErrorEntity
import com.sinyee.jalnoren.pay.PayType
import com.sinyee.jalnoren.pay.http.PayBean
import com.sinyee.jalnoren.pay.http.PayOrderInfoBean
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.math.BigDecimal

/**
 * Description：选择优惠卷和支付方式页面
 */
open class PayMethodCouponActivity : PayMethodActivity() {

    /**
     * 选中优惠券信息
     */
    var selectedCoupon: DiscountCouponResultBean? = null

    /**
     * 优惠券列表（可用的在前，不可用的在后）
     */
    var coupons: MutableList<DiscountCouponResultBean>? = null

    /**
     * 是否有可用的优惠券
     */
    var hasUsableCoupon: Boolean = false

    /**
     * After the base reset, the current selection is saved to PayStateHolder even when it is null,
     * because auto-buy in initData reads it back from there.
     */
    override fun onCouponReset() {
        super.onCouponReset()
        PayStateHolder.putSelectedCoupon(selectedCoupon)
    }

    override fun showCouponDialog() {
        val couponList = coupons
        // Nothing opens until loadVipVoucherList has filled coupons, or while that list is empty.
        if (couponList.isNullOrEmpty()) {
            return
        }
        CouponListDialog(
            this,
            couponList,
            selectedCoupon,
            productInfo.price,
            { coupon ->
                selectedCoupon = coupon
                // The dialog only reports the tapped coupon, so the price and the label are
                // redrawn here.
                refreshView()
            }, // 点击某个优惠券回调
        ).show()
    }

    override fun initData() {
        super.initData()

        // The restored coupon survives loading, because the load callback only overwrites
        // selectedCoupon when not in auto-buy mode.
        if (isAutoBuy) {
            // 自动购买下，取已选定的优惠券
            selectedCoupon = PayStateHolder.getSelectedCoupon()
        }
    }

    /**
     * tvMoney is first reset to the full price, so the three no-coupon branches show an
     * undiscounted amount, and only a selected coupon replaces it.
     */
    private fun refreshView() {
        // 刷新价格显示
        getView<AutoTextView>(R.id.tvMoney).text = productInfo.price

        val selected = selectedCoupon
        // With no selection, hasUsableCoupon decides first; only after that does an empty or null
        // list show the "no coupons" text with the arrow hidden.
        if (selected == null) {
            // 未选中优惠券：有可用优惠券时显示红色「有可用优惠券」，否则按列表是否为空显示提示
            if (hasUsableCoupon) {
                getView<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#FF6054"))
                getView<AutoTextView>(R.id.tvCoupons).text = "有可用优惠券"
                getView<ImageView>(R.id.tvArrow).visibility = View.VISIBLE
            } else if (coupons.isNullOrEmpty()) {
                getView<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#666666"))
                getView<AutoTextView>(R.id.tvCoupons).text = "暂无优惠券"
                getView<ImageView>(R.id.tvArrow).visibility = View.GONE
            } else {
                getView<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#666666"))
                getView<AutoTextView>(R.id.tvCoupons).text = "暂无可用优惠券"
                getView<ImageView>(R.id.tvArrow).visibility = View.VISIBLE
            }
            return
        }

        // 显示所选优惠券信息
        getView<AutoTextView>(R.id.tvCoupons).text = "-￥${selected.voucherValue}"

        // 优惠券抵扣后的实付金额（price - 优惠券面值）
        val totalPrice = BigDecimal(productInfo.price)
            .subtract(selected.voucherValue)
        // BigDecimal keeps the scale, so price "30" minus a 10.00 voucher shows "20.00", while a
        // 50 voucher gives -20 and is shown as "0".
        if (totalPrice.toDouble() <= 0.0) {
            getView<AutoTextView>(R.id.tvMoney).text = "0"
        } else {
            getView<AutoTextView>(R.id.tvMoney).text = "$totalPrice"
        }
        getView<ImageView>(R.id.tvArrow).visibility = View.VISIBLE
        getView<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#FF6054"))
    }

    /**
     * userVoucherId is only set when a coupon is selected; otherwise the bean is left exactly as
     * the base class built it.
     */
    override fun buildPayBean(payType: PayType?, normalPayTypes: List<PayType>?): PayBean {
        val payBean = super.buildPayBean(payType, normalPayTypes)

        // 设置本次使用的优惠券
        selectedCoupon?.let { coupon ->
            payBean.userVoucherId = coupon.userVoucherID.toString()
        }
        return payBean
    }

    override fun onPaySuccess(backBean: PayOrderInfoBean?) {
        // The usage report runs after the base success handling, and selectedCoupon may be null
        // here.
        super.onPaySuccess(backBean)
        // 上报优惠券使用情况
        PayTrackerHelper.trackCouponUsage(productInfo.productName, selectedCoupon)
    }

    /**
     * funLoadEd runs after refreshView, once the list callback fires: on success, on
     * fullErrorInfo, or straight away when the list is already loaded.
     */
    override fun loadPriceAndCoupons(funLoadEd: () -> Unit) {
        getView<View>(R.id.viewLine).visibility = View.VISIBLE
        getView<AutoRelativeLayout>(R.id.relPrice).visibility = View.VISIBLE
        getView<AutoRelativeLayout>(R.id.relCoupons).visibility = View.VISIBLE
        getView<AutoTextView>(R.id.tvPrice).text = "${getString(R.string.price_name)}${productInfo.price}"

        // 加载优惠券列表
        loadVipVoucherList(
            packageID = productInfo.packageID,
            isBase = productInfo.isBase,
            price = productInfo.price,
        ) { bestCoupon ->
            // 非自动购买下选择优惠券
            if (!isAutoBuy) {
                // On a repeat load bestCoupon arrives as null, so outside auto-buy the selection
                // is cleared again.
                selectedCoupon = bestCoupon
            }
            refreshView()
            funLoadEd.invoke()
        }
    }

    /**
     * 加载优惠券列表（可用的在前，不可用的在后），
     * 并回调从可用优惠券中选出的优惠券；列表已加载过时回调 null
     */
    private fun loadVipVoucherList(
        packageID: Long,
        isBase: Int,
        price: String?,
        funLoadEd: (bestCoupon: DiscountCouponResultBean?) -> Unit,
    ) {
        // A null coupons list means it has not loaded yet; this class never resets it, so a
        // successful fetch happens only once per instance, and a null price is treated as "0".
        if (coupons == null) {
            val priceBigDecimal = BigDecimal(price ?: "0")
            // Cleared before the request so that the flag reflects only this response.
            hasUsableCoupon = false
            DiscountCouponPersonalCenterPresenter(null).vipVoucherList(
                packageID,
                isBase,
                object : IDiscountCouponCallBack {
                    override fun showLoadingDialog() {}
                    override fun hideLoadingDialog() {}
                    override fun showToast(msg: String?) {}
                    override fun reLogin() {}

                    override fun onSuccess(bean: DiscountCouponBean) {
                        // Higher values come first, and among coupons of equal value the one that
                        // ends earliest comes first; the usable and unusable lists keep this
                        // order.
                        val sorted = bean.voucherList
                            .sortedWith(
                                compareByDescending<DiscountCouponResultBean> { it.voucherValue }
                                    .thenBy { it.endDate },
                            )
                        val usable = mutableListOf<DiscountCouponResultBean>()
                        val unusable = mutableListOf<DiscountCouponResultBean>()
                        var bestCoupon: DiscountCouponResultBean? = null
                        sorted.forEach { coupon ->
                            if (coupon.status == 5) return@forEach
                            // CouponRules alone decides against the price whether a coupon goes to
                            // the usable or the unusable group.
                            val notEnough = !CouponRules.isUsable(coupon, priceBigDecimal)
                            if (notEnough) {
                                unusable.add(coupon)
                            } else {
                                hasUsableCoupon = true
                                usable.add(coupon)
                                val best = bestCoupon
                                if (best == null) {
                                    bestCoupon = coupon
                                } else {
                                    // For example, with price 30 and usable values 50, 40, 25 in
                                    // sorted order: 50 starts as best, 40 replaces it because both
                                    // exceed the price and 40 is smaller, and 25 stays out because
                                    // it is not greater than 40.
                                    val betterByLess = coupon.voucherValue <= priceBigDecimal &&
                                        coupon.voucherValue > best.voucherValue
                                    val betterByGreater = coupon.voucherValue > priceBigDecimal &&
                                        best.voucherValue > priceBigDecimal &&
                                        coupon.voucherValue < best.voucherValue
                                    val betterCoupon = if (betterByLess || betterByGreater) coupon else null
                                    // A better coupon replaces the best one, and so does one of the same
                                    // value that ends sooner.
                                    if (betterCoupon != null ||
                                        coupon.voucherValue == best.voucherValue &&
                                        coupon.endDate < best.endDate
                                    ) {
                                        bestCoupon = coupon
                                    }
                                }
                            }
                        }
                        // The list is built only after the loop, usable coupons first, so coupons
                        // stays null until a response succeeds.
                        coupons = mutableListOf()
                        coupons!!.addAll(usable)
                        coupons!!.addAll(unusable)
                        funLoadEd(bestCoupon)
                    }

                    override fun fail(errorEntity: ErrorEntity?) {}

                    override fun fullErrorInfo(error: ErrorEntity) {
                        // On this error path the callback gets null and coupons stays null, so the
                        // next call fetches again.
                        funLoadEd(null)
                    }

                    override fun needSmsCodeCheckLogin() {}

                    override fun onAfter() {}
                },
            )
            return
        }
        // The list is already loaded, so no new default is offered.
        funLoadEd(null)
    }

    /**
     * Views are cached per instance by id; missing ids are not stored, so they are looked up again
     * on the next call.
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
        // After clearing, every getView call does a fresh findViewById.
        viewCache.clear()
    }
}
