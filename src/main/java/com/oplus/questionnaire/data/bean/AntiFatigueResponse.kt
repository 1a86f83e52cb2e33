/*
 * Holds a response's status code, message and optional list of AntiFatigueEntity records.
 */
package com.oplus.questionnaire.data.bean

import com.oplus.questionnaire.data.entity.AntiFatigueEntity

data class AntiFatigueResponse(var code: Int, var msg:String,var data:List<AntiFatigueEntity>?)
