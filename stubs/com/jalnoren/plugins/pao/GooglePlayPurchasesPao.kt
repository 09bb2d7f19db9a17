package com.jalnoren.plugins.pao

// SHELL: to be written
object GooglePlayPurchasesPao {
    fun isAllow(): Boolean { throw UnsupportedOperationException("SHELL") }
    fun restorePurchase() { throw UnsupportedOperationException("SHELL") }
    fun checkIsPaid(productId: String?): Boolean { throw UnsupportedOperationException("SHELL") }
}
