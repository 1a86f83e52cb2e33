package com.coloros.familyguard.common.extension

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * 辅助常见操作，如获取applicationContext的快速方法
 */
fun AndroidViewModel.applicationContext(): Context = getApplication<Application>()
