package com.jalnoren.plugins.pao

/**
 * Stand-in for the update server: no update until a caller sets one; handling an update gets its
 * package at once (download status 0 none, 1 downloaded).
 */
object JalnorenUpdatePao {
    private var update = false
    private var forceUpdate = false
    private var downloadStatus = 0

    /** The server offers an update (forced or not), or none. */
    fun setUpdate(update: Boolean, forceUpdate: Boolean) {
        this.update = update
        this.forceUpdate = forceUpdate
        downloadStatus = 0
    }

    fun isUpdate(): Boolean = update

    fun isForceUpdate(): Boolean = forceUpdate

    fun getUpdateDownloadStatus(): Int = downloadStatus

    fun handleAppUpdate() {
        if (update) {
            downloadStatus = 1
        }
    }
}
