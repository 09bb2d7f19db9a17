package com.jalnoren.plugin.payview.bean

import com.jalnoren.plugin.payview.business.PayViewBusiness
import com.google.gson.annotations.SerializedName

/**
 * 定价详情
 * @param id 定价的唯一 id
 * @param sku 定价 sku
 * @param name 定价名称
 * @param desc 定价描述
 * @param price 定价金额
 * @param originalPrice 原本定价金额
 * @param cornerDesc 角标文案
 * @param isExemption 是否是限免 sku
 * @param productId 套餐对应的 id
 * @param moduleIDList 服务包结构
 * @param isRecommend 当前 goods 是否是预选的状态
 */
data class SkuDetailBean(
    val id: Int,
    val sku: String?,
    val name: String,
    val desc: String,
    val price: String,
    @SerializedName("original_price") val originalPrice: String?,
    @SerializedName("corner_desc") val cornerDesc: String?,
    @SerializedName("is_exemption") val isExemption: Boolean?,
    @SerializedName("user_type") val userType: String?,
    @SerializedName("product_id") var productId: String = "0",
    val goodsType: Int = 0,
    val moduleIDList: List<String>?,
    val isRecommend: Int = 0, // 0：不预选 1：预选
    val isDefault: Int = 0, // 0：不默认 1 ：默认
    val equityInAppProductIDList: List<String>?,
    val sortIndex: Int,
) {

    // 是否是本地命中的限免档位
    var localIsLimitfree: Boolean = false

    /**
     * localIsLimitfree stays false until this is called. Because it is declared outside the
     * constructor, it is left out of equals, hashCode, toString and copy, so a copied instance
     * needs this call again.
     */
    fun handleLocalIsLimitFree() {
        // isExemption and userType can both be null and are passed on unchanged.
        localIsLimitfree = PayViewBusiness.isLimitFree(isExemption, userType)
    }
}
