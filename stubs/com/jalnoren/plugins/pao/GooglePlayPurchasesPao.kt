package com.jalnoren.plugins.pao

/**
 * Stand-in for the app store's billing. The store holds no purchase for the user, so each
 * purchase ends unpaid; only a test's own call (setPaid) may record one. The app knows the
 * purchases it bought or restored.
 */
object GooglePlayPurchasesPao {
    private val store = mutableSetOf<String>()
    private val owned = mutableSetOf<String>()

    /** The products whose purchase was started, in order. */
    val started = mutableListOf<String>()

    /** For tests: the store records the product as paid, or not. */
    fun setPaid(productId: String, paid: Boolean) {
        if (paid) store.add(productId) else store.remove(productId)
    }

    /** True when the user owns a purchase (no ads). */
    fun isAllow(): Boolean = owned.isNotEmpty()

    fun checkIsPaid(productId: String?): Boolean = productId in owned

    /** The app takes the store's purchases as they stand. */
    fun restorePurchase() {
        owned.clear()
        owned.addAll(store)
    }

    /** Starts the purchase; true when the store answers paid. */
    fun purchase(productId: String): Boolean {
        started.add(productId)
        return (productId in store).also { if (it) owned.add(productId) }
    }
}
