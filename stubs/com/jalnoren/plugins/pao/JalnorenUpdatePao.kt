package com.jalnoren.plugins.pao

// SHELL: to be written
object JalnorenUpdatePao {
    fun getUpdateDownloadStatus(): Int { throw UnsupportedOperationException("SHELL") }
    fun isUpdate(): Boolean { throw UnsupportedOperationException("SHELL") }
    fun isForceUpdate(): Boolean { throw UnsupportedOperationException("SHELL") }
    fun handleAppUpdate() { throw UnsupportedOperationException("SHELL") }
}
