package com.oplus.questionnaire.data.bean

/**
 * 疲劳策略请求body
 */
data class AntiFatigueRequestBody(var moduleId:String,var appPkgName:String,var appName:String,var appVersion:String,var appVersionCode:Int,var timestamp:String) {
}
