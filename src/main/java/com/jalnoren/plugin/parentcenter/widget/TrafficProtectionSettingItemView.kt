/*
 * Inflates the option row, sets its title from a string resource and applies the initial
 * selection. The state is only stored here, as a public value.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.superdo.magina.autolayout.widget.AutoLinearLayout

/**
 * One traffic-protection option: its title and a mark shown while it is the selected one.
 */
class TrafficProtectionSettingItemView(context: Context, titleRes: Int, val state: Int, selected: Boolean) :
    AutoLinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.pc_item_traffic_protection, this, true)
        findViewById<TextView>(R.id.pc_option_title).setText(titleRes)
        setSelectState(selected)
    }

    fun setSelectState(selected: Boolean) {
        isSelected = selected
        // INVISIBLE rather than GONE keeps the mark's space, so the row's layout does not shift
        // when the selection moves.
        findViewById<View>(R.id.pc_option_mark).visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}
