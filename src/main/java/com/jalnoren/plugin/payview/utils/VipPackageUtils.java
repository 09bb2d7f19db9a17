/*
 * Chooses which VIP package request to send and passes the caller's callback straight through to a
 * new VipModelPresenter built with null.
 */
package com.jalnoren.plugin.payview.utils;

import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.plugin.paybase.PayConst;
import com.jalnoren.plugins.pao.HuaweiPao;
import com.sinyee.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.sinyee.android.account.ordercenter.mvp.persent.VipModelPresenter;

public class VipPackageUtils {
    public static void getVipPackage(IPackageAndPayChannelCallback iPackageAndPayChannelCallback) {
        // Non-matrix builds always use getVipSuperPackage.
        if (!(PayConst.isMatrix())) {
            new VipModelPresenter(null)
                    .getVipSuperPackage(iPackageAndPayChannelCallback);
        } else {
            // Matrix builds use getVipSuperPackage only when the Huawei pay plugin is present and
            // the channel is Huawei; every other matrix case uses getVipMatrixSuperPackage.
            if (HuaweiPao.getHuaweiPayPlugin() != null && ChannelUtil.isHuawei()){
                new VipModelPresenter(null)
                        .getVipSuperPackage(iPackageAndPayChannelCallback);
            }else {
                new VipModelPresenter(null)
                        .getVipMatrixSuperPackage(iPackageAndPayChannelCallback);
            }
        }
    }
}
