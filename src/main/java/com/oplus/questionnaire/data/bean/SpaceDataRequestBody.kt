package com.oplus.questionnaire.data.bean

/**
 * 空间数据请求body: the module, and the services (with their versions) and timestamp the phone holds; both null
 * when it holds none.
 */
data class SpaceDataRequestBody(
    var moduleId: String,
    var serviceIds: List<ServiceInfo>?,
    var timestamp: Long?
) {
    data class ServiceInfo(var serviceId: String, var version: Int)
}
