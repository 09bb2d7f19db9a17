/*
 * Paints the window background and puts a TrafficProtectionFragment into the content frame.
 */
package com.jalnoren.plugin.parentcenter.ui.activity

import android.app.Activity
import android.os.Bundle
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment

/**
 * The parent-center screen: shows the traffic-protection page.
 */
class ParentCenterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundResource(R.color.pc_background)
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, TrafficProtectionFragment()).commit()
        }
    }
}
