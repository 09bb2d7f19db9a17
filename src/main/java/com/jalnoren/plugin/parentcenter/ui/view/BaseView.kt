package com.jalnoren.plugin.parentcenter.ui.view

/**
 * What a parent-center presenter may ask of its view.
 */
interface BaseView {
    fun showLoding()

    fun showResultFail(msg: String)
}
