/*
 * Builds the rows when the dialog is created: the price string becomes one BigDecimal, each coupon
 * inflates a row enabled by CouponRules.isUsable against it, and a click returns that coupon
 * before the dialog dismisses.
 */
package com.jalnoren.plugin.payview.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.helper.CouponRules
import com.sinyee.android.account.base.bean.DiscountCouponResultBean
import java.math.BigDecimal

/**
 * 优惠券列表弹窗: one row a coupon, in the list's order; the chosen one is marked, the unusable ones
 * are greyed and can't be picked. Picking one tells onCouponClick and closes.
 */
class CouponListDialog(
    context: Context,
    private val coupons: List<DiscountCouponResultBean>,
    private val selected: DiscountCouponResultBean?,
    private val price: String?,
    private val onCouponClick: (DiscountCouponResultBean) -> Unit,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.payview_coupon_title)
        // A null price counts as 0, so only coupons with a threshold of 0 or less stay usable;
        // with a price of "30", a coupon whose threshold is 50 gets a disabled row.
        val priceValue = BigDecimal(price ?: "0")
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        coupons.forEach { coupon ->
            val row = LayoutInflater.from(context).inflate(R.layout.payview_item_coupon, list, false) as TextView
            row.text = context.getString(R.string.payview_coupon_item, coupon.voucherValue, coupon.threshold)
            row.isEnabled = CouponRules.isUsable(coupon, priceValue)
            // Matched by the bean's equality; a null selection marks no row.
            row.isSelected = coupon == selected
            row.setOnClickListener {
                onCouponClick(coupon)
                dismiss()
            }
            list.addView(row)
        }
        setContentView(list)
    }
}
