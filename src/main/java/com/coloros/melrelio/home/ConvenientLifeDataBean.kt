package com.coloros.melrelio.home

import com.coloros.melrelio.databinding.IncludeHomeConvenientLifeBinding

/**
 * 便民生活区域数据
 */
data class ConvenientLifeDataBean(
    var view: IncludeHomeConvenientLifeBinding,
    val drawableRes: Int,
    val nameRes: Int,
    val clickEvent: () -> Unit
)
