package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.superdo.magina.autolayout.widget.AutoLinearLayout

/**
 * A row of the parent center: icon, title (attribute itemTitle) and an arrow; a tap runs the item's
 * click.
 */
class IconTitleArrowItemView(context: Context, attrs: AttributeSet?) : AutoLinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.pc_item_icon_title_arrow, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.IconTitleArrowItemView)
        findViewById<TextView>(R.id.pc_item_title).text = a.getString(R.styleable.IconTitleArrowItemView_itemTitle)
        a.recycle()
    }

    fun setItemClick(click: () -> Unit) {
        setOnClickListener { click() }
    }
}
