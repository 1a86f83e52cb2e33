/*
 * Holds one app's stored time limit as Gson reads it and exposes it through three interfaces, so
 * list and editor code can read limit type, rounds, duration and repeat days and tick the item.
 * Every constructor parameter has a default, so keys missing from the JSON keep their defaults.
 * The tick state sits outside the constructor, so Gson skips it and the data-class equals,
 * hashCode and copy ignore it.
 */
package app.limit.request

import app.familyapi.CheckableItem
import com.google.gson.annotations.SerializedName
import limit.LimitAppInfo
import model.AppCheckable

data class AppTimeLimitSetting(
    @SerializedName("packageName") private val _packageName: String? = null,
    @SerializedName("appName") private val appName: String? = null,
    @SerializedName("appIconUrl") val appIconUrl: String? = null,
    @SerializedName("settingType") var settingType: Int? = 0,
    @SerializedName("limitDayOfWeek") val limitDayOfWeek: Int? = 0,
    @SerializedName("limitMillis") val limitMillis: Int? = 0,
    @SerializedName("limitRounds") val limitRounds: Int? = 0,
    @SerializedName("switchFlag") var switchFlag: Boolean? = false,
    @SerializedName("isSupportRound") val isSupportRound: Boolean? = false
) : AppCheckable, CheckableItem, LimitAppInfo {

    /**
     * 选中状态，不参与序列化。
     */
    @Transient
    private var checked: Boolean = false

    /**
     * A missing package name reads as an empty string, so callers of this property never see null.
     */
    override val packageName: String get() = _packageName ?: ""
    override fun packageNameOrEmpty(): String = packageName ?: ""
    override fun appNameOrEmpty(): String = appName ?: ""
    override fun getAppName(): String = appNameOrEmpty()

    /** The stored limit as the editor reads it: the server's milliseconds and day mask. */
    override fun getEnabled(): Boolean? = isSupportRound
    override fun getLimitType(): Int? = settingType
    override fun getLimitRound(): Int? = limitRounds
    override fun getLimitDuration(): Int? = limitMillis
    override fun isStrict(): Boolean = false
    override fun getRepeatDays(): Int? = limitDayOfWeek
    override fun onCharInput(c: Char) {
        // 默认空实现：不处理字符输入
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /** 给 Kotlin 用的便捷 getter：item.isChecked */
    val isChecked: Boolean get() = checked

    /**
     * settingType 为空或不为 0 时视为启用限制。
     */
    fun isLimitEnabled(): Boolean {
        // The inequality alone already covers null. Null, 1 or 2 give true, and only 0 gives
        // false.
        return settingType == null || settingType != 0
    }

    /** limitDayOfWeek 为空时返回 0 */
    fun limitDayOfWeekOrZero(): Int = limitDayOfWeek ?: 0

    override fun toString(): String {
        // The package entry prints the getter, so a null package shows as empty, while the name
        // entry prints the raw field and can show null.
        return "AppTimeLimitSetting(" +
                "_packageName=$packageName, " +
                "_appName=$appName, " +
                "appIconUrl=$appIconUrl, " +
                "settingType=$settingType, " +
                "limitDayOfWeek=$limitDayOfWeek, " +
                "limitMillis=$limitMillis, " +
                "limitRounds=$limitRounds, " +
                "switchFlag=$switchFlag, " +
                "isSupportRound=$isSupportRound" +
                ")"
    }
}
