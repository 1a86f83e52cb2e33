/*
 * Decides whether the home screen's add-member tip may appear, and shows it as a popup anchored to
 * a member row. The singleton holds a LiveData flag that starts false. At creation it is set true
 * if the stored first-enter flag is true, or if the stored last-show time is at least ten days
 * old. Closing or dismissing the tip clears the flag and stores false. The nested AddMemberGuide
 * waits for a layout pass of the anchor, removes its listener, then shows the popup unless it is
 * blocked or already showing.
 */
package com.coloros.melrelio.home

import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import app.preferences.PreferenceKeys
import app.ui.popup.TipsPopupWindow
import com.coloros.melrelio.R
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.extension.saveData
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GuideManager private constructor() {

    companion object {
        /**
         * Built on first access of instance; Kotlin's default lazy mode creates it once even when
         * threads race.
         */
        private val instanceHolder = lazy { GuideManager() }
        val instance: GuideManager
            get() = instanceHolder.value
    }

    private val addMemberGuide: AddMemberGuide = AddMemberGuide()

    /**
     * Only updateVisible writes it, so every change goes through the main-thread check there.
     */
    var guideVisible: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    // 是否禁止展示Popup
    private var guideSuppressed = false

    /**
     * Set once a popup has been shown. After that, checkShowTime does nothing and bindView
     * attaches without reading the stored flag.
     */
    private var tipShown = false

    init {
        if (getDataStore().readBooleanSyncOrDefault(
                PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true
            )
        ) {
            updateVisible(true)
        } else {
            val showTime = getDataStore().readLongSync(PreferenceKeys.instance.lastShowAppTimeKey, 0L)
            // 距上次展示应用超过10天，重新展示引导
            if (System.currentTimeMillis() - showTime >= 10 * 24 * 60 * 60 * 1000L) {
                updateVisible(true)
                // Stores true so that later bindView calls, which read this flag, attach the
                // layout listener.
                GlobalScope.launch(Dispatchers.IO) {
                    saveData(getDataStore(), PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true)
                }
            }
        }
        // observeForever must be called on the main thread. The observer is never removed, so it
        // lives as long as the singleton.
        GlobalScope.launch(Dispatchers.Main) {
            ActivityStack.startedCount.observeForever {
                // A count of 0 means no activity is started, so the current time is saved as the
                // last time the app was shown.
                if (it == 0) {
                    updateShowAppTime()
                }
            }
        }
    }

    private fun updateVisible(visible: Boolean) {
        // setValue is only allowed on the main thread; other threads must use postValue.
        if (isMainThread()) {
            guideVisible.value = visible
        } else {
            guideVisible.postValue(visible)
        }
    }

    fun checkShowTime() {
        if (tipShown) {
            return
        }
        // Re-arms the guide only when the stored flag is false and the flag is not already true.
        // This avoids a second save while the guide is pending.
        if (!getDataStore().readBooleanSyncOrDefault(PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true) && guideVisible.value != true) {
            val showTime = getDataStore().readLongSync(PreferenceKeys.instance.lastShowAppTimeKey, 0L)
            // 距上次展示应用超过10天，重新展示引导
            if (System.currentTimeMillis() - showTime >= 10 * 24 * 60 * 60 * 1000L) {
                GlobalScope.launch(Dispatchers.IO) {
                    saveData(getDataStore(), PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true)
                }
                instance.updateVisible(true)
            }
        }
    }

    fun closeGuide() {
        // Returns early when the guide is not visible, so the stored flag is left as it is.
        if (guideVisible.value != true) {
            return
        }
        // dismissPopup removes the dismiss listener first, so onDismiss does not run and this
        // method applies the state changes itself.
        addMemberGuide.dismissPopup()
        updateVisible(false)
        GlobalScope.launch(Dispatchers.IO) {
            saveData(getDataStore(), PreferenceKeys.instance.firstEnterInCurrentFamilyKey, false)
        }
    }

    fun clearGuideFlag() {
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on an IO thread, so the value arrives through postValue. Resetting the
            // last-show time to 0 makes the next ten-day check pass.
            updateVisible(true)
            saveData(getDataStore(), PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true)
            saveData(getDataStore(), PreferenceKeys.instance.lastShowAppTimeKey, 0L)
        }
    }

    fun dismiss() {
        closeGuide()
    }

    fun bindAddMemberGuide(holder: HomeMemberHolder) {
        // bindView is a suspend function that touches views, so it runs on Main.
        GlobalScope.launch(Dispatchers.Main) {
            addMemberGuide.bindView(holder.binding.root)
        }
    }

    fun updateShowAppTime() {
        GlobalScope.launch(Dispatchers.IO) {
            saveData(getDataStore(), PreferenceKeys.instance.lastShowAppTimeKey, System.currentTimeMillis())
        }
    }

    private fun checkSupport() {
        GlobalScope.launch(Dispatchers.IO) {
            saveData(getDataStore(), PreferenceKeys.instance.firstEnterInCurrentFamilyKey, false)
        }
    }

    private fun isMainThread() = Looper.getMainLooper() == Looper.myLooper()

    class AddMemberGuide : Runnable, ViewTreeObserver.OnGlobalLayoutListener,
        PopupWindow.OnDismissListener {

        private var popup: TipsPopupWindow? = null
        private var anchorView: WeakReference<View>? = null
        private var lastDismissTime = -1L

        // Attaches when a tip was already shown in this process, or when the stored flag is true
        // (it defaults to true when never set).
        suspend fun bindView(anchor: View) {
            if (instance.tipShown) {
                anchorView = WeakReference(anchor)
                attachLayoutListener()
            } else if (getDataStore().readBooleanSyncOrDefault(PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true)) {
                anchorView = WeakReference(anchor)
                attachLayoutListener()
            }
        }

        fun dismissPopup() {
            // Does nothing when the popup exists but is not showing.
            popup?.run {
                if (isShowing) {
                    clearAnchorView()
                    setTipsOnDismissListener(null)
                    anchorView = null
                    popup = null
                    dismiss()
                }
            }
        }

        fun attachLayoutListener() {
            anchorView?.get()?.let {
                it.viewTreeObserver.addOnGlobalLayoutListener(this@AddMemberGuide)
            }
        }

        // Runs when the popup closes by itself, not through dismissPopup or showPopup. Storing
        // false keeps later bindView calls from attaching until the guide is re-armed.
        override fun onDismiss() {
            anchorView = null
            popup = null
            lastDismissTime = System.currentTimeMillis()
            instance.updateVisible(false)
            GlobalScope.launch(Dispatchers.IO) {
                saveData(getDataStore(), PreferenceKeys.instance.firstEnterInCurrentFamilyKey, false)
            }
        }

        // Posting defers run until after the layout pass. Several layouts may post run more than
        // once before the listener is removed.
        override fun onGlobalLayout() {
            anchorView?.get()?.run {
                post(this@AddMemberGuide)
            }
        }

        override fun run() {
            anchorView?.get()?.let {
                val observer = it.viewTreeObserver
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(this@AddMemberGuide)
                } else if (it.viewTreeObserver.isAlive) {
                    // 原观察者已失效时，重新获取当前的观察者再移除
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this@AddMemberGuide)
                }
            }
            // 不允许显示
            if (instance.guideVisible.value == false) {
                // Compares with false, so a null value does not block the popup.
                return
            }

            if (instance.guideSuppressed) {
                return
            }
            // 已显示，则无视本次动作
            if (popup?.isShowing == true) {
                return
            }
            // The anchor is read again because its weak reference may have been cleared.
            anchorView?.get()?.also {
                showPopup()
                instance.tipShown = true
            }
        }

        fun showPopup() {
            // Detaches the listener before dismiss, so replacing a popup does not trigger
            // onDismiss or hide the guide.
            if (popup?.isShowing == true) {
                popup?.run {
                    setTipsOnDismissListener(null)
                    clearAnchorView()
                    dismiss()
                    popup = null
                }
            }
            anchorView?.get()?.let { anchor ->
                popup = TipsPopupWindow(anchor.context).apply {
                    setMessage(anchor.context.getString(R.string.invite_benifit))
                    setTipsFocusable(false)
                    setTipsOnDismissListener(this@AddMemberGuide)
                    showAt(anchor)
                }
            }
        }

        companion object
    }
}
