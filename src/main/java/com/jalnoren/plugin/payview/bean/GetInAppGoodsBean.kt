/*
 * Holds a goods-list response and converts each server goods entry into a SkuDetailBean. The
 * fields are private, so toSkuDetailBean is their only outlet. That conversion turns price values
 * into strings and makes the limited-free flag a boolean. It also maps the userTag audience code
 * to a different string code through handleUserType, using constants from the outer companion.
 */
package com.jalnoren.plugin.payview.bean

import com.google.gson.annotations.SerializedName

/**
 * @param inAppGoodsInfoList - 商品列表
 */
data class GetInAppGoodsBean(
    val inAppGoodsInfoList: List<InAppGoodsDetailBean>?
) {
    /**
     * 查询商品详情接口 - 商品数据
     */
    class InAppGoodsDetailBean(
        /**商品id */
        private val goodsID: Int,
        /**商品名称 */
        private val goodsName: String,
        /**商品描述 */
        private val description: String,
        /**商品类型*/
        private val goodsType: Int = 0,
        /**商品用户权益特权*/
        private val moduleIDList: List<String>?,
        /**商品是否推荐 商品是否推荐 1：是，0：否*/
        private val isRecommend: Int = 0,
        /**是否基线商品：0.否 1.是*/
        private val isDefault: Int = 0,
        /**商品价格*/
        private val price: Float,
        /**商品原价*/
        @SerializedName("original_Price")
        private val originalPrice: Float?,

        /**应用内产品ID*/
        private val inAppProductID: String?,
        /**商品包含的权益商品id列表*/
        private val equityInAppProductIDList: List<String>?,

        /**商品组内，服务端默认排序*/
        private val sortIndex: Int = 0,
        /**商品是否为限免商品 0：否 1：是*/
        private val isLimitfree: Int = 0,
        /**排除用户标识0:全量1.仅投放非会员 2.仅投放会员 */
        private val userTag: Int = 0
    ) {

        /**
         * 将排除用户标识转换为用户类型：
         * -> 全量："1"
         * -> 仅投放非会员用户："3"
         * -> 仅投放会员用户："2"
         */
        private fun handleUserType(): String {
            // The codes are not the same number. For example, userTag 1 (non-members only) gives
            // "3" and 2 (members only) gives "2". Any value not listed, such as 5, falls back to
            // "1", the value for all users.
            return when (userTag) {
                USER_TAG_ALL -> "1"
                USER_TAG_NORMAL -> "3"
                USER_TAG_VIP -> "2"
                else -> "1"
            }
        }

        /**服务端返回的商品对象转换为SkuDetailBean*/
        fun toSkuDetailBean(): SkuDetailBean {
            // A missing product ID becomes an empty string, so SkuDetailBean always receives a
            // non-null ID.
            val inAppProductID = inAppProductID ?: ""
            // Arguments are positional. The second is always blank and the seventh always null.
            // For example, a price of 9.9f becomes "9.9", a null originalPrice stays null, and
            // isLimitfree counts as true only when it equals 1.
            return SkuDetailBean(
                goodsID,
                "",
                goodsName,
                description,
                price.toString(),
                originalPrice?.toString(),
                null,
                isLimitfree == 1,
                handleUserType(),
                inAppProductID,
                goodsType,
                moduleIDList,
                isRecommend,
                isDefault,
                equityInAppProductIDList,
                sortIndex
            )
        }

    }

    /**
     * These constants are private to the outer class, yet the nested goods class can still read
     * them in handleUserType.
     */
    companion object {
        /**全量*/
        private const val USER_TAG_ALL = 0

        /**仅投放非会员用户*/
        private const val USER_TAG_NORMAL = 1

        /**仅投放会员用户*/
        private const val USER_TAG_VIP = 2

        /**商品开关状态：关闭*/
        private const val STATUS_CLOSE = 0

        /**商品开关状态：打开*/
        private const val STATUS_OPEN = 1

    }
}
