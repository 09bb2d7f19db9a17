package com.jalnoren.plugins.pao

// SHELL: to be written
class AdBasePao {
    companion object {
        fun stopRewardVideoSound() { throw UnsupportedOperationException("SHELL") }
        fun showRewordVideo(isOpenNetworkValidation: Boolean, isOpenTrafficValidation: Boolean) { throw UnsupportedOperationException("SHELL") }
        fun isRewordVideoLoaded(): Boolean { throw UnsupportedOperationException("SHELL") }
        fun loadRewordVideo() { throw UnsupportedOperationException("SHELL") }
    }
}
