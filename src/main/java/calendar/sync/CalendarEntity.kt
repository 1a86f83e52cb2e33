package calendar.sync

import com.google.gson.annotations.SerializedName

/**
 * description:日程本实体类
 * @param accountName 日程账户名称
 * @param accountType 日程账户类型
 * @param calendarDisplayName 日程显示名称
 * @param calendarAccessLeve 编辑权限
 * @param calendarLocation 日程地址
 * @param calendarTimezone 日历的时区
 * @param ownerAccount 拥有者账户
 * @param canOrganizerRespond 是否响应邀约
 * @param canModifyTimeZone 是否修改时区
 * @param canPartiallyUpdate 是否允许更新部分事件
 * @param maxReminders 最大
 * @param allowedReminders 允许的提醒类型
 * @param allowedAvailability 允许的出席类型
 * @param allowedAttendeeTypes 允许的受邀人类型
 * @param isPrimary 是否主要
 * @param calendarId  日历本id
 * @param name 日历本名称
 * @param type 日历本类型
 * @param source 来源
 * @param familyId 家庭id
 * @param frontId 事件重复id
 * @param remark  日历本备注
 * @param createBy  创建者
 * @param createTime  创建时间
 * @param updateBy 更新者
 * @param updateTime 更新时间
 */
data class CalendarEntity(

    /**
     * 日程配置
     */
    @SerializedName("accountName")
    var accountName: String? = null,
    @SerializedName("accountType")
    var accountType: String? = null,
    @SerializedName("calendarDisplayName")
    var calendarDisplayName: String? = null,
    @SerializedName("calendarAccessLeve")
    var calendarAccessLeve: String? = null,
    @SerializedName("calendarLocation")
    var calendarLocation: String? = null,
    @SerializedName("calendarTimezone")
    val calendarTimezone: String? = null,
    @SerializedName("ownerAccount")
    var ownerAccount: String? = null,
    @SerializedName("canOrganizerRespond")
    val canOrganizerRespond: String? = null,
    @SerializedName("canModifyTimeZone")
    val canModifyTimeZone: String? = null,
    @SerializedName("canPartiallyUpdate")
    val canPartiallyUpdate: String? = null,
    @SerializedName("maxReminders")
    val maxReminders: Int = 5,
    @SerializedName("allowedReminders")
    val allowedReminders: String? = null,
    @SerializedName("allowedAvailability")
    val allowedAvailability: String? = null,
    @SerializedName("allowedAttendeeTypes")
    val allowedAttendeeTypes: String? = null,
    @SerializedName("isPrimary")
    val isPrimary: String? = null,
    //逻辑删除标识
    @SerializedName("deleted")
    val deleted: String? = null,
    /**
     * 日历本数据
     */
    @SerializedName("calendarId")
    var calendarId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: Int = 2,
    @SerializedName("source")
    var source: Int = 2,
    @SerializedName("familyId")
    var familyId: Long? = null,
    @SerializedName("frontId")
    var frontId: String? = null,
    @SerializedName("remark")
    val remark: String? = null,
    @SerializedName("createBy")
    val createBy: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    @SerializedName("updateBy")
    val updateBy: String? = null,
    @SerializedName("updateTime")
    var updateTime: String? = null
)
