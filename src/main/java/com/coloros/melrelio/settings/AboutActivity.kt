/*
 * Hosts the About screen: it places AboutFragment in the container and wires up the ICP text view
 * at the bottom. A tap opens a web page, and a long press shows a one-item popup that copies the
 * text to the clipboard. The popup is built once, on the first long press, and kept in
 * popupWindow. The Rect filled from its background padding at that moment positions every later
 * showing.
 */
package com.coloros.melrelio.settings

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.poplist.COUIPopupWindow
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import textutil.TextViewUtils

@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {
    private lateinit var mIcpTextView: TextView
    private var popupWindow: COUIPopupWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.i(TAG, "onCreate")
        setContentView(R.layout.activity_about)
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, AboutFragment())
                .commit()
        }
        initIcpInfo()
    }

    private fun initIcpInfo() {
        mIcpTextView = findViewById(R.id.tv_icp_info)!!
        TextViewUtils.applyLevel(mIcpTextView, 3)
        // Shared by both popup methods: showCopyPopup fills it with the background padding, and
        // showCopyPopupAt reads it for the offsets.
        val rectF = Rect()
        mIcpTextView.setOnClickListener {
            jumpToIcpPage()
        }
        mIcpTextView.setOnLongClickListener {
            if (popupWindow == null) {
                showCopyPopup(rectF)
            }
            showCopyPopupAt(rectF, it)
            true
        }

        // Keeps the text clear of the navigation bar. The bottom margin is the bar's inset plus
        // dp_32, so a 126 px inset and a 96 px dimension give 222 px; getInsetsIgnoringVisibility
        // needs API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.findViewById<View>(R.id.fragment_container)
                .setOnApplyWindowInsetsListener { _, insets ->
                    mIcpTextView.layoutParams =
                        (mIcpTextView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = insets.getInsetsIgnoringVisibility(
                                WindowInsets.Type.navigationBars()
                            ).bottom + mIcpTextView.resources.getDimensionPixelOffset(R.dimen.dp_32)
                        }
                    insets
                }
        }
    }

    @SuppressLint("ClipboardManagerDetector")
    private fun showCopyPopup(rectF: Rect) {
        val copyPopupWindow = COUIPopupWindow(this)
        val popView = LayoutInflater.from(this).inflate(
            R.layout.coui_component_popup_window_layout,
            null,
            false
        )
        copyPopupWindow.contentView = popView
        val bg = ResourcesCompat.getDrawable(
            resources, R.drawable.coui_popup_window_bg, null
        )
        bg?.apply {
            // Copies the drawable's padding into rectF so that the popup's position can allow for
            // it.
            getPadding(rectF)
            copyPopupWindow.setBackgroundDrawable(bg)
        }
        val copyTextView = copyPopupWindow.contentView
            ?.findViewById<View>(R.id.popup_window_copy_body) as TextView
        copyTextView.text = resources.getString(R.string.setting_about_copy)
        copyTextView.setOnClickListener {
            val cmb = copyTextView.context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText(null, mIcpTextView.text))
            copyPopupWindow.dismiss()
            Toast.makeText(
                copyTextView.context.applicationContext,
                getString(R.string.about_version_copy_finish),
                Toast.LENGTH_SHORT
            ).show()
        }
        copyPopupWindow.h(true)
        this.popupWindow = copyPopupWindow
    }

    private fun jumpToIcpPage() {
        try {
            val intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse("https://beian.miit.gov.cn")
            )
            // Any failure to start it, such as no app being able to handle the view intent, is
            // caught and only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Throwable) {
            AppLog.e(TAG, "jumpToICPPage error")
        }
    }

    private fun showCopyPopupAt(rectF: Rect, it: View) {
        // Horizontal shift that centres the popup, padding included, on the view. With padding of
        // 16 on each side, a window width of 200 and a view width of 300, (16+16+200-300)/2 = -34,
        // so xOffset is 34 left to right and 34-300 = -266 right to left.
        val y =
            (rectF.left + rectF.right + resources.getDimensionPixelOffset(R.dimen.coui_component_copy_window_width) - it.measuredWidth) / 2
        // Upward lift made of the view height, top padding, window height and bottom margin, for
        // example 60+16+100+8 = 184; it is passed negated so that the popup sits above the view
        // instead of below it.
        val x =
            it.measuredHeight + rectF.top + resources.getDimensionPixelOffset(R.dimen.coui_component_copy_window_height) + resources.getDimensionPixelOffset(
                R.dimen.coui_component_copy_window_margin_bottom
            )
        val locale: Locale = Locale.getDefault()
        val xOffset = if (TextUtils.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            -y - it.measuredWidth
        } else {
            -y
        }
        popupWindow?.showAsDropDown(it, xOffset, -x)
    }

    companion object {
        private const val TAG = "AboutActivity"
    }
}
