package com.jalnoren.plugin.parentcenter.base

import com.jalnoren.plugin.parentcenter.ui.view.BaseView

/**
 * Base of the parent-center presenters, bound to the view type they drive.
 */
open class BasePresenter<V : BaseView>
