package upload.event

/**
 * 事件上传记录
 */
interface UploadEventRecord {
    /**
     * 记录ID
     */
    val _id: Long

    /**
     * 事件时间
     */
    val eventTime: Long

    /**
     * sequence id
     */
    val sequenceId: String?

    /**
     * 生成的次数
     */
    val createNum: Long

    /**
     * 上传的次数
     */
    val uploadNum: Long
}
