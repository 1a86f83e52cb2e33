/*
 * Keeps a process-wide map of feature flags and a mic gain, starts it with defaults, and replaces
 * it from a cloud config payload for the current device model. updateConfigs2 resets the map and
 * then, for each entry, picks one value through getModelConfigValue and stores it if it is not
 * blank. The query methods read the map afterwards. A flag counts as enabled unless its value is
 * exactly "0", and keys that have no query method are stored as well.
 */
package cloudconfig

import androidx.annotation.VisibleForTesting
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.statemanager.config.ConfigItem
import java.util.Locale

/**
 * Description : Cloud config manager
 */
object CloudConfigManager {

    private const val TAG = "CloudConfigManager"
    private const val SWITCH_ROLE = "switch_role"
    private const val SHARE_IN_SPEAKING_PHONE = "share_in_speaking_phone"
    private const val MIC_GAIN = "mic_gain"
    private const val HIDE_BANNER = "hide_banner"
    private const val SEND_DATA_REPLY = "send_data_reply"
    private const val DEFAULT_MODEL = "default_model"
    private const val MIC_GAIN_DEFAULT = 2
    /**
     * Every flag defaults to "1" and the mic gain to 2; reset2 rebuilds this same map, so the two
     * default lists must stay identical.
     */
    private var mapConfigs = mutableMapOf(
        SWITCH_ROLE to "1",
        HIDE_BANNER to "1",
        SHARE_IN_SPEAKING_PHONE to "1",
        SEND_DATA_REPLY to "1",
        MIC_GAIN to MIC_GAIN_DEFAULT.toString(),
    )

    fun updateConfigs2(modelStr: String, configInfo: CloudConfigInfo) {
        var modelConfig: String
        // A blank modelStr leaves model as "", which contains only an empty item model, so mostly
        // default_model items can apply.
        var model = ""
        LogUtils.logInfo(TAG, "updateConfigs() MODEL modelStr=$modelStr")
        if (modelStr.isNotBlank()) {
            model = modelStr.lowercase(Locale.getDefault())
        }
        try {
            // An empty config list leaves the current map untouched; a non-empty one resets to
            // defaults first, so keys missing from the payload go back to their defaults.
            if (configInfo.configs.isNotEmpty()) {
                reset2()
                configInfo.configs.forEach {
                    val key = it.confKey
                    val value = it.confValueList
                    LogUtils.logInfo(TAG, "updateConfigs() confKey=$key, $value")
                    modelConfig = getModelConfigValue(model, key, value)
                    // A blank chosen value keeps the key's default rather than clearing it.
                    if (key.isNotBlank()
                        && modelConfig.isNotBlank()) {
                        mapConfigs[key] = modelConfig
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logVerbose(TAG, "updateConfigs() e = $e")
        }
        LogUtils.logVerbose(TAG, "updateConfigs() end mapConfigs=$mapConfigs")
        // These reads only log the resulting values.
        val switchRole = isSwitchRoleSupported()
        LogUtils.logInfo(TAG, "updateConfigs() $switchRole")
        val hideBanner = isHideBannerSupported()
        LogUtils.logInfo(TAG, "updateConfigs() $hideBanner")
        val shareInSpeakingPhone = isShareInSpeakingPhoneSupported()
        LogUtils.logInfo(TAG, "updateConfigs() $shareInSpeakingPhone")
        val micGain = getMicGain()
        LogUtils.logInfo(TAG, "updateConfigs() $micGain")
    }

    /**
     * Returns the value of the first item whose model is part of [modelStr];
     * otherwise the value of the last "default_model" item, or "".
     */
    private fun getModelConfigValue(
        modelStr: String,
        key: String,
        configItems: ArrayList<ConfigItem>
    ): String {
        var result = ""

        if (key.isNotBlank() && configItems.isNotEmpty()) {
            for (item in configItems) {
                LogUtils.logInfo(TAG, "getModelConfigValue() configItem=$item")
                val itemModel = item.model
                val itemValue = item.value
                // Items with a blank value are skipped even when their model matches.
                if (itemValue.isBlank()) {
                    continue
                }
                // Substring match on the lowercased model: for example, model "abc-123 pro"
                // matches item model "ABC-123", and an empty item model matches any string.
                if (modelStr.contains(itemModel.lowercase(Locale.getDefault()))) {
                    result = itemValue
                    LogUtils.logInfo(TAG, "getModelConfigValue() result=$result, break")
                    break
                } else if (DEFAULT_MODEL == itemModel) {
                    result = itemValue
                    LogUtils.logInfo(TAG, "getModelConfigValue() result=$result")
                }
            }
        }
        LogUtils.logVerbose(TAG, "getModelConfigValue() end result=$result")
        return result
    }

    fun isSwitchRoleSupported(): Boolean {
        LogUtils.logVerbose(TAG, "isCloudSupportSwitchRole() ${mapConfigs[SWITCH_ROLE]}")
        // Any value other than "0", including a missing key, counts as supported; the other flag
        // methods follow the same rule.
        return "0" != mapConfigs[SWITCH_ROLE]
    }

    fun isHideBannerSupported(): Boolean {
        LogUtils.logVerbose(TAG, "isCloudSupportHideBanner() ${mapConfigs[HIDE_BANNER]}")
        return "0" != mapConfigs[HIDE_BANNER]
    }

    fun isShareInSpeakingPhoneSupported(): Boolean {
        LogUtils.logVerbose(
            TAG, "isCloudSupportShareInSpeakingPhone(" +
                    ") ${mapConfigs[SHARE_IN_SPEAKING_PHONE]}"
        )
        return "0" != mapConfigs[SHARE_IN_SPEAKING_PHONE]
    }

    fun getMicGain(): Int {
        LogUtils.logVerbose(TAG, "getCloudMicGain() ${mapConfigs[MIC_GAIN]}")
        // Falls back to 2 when the value is missing, blank or not an integer; for example, "3.5"
        // throws NumberFormatException, which is caught and gives 2.
        var result = MIC_GAIN_DEFAULT
        try {
            val micGain = mapConfigs[MIC_GAIN]
            if (!micGain.isNullOrBlank()) {
                result = micGain.toInt()
                LogUtils.logVerbose(TAG, "getCloudMicGain() result=$result")
            }
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "getCloudMicGain() e=$e")
        }
        return result
    }

    fun isSendDataReplySupported(): Boolean {
        LogUtils.logVerbose(TAG, "isCouldSupportSendDataReply() ${mapConfigs[SEND_DATA_REPLY]}")
        return "0" != mapConfigs[SEND_DATA_REPLY]
    }

    /**
     * Marks the intended visibility outside tests as private, since VisibleForTesting.PRIVATE is
     * 2; updateConfigs2 calls it from inside the object.
     */
    @VisibleForTesting(otherwise = 2)
    fun reset2() {
        LogUtils.logVerbose(TAG, "reset()")
        // Assigns a new map instead of clearing the old one, so keys that only came from the cloud
        // are dropped too.
        mapConfigs = mutableMapOf(
            SWITCH_ROLE to "1",
            HIDE_BANNER to "1",
            SHARE_IN_SPEAKING_PHONE to "1",
            SEND_DATA_REPLY to "1",
            MIC_GAIN to MIC_GAIN_DEFAULT.toString(),
        )
    }
}
