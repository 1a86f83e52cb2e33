/*
 * Shows up to two fence cards for one guarded device and sends edit and delete actions from them
 * onward. onCreate gets the view model, restores guardedLocationData from saved state, and wires
 * LiveData observers: fenceList drives updateCards, isShowDeleteLoading drives the progress
 * dialog, and isNeedShowNetErrorDialog drives the network error dialog. refresh and onResume ask
 * the view model for the list. Card and popup clicks store the chosen list index in currentIndex,
 * then either open FenceEditActivity with that fence's netId or show a confirmation dialog that
 * calls deleteFence.
 */
package com.coloros.familyguard.map

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.log.format.LogFormatter
import com.coloros.familyguard.map.R
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.databinding.ActivityFenceSettingBinding
import com.coloros.familyguard.map.ui.FenceCardListener
import com.coloros.familyguard.map.vm.FenceSettingViewModel
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.dialog.app.COUIRotatingSpinnerDialog
import com.garberex.appcompat.widget.popupwindow.a_2
import com.garberex.appcompat.widget.popupwindow.c
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

class FenceSettingActivity : BaseActivity(), FenceCardListener {

    companion object {
        private const val TAG = "FenceMap_FenceSettingActivity"
        /**
         * Key under which guardedLocationData is written in onSaveInstanceState and read back in
         * onCreate.
         */
        private const val GUARDED_LOCATION_DATA_TAG = "guardedLocationData"
        /**
         * Request code passed to startActivityForResult when FenceEditActivity is opened.
         */
        const val REQ_CODE_FENCE_SET = 9
    }

    /**
     * Assigned first in onCreate; every observer and click handler reads it, so nothing may use it
     * before onCreate runs.
     */
    lateinit var mViewModel: FenceSettingViewModel

    private var fenceDeleteDialog: COUIAlertDialog? = null

    /**
     * Created on the first showPopupMenu call and reused after that; only this class can assign
     * it.
     */
    var popupWindow: a_2? = null
        private set

    /**
     * Holds a clone of the fence whose deletion was confirmed; reading it before any confirmed
     * delete throws because it is lateinit.
     */
    lateinit var fenceSetData: FenceSetData

    lateinit var mViewBinding: ActivityFenceSettingBinding


    /**
     * Built on first read; the isShowDeleteLoading observer shows it on true and dismisses it on
     * false.
     */
    val mProgressDialog: COUIRotatingSpinnerDialog by lazy {
        COUIRotatingSpinnerDialog(this)
    }

