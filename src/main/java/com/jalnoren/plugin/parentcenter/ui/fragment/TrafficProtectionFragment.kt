/*
 * Builds a parent-center page where one of three traffic protection options can be chosen, plus
 * links to permission settings and two privacy lists. The chosen option lives in shared
 * preferences through settingState. initViews creates one item view per option, marks the one
 * equal to the stored value, and keeps the items in mItemList so changeItemsState can save a tap
 * and restyle each item. Analytics events are recorded on resume, when the privacy links are set
 * up, and on each link tap.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.widget.IconTitleArrowItemView
import com.jalnoren.plugin.parentcenter.widget.TrafficProtectionSettingItemView
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.permissionsutils.PermissionUtil
import com.sinyee.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.sinyee.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * Describe: 流量保护相关页面
 *
 */
class TrafficProtectionFragment : BaseFragment<BaseView, BasePresenter<BaseView>>(), BaseView {

    /**
     * No presenter is used, and the BaseView callbacks below do nothing.
     */
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoding() {

    }

    override fun showResultFail(msg: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_traffic_protection)
        initializationData()
    }

    override fun initViews() {
        // Assumes the content view set in onCreate is present; the !! throws if it is null.
        val rootView = holderFrame!!
        ShapeBuilder.create()
            .radius(20f)
            .solid(R.color.white)
            .build(rootView.findViewById<AutoRelativeLayout>(R.id.flowParentRl))
        // Emptied before the three items are added, so the list holds only the items from this
        // build.
        mItemList.clear()

        /**
         * 默认记录到本地，切换点击修改状态
         */
        var state: Int = settingState

        // Each item receives its option value and whether that value matches the stored state.
        // With a stored value of 1, only the second item starts selected.
        TrafficProtectionSettingItemView(
                rootView.context,
                R.string.pc_traffic_protection_item_1,
                0, state == 0).let {
            it.setOnClickListener {
                changeItemsState(0)
            }
            rootView.findViewById<AutoLinearLayout>(R.id.ll_item_content).addView(it)
            mItemList.add(it)
        }

        TrafficProtectionSettingItemView(
                rootView.context,
                R.string.pc_traffic_protection_item_2,
                1, state == 1).let {
            it.setOnClickListener {
                changeItemsState(1)
            }
            rootView.findViewById<AutoLinearLayout>(R.id.ll_item_content).addView(it)
            mItemList.add(it)
        }
        TrafficProtectionSettingItemView(
                rootView.context,
                R.string.pc_traffic_protection_item_3,
                2, state == 2).let {
            it.setOnClickListener {
                changeItemsState(2)
            }
            rootView.findViewById<AutoLinearLayout>(R.id.ll_item_content).addView(it)
            mItemList.add(it)
        }

        rootView.findViewById<IconTitleArrowItemView>(R.id.permissionManageItemView).setItemClick {
            AiolosAnalytics.get().recordEvent("PD4AD127D_E378_417D_97E0_75EE871480E2")
            PermissionUtil.jumpToPermissionPage()
        }

        // The exposure events for both privacy entries are recorded when the views are built, not
        // when they are tapped. A tap records a different event with the same label.
        AiolosAnalysisManager.getInstance().recordEvent("H77BA55AA_1901_4756_AA38_8CB00271A188", "个人收集清单")

        rootView.findViewById<IconTitleArrowItemView>(R.id.infoCollectionItemView).setItemClick {
            AiolosAnalysisManager.getInstance().recordEvent("N41A58F16_F6C3_492B_AE3A_4F8E3B66244A", "个人收集清单")

            WebAgreementManager.showInfoCollectionProtocol(App.get().curAct)
        }
        AiolosAnalysisManager.getInstance().recordEvent("H77BA55AA_1901_4756_AA38_8CB00271A188", "第三方信息共享清单")
        rootView.findViewById<IconTitleArrowItemView>(R.id.infoShareThirdItemView).setItemClick {
            AiolosAnalysisManager.getInstance().recordEvent("N41A58F16_F6C3_492B_AE3A_4F8E3B66244A", "第三方信息共享清单")
            WebAgreementManager.showInfoShareThirdProtocol(App.get().curAct)
        }
    }

    /**
     * 修改本地数据，并且更新界面
     */
    private fun changeItemsState(selectState: Int) {
        // The choice is saved first, so the stored value already holds it. Then each item is
        // selected only if its state equals the choice; for example, tapping the third item stores
        // 2, selects it and clears the other two.
        settingState = selectState
        mItemList.forEach {
            it.setSelectState(it.state == selectState)
        }
    }

    override fun onResume() {
        super.onResume()
        AiolosAnalytics.get().recordEvent("F1833C238_49AA_47C8_A8F2_11ED07620E02")
    }

    /**
     * 缓存对象
     */
    private val mItemList = ArrayList<TrafficProtectionSettingItemView>()

    /**
     * Every read goes to SpUtil. When nothing has been saved, the value is 2 if
     * ApkUtil.isTalk2kiki() returns true, otherwise 1.
     */
    companion object {
        /**
         * 当前选中的流量保护选项，保存在本地
         */
        var settingState: Int
            get() = SpUtil.getInt("parent_center_traffic_max_bytes", if (ApkUtil.isTalk2kiki()) 2 else 1)
            set(state) {
                SpUtil.putInt("parent_center_traffic_max_bytes", state)
            }
    }
}
