/*
 * Gate for online video verification that keeps a static, process-wide flag recording whether any
 * verification has succeeded. showVerify forwards to VerifyPao and wraps the caller's listener so
 * success sets the flag before the caller hears of it. isTrafficVerifyNeeded asks for verification
 * only on mobile data before the flag is set; setVerified can set or clear the flag directly.
 */
package com.jalnoren.plugin.videool.verify;

import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.NetUtil;

/**
 * Describe: 在线视频验证入口
 */
public class VideoVerifyGate {
    //曾经是否验证成功过
    private static boolean verified;

    public static void setVerified(boolean verified) {
        VideoVerifyGate.verified = verified;
    }

    /**
     * 验证
     *
     * @param listener  监听
     */
    public static void showVerify(int videoRate, VerifyListener listener) {
        // Fixed arguments 4, "在线视频" and 2 go to VerifyPao with the caller's videoRate.
        VerifyPao.showVerify(4, videoRate, "在线视频", 2, new VerifyListener() {
            @Override
            public void verifyFailure(boolean isUpperLimit) {
                listener.verifyFailure(isUpperLimit);
            }

            @Override
            public void verifySuccessful() {
                // The flag is set before forwarding, so a caller that checks isVerified in its
                // callback already sees true.
                verified = true;
                listener.verifySuccessful();
            }
        });
    }

    /**
     * 是否弹出验证
     *
     * @return true：符合条件弹出验证，false：不符合条件弹出验证
     */
    public static boolean isTrafficVerifyNeeded() {
        // Wi-Fi never needs verification, and one success lasts for the rest of the process unless
        // setVerified(false) clears it.
        return NetUtil.isUseTraffic() && !isVerified();
    }

    /**
     * 是否已经验证成功
     *
     * @return true：已经验证成功，否则false
     */
    public static boolean isVerified() {
        return VideoVerifyGate.verified;
    }
}
