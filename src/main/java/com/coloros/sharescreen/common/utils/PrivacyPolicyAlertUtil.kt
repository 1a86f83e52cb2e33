/*
 * Shows a privacy statement in a bottom sheet until the user agrees, and records that choice.
 * showPrivacyDialog builds the sheet only while the persisted flag is set, and the statement's
 * first underlined run becomes a link that opens an external statement page. Agreeing clears the
 * flag, runs account and network setup by reflection, then notifies the one registered callback.
 * Exiting or cancelling finishes the host activity. The flag and the callback are shared by every
 * caller of this object.
 */
package com.coloros.sharescreen.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import clickable.ListenerClickableSpan
import com.coloros.sharescreen.request.NetRequest
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.statement.COUIFullPageStatement
import res.AppStyles
import res.ColorRes2
import res.DimenIds
import res.StringRes2

object PrivacyPolicyAlertUtil {

    /**
     * Reads and writes of needShowPrivacyPolicyDialog go through this delegate, which is built
     * with the "need_show_privacy_policy" key and true.
     */
    private val privacyPolicyPref = SharePreference("need_show_privacy_policy", true)

    private var needShowPrivacyPolicyDialog by privacyPolicyPref

    /**
     * There is one slot for all callers, so a later setCallback replaces the earlier listener, and
     * passing null stops agreement notifications.
     */
    private var callback: PrivacyPolicyCallback? = null

