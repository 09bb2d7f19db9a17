package com.jalnoren.plugins.pao

import com.jalnoren.managers.RecommendNetManager

/**
 * Stand-in for the ad SDK's rewarded video: a load fills at once (there is no ad network); a
 * shown video uses the loaded one up and plays until its sound is stopped.
 */
class AdBasePao {
    companion object {
        private var loaded = false

        /** True while a shown video's sound plays. */
        @JvmStatic
        var isRewardVideoSoundOn = false
            private set

        fun loadRewordVideo() {
            loaded = true
        }

        fun isRewordVideoLoaded(): Boolean = loaded

        /**
         * Plays the loaded video; traffic validation holds it back while the parent's traffic
         * protection asks for a check. With no ad network, network validation has nothing to check.
         */
        fun showRewordVideo(isOpenNetworkValidation: Boolean, isOpenTrafficValidation: Boolean) {
            if (!loaded || (isOpenTrafficValidation && RecommendNetManager.isReachTheUpperLimit())) {
                return
            }
            loaded = false
            isRewardVideoSoundOn = true
        }

        fun stopRewardVideoSound() {
            isRewardVideoSoundOn = false
        }
    }
}
