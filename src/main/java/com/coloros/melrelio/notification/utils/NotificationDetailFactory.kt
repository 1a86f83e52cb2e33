/*
 * Turns either a freshly received Instruction or server NotificationQueryResponse records into
 * NotificationDetail view objects. Each builder fills the constructor from its source, with
 * fallbacks for null fields, and then sets summaryData through NotificationStringUtils. Only for
 * instruction types 102001 and 102003 does it then parse senderData with
 * NotificationGsonUtils.parseMessage and copy the reminder fields over. classifyInstructionType
 * supplies the type field for the first two builders, while createDetailList passes every response
 * through createDetailFromResponseWithType with a type chosen by the caller. No state is kept
 * between calls, and each call returns a new object.
 */
package com.coloros.melrelio.notification.utils

import androidx.databinding.ObservableBoolean
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionMessage
import com.coloros.melrelio.notification.bean.NotificationDetail
import notification2.NotificationQueryResponse

/**
 * 通知详情构建工厂
 *
 * 将 Instruction -> NotificationDetail / NotificationQueryResponse -> NotificationDetail 等转换。
 */
object NotificationDetailFactory {

    /**
     * 从新指令构建为通知详情显示
     */
    fun createDetailFromInstruction(instruction: Instruction): NotificationDetail {
        // The instruction path has no server id or create time, so those keep their constructor
        // defaults; status is fixed at 1 and the item starts unread.
        val notificationDetail = NotificationDetail(
            familyId = instruction.familyId,
            userName = instruction.senderUsername ?: "",
            userPhoto = instruction.senderAvatar ?: "",
            userId = instruction.senderUserId ?: "",
            instructionId = instruction.instructionId,
            instructionType = instruction.type,
            instructionStatus = 1,
            senderData = instruction.senderData ?: "",
            read = ObservableBoolean(false),
            type = classifyInstructionType(instruction.type),
        )
        // summaryData is computed before the reminder fields below are filled in, so
        // buildNotificationMessage sees only the constructor values for content, repeatFrequency,
        // remindTime and endTime.
        notificationDetail.summaryData = NotificationStringUtils.buildNotificationMessage(notificationDetail)

        // 消息提醒类通知，需解析提醒内容
        if (102001 == notificationDetail.instructionType ||
            102003 == notificationDetail.instructionType
        ) {
            // parseMessage returns null when senderData cannot be parsed as InstructionMessage,
            // and then the fields keep their current values; content falls back to an empty string
            // if the parsed message has none.
            val messageBean = NotificationGsonUtils.parseMessage(notificationDetail.senderData)
            messageBean?.let {
                notificationDetail.content = it.content ?: ""
                notificationDetail.repeatFrequency = it.repeatFrequency
                notificationDetail.remindTime = it.remindDateTime
                notificationDetail.endTime = it.endTime
            }
        }
        return notificationDetail
    }

    /**
     * 从通知后台返回的结果构建为通知详情显示
     */
    fun createDetailFromResponse(
        familyId: Long,
        notificationQueryResBean: NotificationQueryResponse
    ): NotificationDetail {
        // Missing response fields fall back to empty strings or 0, and a missing beenRead counts
        // as read. A missing createTime becomes 0, which is still formatted with the MEDIUM style.
        // senderData falls back to "{}" so the reminder parse below always gets a JSON object.
        val notificationDetail = NotificationDetail(
            id = notificationQueryResBean.id ?: "",
            familyId = familyId,
            userName = notificationQueryResBean.senderUsername ?: "",
            userPhoto = notificationQueryResBean.senderAvatarUrl ?: "",
            userId = notificationQueryResBean.senderUserId ?: "",
            instructionId = notificationQueryResBean.instructionId ?: "",
            instructionType = notificationQueryResBean.instructionType ?: 0,
            instructionStatus = notificationQueryResBean.instructionStatus ?: 0,
            createTime = notificationQueryResBean.createTime ?: 0,
            createDate = DateFormatUtil.formatDateWithStyle(notificationQueryResBean.createTime ?: 0, java.text.DateFormat.MEDIUM),
            senderData = notificationQueryResBean.senderData ?: "{}",
            read = ObservableBoolean(notificationQueryResBean.beenRead ?: true),
            type = classifyInstructionType(notificationQueryResBean.instructionType ?: 0),
        )
        notificationDetail.summaryData = NotificationStringUtils.buildNotificationMessage(notificationDetail)

        // 消息提醒类通知，需解析提醒内容
        if (102001 == notificationDetail.instructionType ||
            102003 == notificationDetail.instructionType
        ) {
            // With the "{}" fallback, Gson yields an InstructionMessage with no fields set, so
            // content becomes empty and the other three take the bean's values for absent fields.
            val messageBean = NotificationGsonUtils.parseMessage(notificationDetail.senderData)
            messageBean?.let {
                notificationDetail.content = it.content ?: ""
                notificationDetail.repeatFrequency = it.repeatFrequency
                notificationDetail.remindTime = it.remindDateTime
                notificationDetail.endTime = it.endTime
            }
        }
        return notificationDetail
    }

