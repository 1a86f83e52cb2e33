package com.coloros.timemanagement.view

import android.content.Context
import android.util.AttributeSet
import com.garberex.appcompat.button.COUIButton

/**
 * defStyleAttr 传入 0，不使用默认的 button style 属性
 */
class NoDefStyleAttrButton(context: Context, attrs: AttributeSet) :
    COUIButton(context, attrs, 0)