    /**
     * Both the button and the dismiss listener reset the flag to false, so the dialog is not shown
     * again until the view model sets it to true.
     */
    val mNetErrorDialog: COUIAlertDialog by lazy {
        COUIAlertDialog.Builder(this)
                .setTitle(R.string.common_tip_net_error)
                .setPositiveButton(R.string.common_tip_get_it) { _, _ ->
                    mViewModel.isNeedShowNetErrorDialog.value = false
                }.setOnDismissListener {
                    mViewModel.isNeedShowNetErrorDialog.value = false
                }
                .create()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // ViewModelProvider returns the same instance across configuration changes; the bundle
        // restore below covers a recreated process.
        mViewModel = ViewModelProvider(this).get(FenceSettingViewModel::class.java)
        mViewModel.initContext(applicationContext)
        // Only a recreated activity gets a non-null bundle, and a missing parcel leaves the view
        // model's current value unchanged.
        if (bundle != null) {
            val data = bundle.getParcelable(GUARDED_LOCATION_DATA_TAG) as MapData?
            if (data != null) {
                mViewModel.guardedLocationData = data
            }
        }
        // initData runs after any restored guardedLocationData has been assigned.
        mViewModel.initData()
        mViewModel.fenceList.observe(this) {
            updateCards(it)
        }
        mViewBinding = ActivityFenceSettingBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        // 初始化toolbar
        initToolbar()
        mViewModel.isShowDeleteLoading.observe(this) {
            if (it) {
                mProgressDialog.setTitle(R.string.loading_delete_fence)
                mProgressDialog.show()
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel.isNeedShowNetErrorDialog.observe(this) {
            if (it) {
                mNetErrorDialog.show()
            }
        }
        // refresh gives both cards the device id and requests the list; onResume requests it
        // again, so a first start sends two requests.
        refresh()

    }

    /**
     * Example: with three fences, card one shows list[1] and card two shows list[2], so list[0] is
     * not shown; with two, card one shows list[1] and card two shows list[0].
     */
    private fun updateCards(list: List<FenceSetData>) {
        AppLog.debug(TAG, "notifyView " + list.size)
        // The tag holds the list index of the fence a card shows. An empty list hides both cards.
        // Sizes above 3 leave both cards as they were.
        when (list.size) {
            0 -> {
                mViewBinding.fenceSettingCardOne.visibility = View.GONE
                mViewBinding.fenceSettingCardTwo.visibility = View.GONE
            }
            1 -> {
                // 如果只有一个围栏，隐藏第二个
                mViewBinding.fenceSettingCardOne.tag = 0
                mViewBinding.fenceSettingCardOne.setMListener(this@FenceSettingActivity)
                mViewBinding.fenceSettingCardOne.setData(list[0])
                mViewBinding.fenceSettingCardOne.visibility = View.VISIBLE

                mViewBinding.fenceSettingCardTwo.visibility = View.GONE
            }
            2 -> {
                mViewBinding.fenceSettingCardOne.tag = 1
                mViewBinding.fenceSettingCardOne.setMListener(this@FenceSettingActivity)
                mViewBinding.fenceSettingCardOne.setData(list[1])
                mViewBinding.fenceSettingCardOne.visibility = View.VISIBLE

                mViewBinding.fenceSettingCardTwo.tag = 0
                mViewBinding.fenceSettingCardTwo.setMListener(this@FenceSettingActivity)
                mViewBinding.fenceSettingCardTwo.setData(list[0])
                mViewBinding.fenceSettingCardTwo.visibility = View.VISIBLE
            }
            3 -> {
                mViewBinding.fenceSettingCardOne.tag = 1
                mViewBinding.fenceSettingCardOne.setMListener(this@FenceSettingActivity)
                mViewBinding.fenceSettingCardOne.setData(list[1])
                mViewBinding.fenceSettingCardOne.visibility = View.VISIBLE

                mViewBinding.fenceSettingCardTwo.tag = 2
                mViewBinding.fenceSettingCardTwo.setMListener(this@FenceSettingActivity)
                mViewBinding.fenceSettingCardTwo.setData(list[2])
                mViewBinding.fenceSettingCardTwo.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches whenever the activity returns to the foreground, including after
        // FenceEditActivity closes.
        mViewModel.requestFenceList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only guardedLocationData is saved; the fence list is fetched again after recreation.
        outState.putParcelable(GUARDED_LOCATION_DATA_TAG, mViewModel.guardedLocationData)
    }

    private fun initToolbar() {
        // bringToFront raises the app bar in its parent's drawing order, so content under it is
        // drawn below it.
        val appBarLayout = findViewById<AppBarLayout>(R.id.setting_appBarLayout).apply {
            bringToFront()
        }
        setAppBarLayout(findViewById(R.id.setting_appBarLayout))
        val toolbar = findViewById<COUIToolbar>(R.id.setting_toolbar).apply {
            setTitle(R.string.electric_fence)
        }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // 设置内容区域顶边距
        val contentView = findViewById<View>(R.id.content_view)
        // post waits until after layout, when measuredHeight is known. Example: a 168 px app bar
        // plus a 24 px margin gives a top padding of 192 px.
        contentView.post {
            val marginTop = appBarLayout.measuredHeight +
                    resources.getDimensionPixelOffset(R.dimen.common_list_margin_top)
            contentView.setPadding(contentView.paddingLeft, marginTop,
                    contentView.paddingRight, contentView.paddingBottom)
        }
    }

    fun refresh() {
        var deviceId = ""
        // An absent "oppo_id" extra gives both cards an empty id.
        intent?.apply {
            deviceId = getStringExtra("oppo_id") ?: ""
        }
        mViewBinding.fenceSettingCardOne.setId(deviceId)
        mViewBinding.fenceSettingCardTwo.setId(deviceId)
        mViewModel.requestFenceList()
    }


    override fun onEditClick(index: Int) {
        // Uses value, not postValue, because startEditActivity reads currentIndex right away.
        mViewModel.currentIndex.value = index
        startEditActivity()
    }

    fun onDeleteClick(index: Int) {
        // The dialog takes its fence from index, not from currentIndex. The loaded list must
        // contain that index, or the !! throws.
        mViewModel.currentIndex.postValue(index)
        showDeleteDialog(mViewModel.fenceList.value?.get(index)!!)
    }

    override fun onMenuClick(index: Int, anchor: View) {
        mViewModel.currentIndex.value = index
        AppLog.debug(TAG, "onMenuCLick index : $index")
        showPopupMenu(anchor)
    }


    private fun startEditActivity() {
        try {
            val intent = Intent(this, FenceEditActivity::class.java).apply {
                // Together these flags reuse a FenceEditActivity already at the top of the task
                // instead of stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // A null list, a null index or an index out of range is caught below and only logged,
            // so the click does nothing.
            val netId = mViewModel.fenceList.value!![mViewModel.currentIndex.value!!].netId
            AppLog.debug(TAG, "toEdit netid : " + LogFormatter.format(netId))
            intent.putExtra("intent_fence_net_id", netId)
            // No result handler is shown here; onResume refetches the list when this activity
            // returns to the foreground.
            startActivityForResult(intent, REQ_CODE_FENCE_SET)
        } catch (e: java.lang.Exception) {
            AppLog.error(TAG, "toEdit exception: $e")
        }
    }

    private fun showDeleteDialog(data: FenceSetData) {
        fenceDeleteDialog = COUIAlertDialog.Builder(this).f(1)
                .c(resources.getString(R.string.fence_setting_delete)) { _, _ ->
                    fenceSetData = data.clone()
                    AppLog.debug(TAG, "createBottomDialogWithSingleBtnATip delete  $data")
                    mViewModel.deleteFence(data)
                }
                .b(resources.getString(R.string.fence_setting_cancel)) { _, _ ->
                    AppLog.debug(TAG, "   createBottomDialogWithSingleBtnATip later  " + data.fenceName)
                }.create()
        // Each call builds a new dialog and replaces the reference, so onDestroy dismisses only
        // the latest one.
        fenceDeleteDialog!!.show()
    }

    private fun showPopupMenu(view: View) {
        // The item list and listener are built once; the listener reads currentIndex at click
        // time, so one popup serves whichever card set the index last.
        if (popupWindow == null) {
            val mFenceSetItemList: MutableList<c> = ArrayList()
            mFenceSetItemList.add(c(getString(R.string.fence_setting_edit), true))
            mFenceSetItemList.add(c(getString(R.string.fence_setting_delete), true))
            popupWindow = a_2(this)
            popupWindow!!.a(mFenceSetItemList)
            popupWindow!!.a(true)
            popupWindow!!.setOnItemClickListener { _, _, position, _ ->
                if (mFenceSetItemList[position].d()) {
                    // Position 0 is the edit item added first; any other position that passes the
                    // check deletes.
                    if (position == 0) {
                        onEditClick(mViewModel.currentIndex.value!!)
                    } else {
                        onDeleteClick(mViewModel.currentIndex.value!!)
                    }
                    // Dismissal sits inside the check, so a click that fails it leaves the popup
                    // open.
                    popupWindow!!.dismiss()
                }
            }
        }
        popupWindow!!.a(100 + 30, 0, 0, 30)
        popupWindow!!.a(view)
    }


    /**
     * Open dialogs and the popup are dismissed so their windows do not outlive the activity.
     * Reading mProgressDialog or mNetErrorDialog creates it if it was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        fenceDeleteDialog?.dismiss()
        popupWindow?.dismiss()
        mProgressDialog.dismiss()
        // Clearing the listener first stops this dismissal from writing false to
        // isNeedShowNetErrorDialog while the activity is being destroyed.
        mNetErrorDialog.setOnDismissListener(null)
        mNetErrorDialog.dismiss()
    }
}
