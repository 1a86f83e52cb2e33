/*
 * Builds this device's feature bitmask and decides which features both sides of a share session
 * can use. The local mask comes from fixed bits plus a cloud-config switch. The peer's mask is
 * stored through setOtherSideSupportFlags and tested bit by bit with hasSupportFlag. Most public
 * checks need both the peer bit and a CloudConfigManager switch, while hide banner and precise
 * call state pair a cached platform probe with a switch. All state lives in this singleton, so
 * clearOtherSideFlags makes every peer-based check false until new flags arrive.
 */
package com.coloros.sharescreen.statemanager.datatransfer

import androidx.annotation.VisibleForTesting
import app.compat.BrandManager
import cloudconfig.CloudConfigManager
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.statemanager.securitypagestate.SecurityPageManager
import com.oplus.compat.utils.util.ActionFinder

object VersionSupporter {
    /**
     * Only stored and returned through setVersionReady and isVersionReady; nothing else here reads
     * it.
     */
    private var versionReady = false
    /**
     * Peer's bitmask; at 0, both initially and after clearOtherSideFlags, every other-side check
     * returns false.
     */
    private var otherSideSupportFlags: Int = 0
    /**
     * Null means the probe has no result yet; a failed probe leaves it null, so the next call
     * probes again.
     */
    private var supportHideBannerCache: Boolean? = null
    private var preciseCallStateCache: Boolean? = null

    fun getThisSideSupportFunctions(): Int {
        // The constants are distinct single bits, so adding them equals OR-ing them: 2 + 4 = 6, or
        // 7 when cloud config enables switch role.
        var functionDeclare = 0
        //投屏/反投屏支持
        functionDeclare += VERSION_SUPPORT_REMOTE_CONTROL
        ///回传标记支持
        functionDeclare += VERSION_SUPPORT_REPLY_DATA
        //支持互投
        if (CloudConfigManager.isSwitchRoleSupported()) {
            functionDeclare += VERSION_SUPPORT_SWITCH_ROLE
        }
        LogUtils.logDebug(TAG, "getThisSideSupportFunctions() $functionDeclare")
        return functionDeclare
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isOtherSideSupportRemoteControl(): Boolean {
        LogUtils.logDebug(TAG, "isOtherSideSupportRemoteControl() $otherSideSupportFlags")
        return hasSupportFlag(otherSideSupportFlags, VERSION_SUPPORT_REMOTE_CONTROL)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isOtherSideSupportReplyData(): Boolean {
        LogUtils.logDebug(TAG, "isOtherSideSupportReplyData() $otherSideSupportFlags")
        return hasSupportFlag(otherSideSupportFlags, VERSION_SUPPORT_REPLY_DATA)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isOtherSideSupportSwitchRole(): Boolean {
        LogUtils.logDebug(TAG, "isOtherSideSupportSwitchRole() $otherSideSupportFlags")
        return hasSupportFlag(otherSideSupportFlags, VERSION_SUPPORT_SWITCH_ROLE)
    }

    fun isHideBannerSupported(): Boolean {
        return supportHideBanner() && CloudConfigManager.isHideBannerSupported()
    }

    /**
     * A non-null e is thrown inside the try, so the catch runs, the cache stays null and the call
     * returns false. Non-stock brands cache false without probing.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isSupportPreciseCallStateListen(e: Exception? = null): Boolean {
        if (preciseCallStateCache == null) {
            try {
                if (e != null) throw e
                preciseCallStateCache = if (BrandManager.isInStockBrand()) {
                    ActionFinder.findAction("android.telephony.TelephonyManager", "listen")
                } else {
                    false
                }
            } catch (e: Exception) {
                LogUtils.logError(TAG, "isSupportPreciseCallStateListenInternal() Exception=$e")
            }
        }
        LogUtils.logDebug(
            TAG,
            "isSupportPreciseCallStateListenInternal() $preciseCallStateCache"
        )
        // Comparing with true maps both null and false to false.
        return preciseCallStateCache == true
    }

    fun isReplyDataSupported(): Boolean {
        return isOtherSideSupportReplyData() && CloudConfigManager.isSendDataReplySupported()
    }

    fun isRemoteControlSupported(): Boolean {
        return isOtherSideSupportRemoteControl()
    }

    fun isPreciseCallStateListenSupported(): Boolean {
        return isSupportPreciseCallStateListen() && CloudConfigManager.isShareInSpeakingPhoneSupported()
    }

    fun isSwitchRoleSupported(): Boolean {
        return isOtherSideSupportSwitchRole() && CloudConfigManager.isSwitchRoleSupported()
    }

    /**
     * Same caching scheme as isSupportPreciseCallStateListen, but probes
     * updateMirageWindowCastFlag on OplusMirageWindowManager.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun supportHideBanner(e: Exception? = null): Boolean {
        if (supportHideBannerCache == null) {
            try {
                if (e != null) throw e
                supportHideBannerCache = if (BrandManager.isInStockBrand()) {
                    ActionFinder.findAction(
                        "com.oplus.miragewindow.OplusMirageWindowManager",
                        "updateMirageWindowCastFlag"
                    )
                } else {
                    false
                }
            } catch (e: Exception) {
                LogUtils.logError(TAG, "supportHideBannerInternal() Exception=$e")
            }
        }
        LogUtils.logDebug(TAG, "supportHideBannerInternal() $supportHideBannerCache")
        return supportHideBannerCache == true
    }

    fun setVersionReady(versionReady: Boolean) {
        this.versionReady = versionReady
    }

    fun setOtherSideSupportFlags(otherSideSupportFlags: Int) {
        this.otherSideSupportFlags = otherSideSupportFlags
    }

    fun clearOtherSideFlags() {
        otherSideSupportFlags = 0
    }

    fun isVersionReady(): Boolean {
        return versionReady
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun hasSupportFlag(flags: Int, targetFlag: Int): Boolean {
        // Infix and binds tighter than !=, so this is (flags and targetFlag) != 0. With flags 6,
        // target 4 gives 4, which is true; target 1 gives 0, which is false.
        return flags and targetFlag != 0
    }

    /**
     * Tests the mask passed in, not the stored peer flags.
     */
    fun isRemoteControlFlagSet(functionDeclare: Int): Boolean {
        return hasSupportFlag(functionDeclare, VERSION_SUPPORT_REMOTE_CONTROL)
    }

    fun isSwitchRoleFlagSet(functionDeclare: Int): Boolean {
        return hasSupportFlag(functionDeclare, VERSION_SUPPORT_SWITCH_ROLE)
    }

    fun isSecurityPageManaged(): Boolean {
        return SecurityPageManager.instance.isSupportSecurityPageListen()
    }

    /**
     * Each value is a distinct bit, so masks can be built by addition and tested with and.
     */
    private const val VERSION_SUPPORT_REMOTE_CONTROL = 2
    private const val VERSION_SUPPORT_REPLY_DATA = 4
    private const val VERSION_SUPPORT_SWITCH_ROLE = 1
    private const val TAG = "VersionSupporter"
}