    /**
     * 从通知查询结果构建为通知详情显示，分类类型由调用方传入
     */
    fun createDetailFromResponseWithType(
        notificationQueryResBean: NotificationQueryResponse,
        instructionType: Int
    ): NotificationDetail {
        // Unlike createDetailFromResponse, no familyId is set and type comes from the caller
        // rather than classifyInstructionType; content and the reminder fields are first copied
        // from the response itself.
        val notificationDetail = NotificationDetail(
            id = notificationQueryResBean.id ?: "",
            userName = notificationQueryResBean.senderUsername ?: "",
            userPhoto = notificationQueryResBean.senderAvatarUrl ?: "",
            userId = notificationQueryResBean.senderUserId ?: "",
            instructionId = notificationQueryResBean.instructionId ?: "",
            instructionType = notificationQueryResBean.instructionType ?: 0,
            instructionStatus = notificationQueryResBean.instructionStatus ?: 0,
            createTime = notificationQueryResBean.createTime ?: 0,
            createDate = DateFormatUtil.formatDateWithStyle(notificationQueryResBean.createTime ?: 0, java.text.DateFormat.MEDIUM),
            senderData = notificationQueryResBean.senderData ?: "{}",
            read = ObservableBoolean(notificationQueryResBean.beenRead ?: true),
            content = notificationQueryResBean.content ?: "",
            repeatFrequency = notificationQueryResBean.repeatFrequency ?: 0,
            remindTime = notificationQueryResBean.remindTime ?: 0,
            endTime = notificationQueryResBean.endTime ?: 0,
            type = instructionType,
        )
        notificationDetail.summaryData = NotificationStringUtils.buildNotificationMessage(notificationDetail)

        // 消息提醒类通知，需解析提醒内容
        if (102001 == notificationDetail.instructionType ||
            102003 == notificationDetail.instructionType
        ) {
            // For the two reminder types, a successful parse overwrites the content and reminder
            // values just copied from the response, so senderData wins whenever it parses.
            val messageBean = NotificationGsonUtils.parseMessage(notificationDetail.senderData)
            messageBean?.let {
                notificationDetail.content = it.content ?: ""
                notificationDetail.repeatFrequency = it.repeatFrequency
                notificationDetail.remindTime = it.remindDateTime
                notificationDetail.endTime = it.endTime
            }
        }
        return notificationDetail
    }

    /**
     * 从通知后台返回的结果列表构建为通知详情显示
     */
    fun createDetailList(
        notificationQueryResBeanList: List<NotificationQueryResponse>?,
        instructionType: Int
    ): List<NotificationDetail> {
        // A null list yields a new empty list rather than null; the capacity matches the input, so
        // the loop never has to grow the array.
        if (notificationQueryResBeanList == null) return ArrayList()
        val list = ArrayList<NotificationDetail>(notificationQueryResBeanList.size)
        for (notificationQueryResBean in notificationQueryResBeanList) {
            // Every element gets the same type supplied by the caller, whatever its own
            // instructionType is.
            list.add(createDetailFromResponseWithType(notificationQueryResBean, instructionType))
        }
        return list
    }

    /**
     * 通知类型分类：消息提醒类返回 2，下列通知类型返回 1，其余返回 0
     */
    fun classifyInstructionType(type: Int): Int {
        // Worked cases: 102003 gives 2, 161208 gives 1, and any code not listed, such as the 0
        // used for a missing instructionType, gives 0.
        return when (type) {
            102001, 102003 -> 2
            122237, 122238, 122239,
            123213, 123214, 123215, 123224, 123227,
            132233,
            133225, 133226,
            161204, 161205, 161206, 161207, 161208, 161209, 161210, 161211,
            162201, 162207, 162208,
            163202, 163211, 163212, 163213,
            171205,
            174209,
            242201, 242202, 242203,
            261201,
            283201,
            302206, 302208,
            303202, 303204, 303205, 303207
            -> 1
            else -> 0
        }
    }
}