    /**
     * Draws the link in the statement link color with no underline, over the run that the HTML
     * marked as underlined.
     */
    class LinkColorSpan(private val context: Context) : ListenerClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.getColor(ColorRes2.statement_link_color)
            ds.isUnderlineText = false
        }
    }

    fun setCallback(callback: PrivacyPolicyCallback?) {
        PrivacyPolicyAlertUtil.callback = callback
    }

    /**
     * Only the first UnderlineSpan gets a click handler, and any further underlined runs stay
     * plain. When there is no underline at all, the input string is returned as given rather than
     * the parsed text.
     */
    private fun linkifyStatement(context: Activity, statement: String): CharSequence {
        val statementSpan = Html.fromHtml(statement, Html.FROM_HTML_MODE_LEGACY)
        val spannableStringBuilder = SpannableStringBuilder(statementSpan)

        val urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, UnderlineSpan::class.java)

        if (urlSpans.isNotEmpty()) {
            val listenerClickableSpan = LinkColorSpan(context)
            listenerClickableSpan.setListener {
                openStatementPage(context)
            }
            spannableStringBuilder.setSpan(
                listenerClickableSpan,
                spannableStringBuilder.getSpanStart(urlSpans[0]),
                spannableStringBuilder.getSpanEnd(urlSpans[0]),
                spannableStringBuilder.getSpanFlags(urlSpans[0])
            )
            return spannableStringBuilder
        }
        return statement
    }

    fun dismissDialog(dialog: COUIBottomSheetDialog?){
        LogUtils.debug("PrivacyPolicyAlertUtil", "release isShowing ${dialog?.isShowing} $dialog")
        dialog?.dismiss()
    }

    private fun buildPrivacyDialog(context: Activity): COUIBottomSheetDialog? {
        val dialog = COUIBottomSheetDialog(context, AppStyles.bottom_sheet_dialog)
        val statement = COUIFullPageStatement(context).apply {
            titleText = context.resources.getString(StringRes2.statement_title)
            exitButtonText = context.resources.getString(StringRes2.statement_exit)
            buttonText = context.resources.getString(StringRes2.statement_button)
            setAppStatement(
                linkifyStatement(
                    context, context.getString(
                        StringRes2.statement_content,
                        context.getString(StringRes2.app_name)
                    )
                )
            )
            // Without LinkMovementMethod, the clickable span would still be drawn but would never
            // receive taps.
            appStatement.movementMethod = LinkMovementMethod.getInstance()
        }
        // Touching outside does nothing, but back still cancels the sheet, and the cancel listener
        // then finishes the activity.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.setOnCancelListener {
            context.finish()
        }
        // Dragging is turned off so the sheet cannot be swiped away past both buttons.
        dialog.behavior.isDraggable = false
        dialog.setContentView(statement)

        // Hides the first child of the sheet container and sets the top padding from
        // statement_padding_top. This relies on the container layout that setContentView produced.
        val parent = dialog.contentView.parent as ViewGroup
        parent.getChildAt(0).visibility = View.GONE
        parent.setPaddingRelative(
            parent.paddingStart,
            context.resources.getDimensionPixelOffset(DimenIds.statement_padding_top),
            parent.paddingEnd,
            parent.paddingBottom
        )

        statement.setButtonListener(object : COUIFullPageStatement.f_2 {
            override fun onBottomButtonClick() {
                // The flag is cleared first, so any later showPrivacyDialog returns null. Network
                // setup runs before onAgreed, so the listener runs after setup has been attempted.
                needShowPrivacyPolicyDialog = false
                initNetwork()
                callback?.onAgreed()
                dialog.dismiss()
            }

            override fun onExitButtonClick() {
                dialog.dismiss()
                context.finish()
            }

        })

        LogUtils.info("PrivacyPolicyAlertUtil", "${context.isFinishing || context.isDestroyed}")
        // The sheet is already built at this point, but for a finishing or destroyed activity it
        // is neither shown nor returned, so no window is attached to an activity that is going
        // away.
        if (context.isFinishing || context.isDestroyed) {
            return null
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
        return dialog
    }

    fun openStatementPage(context: Activity) {
        val statementPageAction = getStatementPageAction(context)
        // Stops here both when the lookup threw (null) and when no matching activity was found
        // (empty).
        if (statementPageAction.isNullOrEmpty()) {
            LogUtils.error("PrivacyPolicyAlertUtil", "No action exist , return")
            return
        }
        try {
            val intent = Intent(getStatementPageAction(context))
            intent.setPackage("com.coloros.bootreg")
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Any launch failure, such as no activity matching the action, is logged and
            // swallowed.
            intent.putExtra("statement_intent_flag", 2)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.error("PrivacyPolicyAlertUtil", "exception discovered $e")
        }
    }

    /**
     * Prefers the oplus action over the coloros one and returns the first that resolves while the
     * target package is installed. Returns "" when the package is missing or neither action
     * resolves, and null when a check throws.
     */
    fun getStatementPageAction(context: Context): String? {
        var result: String? = null
        try {
            if (ConfigUtil.isPackageInstalled(context, "com.coloros.bootreg")) {
                if (ConfigUtil.hasResolvableActivity(
                        context,
                        "com.oplus.bootreg.activity.statementpage"
                    )
                ) {
                    return "com.oplus.bootreg.activity.statementpage"
                }
                if (ConfigUtil.hasResolvableActivity(
                        context,
                        "com.coloros.bootreg.activity.statementpage"
                    )
                ) {
                    return "com.coloros.bootreg.activity.statementpage"
                }
            }
            result = ""
        } catch (ex: Exception) {
            LogUtils.error("PrivacyPolicyAlertUtil", "exception discovered $ex")
        }
        return result
    }

    fun isNeedShowPrivacyPolicyDialog(): Boolean {
        return needShowPrivacyPolicyDialog
    }

    /**
     * Calls init on AccountManager, loaded by name, and then on NetRequest, passing the Class
     * object as the receiver. Java ignores the receiver for static methods. If the first step
     * fails, for example because the class is absent, the NetRequest init is skipped too and the
     * failure is only logged.
     */
    fun initNetwork() {
        try {
            val accountManagerClass = Class.forName("com.coloros.sharescreen.account.AccountManager")
            val init = accountManagerClass.getDeclaredMethod("init")
            init.invoke(accountManagerClass)

            val netRequestClass = NetRequest::class.java
            val initNet = netRequestClass.getDeclaredMethod("init")
            initNet.invoke(netRequestClass)
        } catch (e: Exception) {
            LogUtils.error("PrivacyPolicyAlertUtil", "initNet Exception = $e")
        }
    }

    fun showPrivacyDialog(context: Activity): COUIBottomSheetDialog? {
        return if (needShowPrivacyPolicyDialog) {
            buildPrivacyDialog(context)
        } else {
            null
        }
    }

    interface PrivacyPolicyCallback {
        fun onAgreed()
    }
}
