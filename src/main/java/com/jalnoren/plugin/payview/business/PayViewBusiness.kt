package com.jalnoren.plugin.payview.business

import com.sinyee.jalnoren.account.base.AccountManager

/**
 * 支付页业务规则
 */
object PayViewBusiness {

    /**
     * An exempt sku is limited-free when its user type ("1" all users, "2" members only, "3"
     * non-members only) takes in the current user. Any other user type takes in nobody.
     */
    fun isLimitFree(isExemption: Boolean?, userType: String?): Boolean {
        if (isExemption != true) {
            return false
        }
        val vip = AccountManager.getUserData().isVip
        return when (userType) {
            "1" -> true
            "2" -> vip
            "3" -> !vip
            else -> false
        }
    }
}
