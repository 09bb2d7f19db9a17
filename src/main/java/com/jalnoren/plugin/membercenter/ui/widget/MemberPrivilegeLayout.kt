/*
 * Shows a member privilege card: it inflates its layout, draws a rounded border, records analytics
 * when the equity entry is tapped, and fills a vertical list with images listed in remote config.
 * Every child lookup goes through a per-instance cache. On API 19 and below, the shadow view's
 * height is copied from the content container after layout. This happens once at construction and
 * again after each image arrives, since every image can change the content height.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.config.ConfigConstants
import com.jalnoren.config.ConfigManager
import com.jalnoren.plugin.membercenter.R
import com.jalnoren.plugin.membercenter.analytics.MemberAnalytics
import com.jalnoren.plugin.membercenter.bean.EntitlementImgBean
import com.jalnoren.plugin.membercenter.manager.MemberPageExposure
import com.sinyee.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.sinyee.jalnoren.core.image.ImageLoaderManager
import com.sinyee.jalnoren.core.image.listener.BitmapLoaderListener
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

class MemberPrivilegeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Maps view ids to children already found. Only non-null results are stored, so an id missing
     * from the layout is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        clipChildren = false
        clipToPadding = false
        inflate(context, R.layout.member_layout_privilege, this)
        ShapeBuilder.create()
            .stroke(2f, R.color.member_privilege_adapter_border)
            .radius(20f)
            .build(findCachedViewById<View>(R.id.vBgBorder))
        bindEquityClick()
        syncShadowHeight()
    }

    /**
     * 查找子 View，并缓存查找结果
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedViewById(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    private fun syncShadowHeight() {
        // On newer APIs this does nothing. Posting to rlContent delays the copy until after the
        // pending layout pass, when its height has been measured instead of still being zero.
        if (Build.VERSION.SDK_INT <= 19) {
            findCachedViewById<AutoRelativeLayout>(R.id.rlContent).post { applyShadowHeight(this) }
        }
    }

    private fun bindEquityClick() {
        findCachedViewById<AutoRelativeLayout>(R.id.rlEquityInfo).setOnClickListener { v ->
            MemberAnalytics.recordEvent("权益详情", "入口点击")
            // The exposure event is recorded only when forAndIfExposed returns true for the
            // current activity, while the entry click above is recorded on every tap.
            if (MemberPageExposure.init.forAndIfExposed(App.get().curAct)) {
                MemberAnalytics.recordEvent("权益详情", "页面曝光")
            }
        }
    }

    /**
     * 根据配置加载权益图片
     */
    fun loadPrivilegeImages() {
        val list = ConfigManager.getInstance().getAllConfig(ConfigConstants.VIP_ENTITLEMENT_IMG, EntitlementImgBean::class.java)
        // With no config entries, the images already shown are left in place instead of being
        // cleared.
        if (list.isNullOrEmpty()) return
        findCachedViewById<LinearLayout>(R.id.llPrivilege).removeAllViews()
        for (imgBean in list) {
            // Entries with empty data get no view, so three entries with one blank data produce
            // two images.
            if (TextUtils.isEmpty(imgBean.data)) continue
            val ivImg = ImageView(context)
            ivImg.adjustViewBounds = true
            ivImg.scaleType = ImageView.ScaleType.FIT_XY
            findCachedViewById<LinearLayout>(R.id.llPrivilege).addView(ivImg, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Loading is asynchronous, but each listener holds its own ImageView, so every bitmap
            // lands in its own slot whatever order the loads finish in.
            ImageLoaderManager.getInstance().loadBitmap(context, imgBean.data, PrivilegeImageListener(ivImg, this))
        }
    }

    class PrivilegeImageListener(private val imageView: ImageView, private val layout: MemberPrivilegeLayout) : BitmapLoaderListener {
        override fun onSuccess(bitmap: Bitmap) {
            imageView.setImageBitmap(bitmap)
            // The new bitmap changes rlContent's height, so the shadow is resized again.
            layout.syncShadowHeight()
        }

        override fun onError() {
        }
    }

    companion object {
        private fun applyShadowHeight(layout: MemberPrivilegeLayout) {
            val layoutParams = layout.findCachedViewById<AutoRoundShadowView>(R.id.roundShadowView).layoutParams
            // Assigning layoutParams back below makes the shadow view request a new layout with
            // the copied height.
            layoutParams.height = layout.findCachedViewById<AutoRelativeLayout>(R.id.rlContent).height
            layout.findCachedViewById<AutoRoundShadowView>(R.id.roundShadowView).layoutParams = layoutParams
        }
    }
}
