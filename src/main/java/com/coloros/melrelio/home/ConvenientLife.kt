/*
 * Binds a ConvenientLifeDataBean to its tile by setting the icon and title from resource ids,
 * adding a ScaleTouchListener and routing root clicks to the bean's clickEvent lambda. A separate
 * top-level helper opens a quick app URL through LinkerJump and logs, rather than rethrows, a
 * missing handler.
 */
package com.coloros.melrelio.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.view.View
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.ScaleTouchListener
import com.coloros.melrelio.databinding.IncludeHomeConvenientLifeBinding
import linker.LinkerJump

/**
 * 便民生活区域
 * */

fun IncludeHomeConvenientLifeBinding.bind(dataBean: ConvenientLifeDataBean) {
    icon.setImageResource(dataBean.drawableRes)
    title.setText(dataBean.nameRes)
    root.setOnTouchListener(ScaleTouchListener())
    root.setOnClickListener {
        invokeClickEvent(dataBean, it)
    }
}

 fun jumpQuickApp(context: Context, quickUrl: String) {
     try {
         // Only ActivityNotFoundException is caught; any other failure from LinkerJump propagates
         // to the caller.
         LinkerJump.jumpQuickApp(context, quickUrl, null, null)
     } catch (e: ActivityNotFoundException) {
         AppLog.i2("goMemberInfo", "executeJumpQuickApp ${e.message}")
     }
 }

 private fun invokeClickEvent(dataBean: ConvenientLifeDataBean, view: View) {
     dataBean.clickEvent.invoke()
 }
