package com.jalnoren.plugin.parentcenter.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalnoren.plugin.parentcenter.ui.view.BaseView

/**
 * Base of the parent-center pages: the subclass sets its layout in onCreate, into [holderFrame],
 * which becomes the fragment's view; initializationData makes the presenter and builds the views.
 */
abstract class BaseFragment<V : BaseView, P : BasePresenter<V>> : Fragment() {

    var holderFrame: FrameLayout? = null

    var presenter: P? = null

    abstract fun initPresenter(): P?

    abstract fun initViews()

    fun setContentView(layoutId: Int) {
        holderFrame = FrameLayout(activity).also {
            LayoutInflater.from(activity).inflate(layoutId, it, true)
        }
    }

    fun initializationData() {
        presenter = initPresenter()
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        holderFrame
}
