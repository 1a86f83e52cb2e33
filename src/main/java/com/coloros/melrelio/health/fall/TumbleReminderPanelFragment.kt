/*
 * Shows a bottom-sheet panel for a fall alert about a family member, built from an Instruction
 * parcelable carried in the host Activity's intent. initData decodes the instruction's senderData
 * JSON into a heart-rate card and a location card, sizes the avatar by whether those cards are
 * visible, and then adjusts the location card's margins and height, so the visibility steps must
 * run before the layout steps. Observers on the view model decide whether each card can be
 * clicked, and send the location-permission result either to the fence map screen or to a toast. A
 * location callback measures the distance from the device to the alert coordinates, and closing
 * the panel finishes the host Activity.
 */
package com.coloros.melrelio.health.fall

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.hasForegroundLocationPermission
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.melrelio.common.utils.CoordinateConverter
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.common.utils.DialogUtil
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.health.HealthDimenRes
import com.coloros.melrelio.health.HealthStrings
import com.coloros.melrelio.health.databinding.FragmentTumbleReminderBinding
import com.coloros.familyguard.health.models.TumbleReminderNotificationBean
import com.coloros.familyguard.health.models.TumbleReminderViewModel
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.map.FenceActivity
import com.coloros.melrelio.map.data.LocationManager
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.vm.MapDataListener
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.google.gson.Gson
import app.util.RsaEncryptor
import app.fence.FenceMapUtil
import app.fence.LocationUtils
import app.permission.PermissionHelper
import res.AppDrawables
import res.AppStrings
import stat.StatUtil

/**
 * Hosted inside a COUIBottomSheetDialogFragment parent; both the toolbar back button and
 * dismissing that parent sheet end the host Activity.
 */
class TumbleReminderPanelFragment : Hilt_TumbleReminderPanelFragment() {

    /**
     * Scoped to this fragment through viewModels(). It supplies the hide flags, the
     * location-button result codes and the server query for the sender's hide settings.
     */
    private val viewModel: TumbleReminderViewModel by viewModels()
    private lateinit var binding: FragmentTumbleReminderBinding
    /**
     * Alert payload read from the "extra_instruction" intent extra. It stays null when the extra
     * is absent, and then the avatar request, title and cards get no sender data.
     */
    private var instruction: Instruction? = null
    private var mPhoneNumber: String? = ""
    private var locaiton: String? = ""
    /**
     * Alert coordinates parsed in setLocationData. The value -200.0 lies outside every valid
     * degree range until a parse succeeds, and the location callback measures distance to these
     * values.
     */
    private var latitude: Double = -200.0
    private var longitude: Double = -200.0

    /**
     * Set by hideLocationLiveData. When it is false, a click on the health card only reports a
     * stat and goes no further.
     */
    private var canJumpToMemberDetail: Boolean = true
    /**
     * Set by hideContentLiveData. When it is false, a click on the location card only reports a
     * stat and sends no request.
     */
    private var canJumpToLocationDetail: Boolean = true


    /**
     * Created on first use with requireActivity(), so the first use must happen while the fragment
     * is attached. The same instance is used to request locations and to remove the callback.
     */
    private val mLocationManager: LocationManager by lazy {
        LocationManager.getInstance(requireActivity())
    }

    override fun initView(view: View) {
        super.initView(view)
        // Hides the drag handle of the sheet so the panel shows only its own toolbar.
        hideDragView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTumbleReminderBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * 界面初始化时用Activity的intent加载数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Data comes from the Activity's intent rather than fragment arguments. Without an
        // Activity nothing is loaded, but the observers are still registered.
        val intent = activity?.intent
        intent?.let { initData(it) }
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the looping Lottie animation that onPause paused, so it only runs while the
        // panel is in the foreground.
        binding.animationView.resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        binding.animationView.pauseAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the location callback so a late location fix cannot write into the binding
        // of a destroyed view.
        mLocationManager.removeLocationCallback(iGetLocationCallBack)
        binding.animationView.cancelAnimation()
    }

    private fun initData(intent: Intent) {
        // Loads the tips animation from assets and loops it indefinitely, restarting from the
        // first frame each time.
        binding.animationView.setAnimation(getLottieRes())
        binding.animationView.repeatCount = ValueAnimator.INFINITE
        binding.animationView.repeatMode = ValueAnimator.RESTART
        binding.animationView.playAnimation()
        // Lets a long title scroll inside its fixed box instead of being cut off.
        binding.titleText.movementMethod = ScrollingMovementMethod.getInstance()
        instruction = intent.getParcelableExtra("extra_instruction")
        val originalSenderNameWithSuffix = instruction?.senderUsername
        val senderAvatarUrl = instruction?.senderAvatar

        val imgRequest = CommonImageLoader.getDrawableRequest(senderAvatarUrl)

        imgRequest.into(binding.avatarImage)

        // Asks the view model for the sender's hide settings. The answer arrives later through
        // hideLocationLiveData and hideContentLiveData, which initObserver watches.
        instruction?.senderUserId?.let {
            viewModel.querySortedHideDataFromServerSynchronized(it)
        }
        // senderData is a JSON string. Its phone number is kept for dialing and for the fence
        // screen extras.
        instruction?.senderData?.let { data ->
            val bean = Gson().fromJson(data, TumbleReminderNotificationBean::class.java)
            mPhoneNumber = bean.phone
            // Formats the title with the sender's username. If there is no context, the name text
            // is set to null.
            val titleContent = context?.resources?.getString(
                HealthStrings.tumbleReminderTitle,
                originalSenderNameWithSuffix
            )
            binding.nameText.text = titleContent
            locaiton = bean.location
            // Both setters decide card visibility first, because the avatar sizing below and the
            // two reset calls at the end read that visibility.
            setHeartData(bean)
            setLocationData(bean)
            // For example, a hidden heart card with a visible location card still uses the normal
            // sizes. The larger only-avatar sizes apply only when both cards are gone.
            if (binding.secondLayout.isVisible || binding.contentLayout.isVisible) {
                setNormalAvatarWH()
            } else {
                setOnlyAvatarWH()
            }
        }
        // Runs on every initData call, so each new intent replaces the earlier listeners.
        setOnClickListener()
        resetLocationInfoCardMarginTop()
        resetLocationInfoViewHeightAndMarginTop()
    }

    /**
     * Reloads the panel for a new intent on the same fragment. Observers are not registered again,
     * because only onViewCreated calls initObserver.
     */
    fun setNewIntent(intent: Intent) {
        initData(intent)
    }

    private fun initObserver() {
        // Each emission is a map whose first key is the result code. This assumes the map holds at
        // least one entry.
        viewModel.getResultsLiveData().observe(viewLifecycleOwner) {
            AppLog.d(
                TAG,
                "buttonClickCode $it"
            )
            when (val resultCode = it.keys.first()) {
                TUMBLE_REMINDER_CODE_DEFAULT -> {
                    // 初始值，不处理
                }

                TUMBLE_REMINDER_CODE_HAS_PERMISSION -> {
                    // Opens the fence map with the sender's details, then finishes the host
                    // Activity so the panel does not stay behind it.
                    openLocationActivity(requireActivity())
                    activity?.finish()
                }

                TUMBLE_REMINDER_CODE_NOT_HAS_PERMISSION -> showNoPermissionToast()
                else -> {
                    when {
                        // Network error codes are checked before the member-exit code, so a code
                        // matching both shows the network toast.
                        NetworkUtils.isNetworkErrorCode(resultCode) -> {
                            showNetworkInvalidToast()
                        }
                        resultCode == TUMBLE_REMINDER_CODE_MEMBER_EXIT -> {
                            context?.let { context ->
                                CancelPrevToast.showToastRes(
                                    context, HealthStrings.memberExitedMessage
                                )
                            }
                        }
                        else -> showOperationFailToast()
                    }
                }
            }
        }
        viewModel.hideLocationLiveData.observe(viewLifecycleOwner) {
            if (it) {
                // Hiding the arrow and blocking the health card's jump happen together, so the UI
                // never suggests a jump that the click would refuse.
                binding.leftImage.visibility = View.GONE
                canJumpToMemberDetail = false
            } else {
                binding.leftImage.visibility = View.VISIBLE
                canJumpToMemberDetail = true
            }
        }

        viewModel.hideContentLiveData.observe(viewLifecycleOwner) {
            if (it) {
                // The same pairing is used for the location card's arrow and its click.
                binding.secondImage.visibility = View.GONE
                canJumpToLocationDetail = false
            } else {
                binding.secondImage.visibility = View.VISIBLE
                canJumpToLocationDetail = true
            }
        }

    }

    /**
     * Used when at least one information card is shown. The outer frame and the animation share
     * one size, so the animation stays aligned with the avatar.
     */
    private fun setNormalAvatarWH() {
        binding.firstLayout.layoutParams = binding.firstLayout.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.normalAvatarSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.normalAvatarSize)
        }
        binding.avatarImage.layoutParams = binding.avatarImage.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.normalAvatarImageSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.normalAvatarImageSize)
        }

        binding.iconImage.layoutParams = binding.iconImage.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.normalIconSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.normalIconSize)
        }
        binding.animationView.layoutParams = binding.animationView.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.normalAvatarSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.normalAvatarSize)
        }

    }

    /**
     * Used when neither card is shown, so the avatar block grows to fill the panel.
     */
    private fun setOnlyAvatarWH() {
        binding.firstLayout.layoutParams = binding.firstLayout.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.onlyAvatarSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.onlyAvatarSize)
        }
        binding.avatarImage.layoutParams = binding.avatarImage.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.onlyAvatarImageSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.onlyAvatarImageSize)
        }

        binding.iconImage.layoutParams = binding.iconImage.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.onlyIconSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.onlyIconSize)
        }

        binding.animationView.layoutParams = binding.animationView.layoutParams.apply {
            height = resources.getDimensionPixelSize(HealthDimenRes.onlyAvatarSize)
            width = resources.getDimensionPixelSize(HealthDimenRes.onlyAvatarSize)
        }
    }

    private fun setLocationData(bean: TumbleReminderNotificationBean) {
        var locationStr = bean.location
        // Logs the raw location only in encrypted form.
        AppLog.i(
            TAG, "=========location========${
                RsaEncryptor.encryptData(
                    locationStr
                )
            }"
        )
        // An empty location hides the card and returns early. This skips the distance request, so
        // detailText keeps whatever visibility it had before.
        if (locationStr.isNullOrEmpty()) {
            binding.contentLayout.visibility = View.GONE
            return
        } else {
            locationStr.let { locations ->
                val locationArrays = locations.split(",")
                latitude = locationArrays[0].toDouble()
                longitude = locationArrays[1].toDouble()
                // Coordinates that fail validation hide the card, but the parsed values stay in
                // the fields that the distance callback reads.
                if (LocationUtils.isValidCoordinate(latitude, longitude)) {
                    binding.contentLayout.visibility = View.VISIBLE
                    // The city name arrives asynchronously and fills timeText whenever the lookup
                    // returns.
                    FenceMapUtil.requestCityName(context, latitude, longitude) {
                        binding.timeText.text = it
                        AppLog.i(
                            TAG, "=========location address========${
                                RsaEncryptor.encryptData(
                                    it
                                )
                            }"
                        )
                    }
                } else {
                    binding.contentLayout.visibility = View.GONE
                }

            }
        }
        // The distance line is shown only when location services are on and foreground location
        // permission is granted. The callback fills its text later.
        if (NetworkUtils.isLocationEnabled(activity) &&
            requireActivity().hasForegroundLocationPermission()
        ) {
            binding.detailText.visibility = View.VISIBLE
            mLocationManager.requestLocation(iGetLocationCallBack)
        } else {
            // 定位服务关闭或无定位权限时，隐藏距离
            binding.detailText.visibility = View.GONE
        }
    }

    private fun setHeartData(bean: TumbleReminderNotificationBean) {
        // A value of -1 in either bound means no reading, so the card is hidden and the hint time
        // is left untouched.
        if (bean.heartRateMin == -1 || bean.heartRateMax == -1) {
            binding.secondLayout.visibility = View.GONE
        } else {
            // For example, a minimum of 62 and a maximum of 98 give "62-98".
            val heartContent = "${bean.heartRateMin}-${bean.heartRateMax}"
            binding.hintText.text =
                DateFormatUtil.formatHourMinute(bean.heartRateCreateTimestamp)
            // A zero bound also hides the card, even though the reading time has already been
            // written to hintText.
            if (bean.heartRateMin == 0 || bean.heartRateMax == 0) {
                binding.secondLayout.visibility = View.GONE
            } else {
                binding.secondLayout.visibility = View.VISIBLE
                binding.summaryText.text = heartContent
            }
        }

    }

    /**
     * 根据健康卡片是否显示，设置位置卡片的marginTop。
     */
    private fun resetLocationInfoCardMarginTop() {
        // Both branches change the same params object, since the cast returns the view's own
        // instance. Assigning it back at the end makes the view lay out again with the new margin.
        val locationCardParams = binding.contentLayout.layoutParams as LinearLayout.LayoutParams
        if (binding.secondLayout.visibility == View.VISIBLE) {
            locationCardParams.topMargin = resources.getDimensionPixelSize(
                HealthDimenRes.locationCardTopMargin
            )
        } else {
            (binding.contentLayout.layoutParams as LinearLayout.LayoutParams).apply {
                this.topMargin = resources.getDimensionPixelSize(
                    HealthDimenRes.locationCardTopMarginFallback
                )
            }
        }
        binding.contentLayout.layoutParams = locationCardParams
    }

    /**
     * 根据距离文本是否显示，设置位置卡片内地址文本的marginTop及卡片高度。
     */
    private fun resetLocationInfoViewHeightAndMarginTop() {
        // Reads detailText visibility, so it must run after setLocationData has shown or hidden
        // the distance line.
        val startTimeTextParams = binding.timeText.layoutParams as RelativeLayout.LayoutParams
        val thirdLayoutParams = binding.contentLayout.layoutParams as LinearLayout.LayoutParams
        if (binding.detailText.visibility == View.VISIBLE) {
            startTimeTextParams.topMargin = resources.getDimensionPixelSize(
                HealthDimenRes.locationTextTopMargin
            )
            (thirdLayoutParams).apply {
                height = resources.getDimensionPixelSize(
                    HealthDimenRes.locationInfoHeight
                )
            }
        } else {
            (binding.timeText.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = resources.getDimensionPixelSize(
                    HealthDimenRes.locationInfoTopMarginFallback
                )
            }
            thirdLayoutParams.apply {
                height = resources.getDimensionPixelSize(
                    HealthDimenRes.locationInfoHeightFallback
                )
            }

        }
        binding.contentLayout.layoutParams = thirdLayoutParams
    }

    private fun setOnClickListener() {
        binding.toolbar.apply {
            setNavigationIcon(AppDrawables.backIcon)
            // Back only dismisses the parent sheet. Finishing the Activity is left to the dismiss
            // listener set below.
            setNavigationOnClickListener {
                (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
            }
        }
        // 面板关闭时结束宿主Activity
        (parentFragment as? COUIBottomSheetDialogFragment)?.dialog?.let { dialog ->
            (dialog as? COUIBottomSheetDialog)?.let {
                // Any way of dismissing the sheet finishes the host Activity, so the panel never
                // leaves an empty Activity behind.
                it.setOnDismissListener {
                    activity?.finish()
                }
            }
        }
        binding.secondLayout.setOnClickListener {
            // The stat is reported before the jump check, so blocked clicks are still counted.
            StatUtil.reportType(context, "event_check_health_abnormal_info", KEY_CLICK_HEALTH)
            if (!canJumpToMemberDetail) {
                return@setOnClickListener
            }
            //需要先判断登录状态
            val repository = SingletonRepository.getInstance()
            // A stored last-login time above zero is taken as logged in. When it is zero, the
            // member detail screen is skipped, but the Activity still finishes.
            if (repository.readLastLoginTime() > 0) {
                activity?.apply {
                    val intent = Intent()
                    // The member detail screen is reached by this implicit action, and the
                    // instruction fields are passed as extras.
                    intent.action = JUMP_MEMBER_DETAIL_ACTION
                    intent.putExtra("familyId", instruction?.familyId)
                    intent.putExtra("userId", instruction?.senderUserId)
                    intent.putExtra("photo", instruction?.senderAvatar)
                    intent.putExtra("userName", instruction?.senderUsername)
                    intent.putExtra("isSelf", false)
                    startActivity(intent)
                }
            }
            activity?.finish()
        }

        binding.contentLayout.setOnClickListener {
            StatUtil.reportType(context, "event_check_health_abnormal_info", KEY_CLICK_LOCATION)
            if (!canJumpToLocationDetail) {
                return@setOnClickListener
            }
            // Requires both familyId and senderUserId on the instruction; if either is null, the
            // non-null assertion throws. The result comes back as a code through
            // getResultsLiveData.
            viewModel.clickLocationButton(
                CORD_POSITION_LOCATION, MemberOriginInfoRequest(
                    instruction?.familyId!!, instruction?.senderUserId!!
                )
            )
        }
        binding.footerLayout.setOnClickListener {
            StatUtil.reportType(context, "event_check_health_abnormal_info", KEY_CLICK_CALL)
            callPhone()
        }
    }

    /**
     * 发起拨号界面
     */
    private fun callPhone() {
        val callPermissions = ArrayList<String>()
        callPermissions.add(Manifest.permission.CALL_PHONE)

        // Asks for CALL_PHONE each time, and dials the stored phone number only after the
        // permission is granted.
        PermissionHelper.requestPermissions(requireActivity(), callPermissions,
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    DialogUtil.dialNumber(requireActivity(), mPhoneNumber)
                }

                override fun onDenied(permissions: List<String>) {
                    // The settings dialog appears only when the system would show a rationale for
                    // CALL_PHONE. Otherwise a denial does nothing visible.
                    if (PermissionHelper.shouldShowRationaleForAny(
                            requireActivity(),
                            callPermissions
                        )
                    ) {
                        val title = resources.getString(AppStrings.permissionCallTitle)
                        val message = getStringWithAppName(context, AppStrings.permissionCallMessage)
                        // With no network the method returns before any dialog is built, so the
                        // denial is silent here too.
                        if (!NetworkUtils.isNetworkAvailable(requireActivity())) {
                            return
                        }

                        // The dialog cannot be cancelled from outside. The positive button opens
                        // the app's permission settings for CALL_PHONE, and the negative button
                        // just closes it.
                        COUIAlertDialogBuilder(requireActivity()).setTitle(title).setMessage(message)
                            .setPositiveButton(
                                resources.getString(AppStrings.positiveButtonText)
                            ) { _, _ ->
                                context?.let {
                                    PermissionDialogUtil.gotoPermissionSetting(
                                        it,
                                        arrayOf(Manifest.permission.CALL_PHONE)
                                    )
                                }
                            }
                            .setNegativeButton(
                                resources.getString(AppStrings.negativeButtonText),
                                null
                            ).setCancelable(false)
                            .create().show()
                    }
                }
            })
    }

    /**
     * 地图定位回调
     */
    private val iGetLocationCallBack: MapDataListener =
        object : MapDataListener {
            @SuppressLint("StringFormatMatches")
            override fun onMapUpdated(mapData: MapData?, isFromDB: Boolean) {
                AppLog.i(TAG, "$mapData")
                mapData?.let {
                    // Both points are passed as longitude first, then latitude, which is the order
                    // calculateDistance receives here.
                    val current = doubleArrayOf(mapData.longitude, mapData.latitude)
                    val target = doubleArrayOf(longitude, latitude)
                    val distance = CoordinateConverter.calculateDistance(current, target)
                    // The distance text comes from distance.toString(), and that same text is
                    // searched for again in the span helper.
                    val stringRes = resources.getString(HealthStrings.metersFrom, distance.toString())
                    binding.detailText.text = getMeterFromSpan(stringRes, distance.toString())
                }
            }
        }

    private fun getMeterFromSpan(strAll: String, strMeter: String): SpannableStringBuilder {
        // The span covers the first place the distance text appears. For example, with "1234.5"
        // starting at index 3, the enlarged range is 3 to 9.
        val iStart = strAll.indexOf(strMeter)
        val iEnd = iStart + strMeter.length
        val distanceTextStyle: SpannableStringBuilder = SpannableStringBuilder(strAll)
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the larger
        // size, and text inserted at its end does not.
        distanceTextStyle.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(HealthDimenRes.meterTextSize)),
            iStart,
            iEnd,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return distanceTextStyle
    }

    private fun getLottieRes(): String {
        // Asset name of the Lottie animation that initData loads.
        return JSON_TUMBLE_REMINDER_TIPS
    }

    private fun showNetworkInvalidToast() {
        context?.let { context ->
            Toast.makeText(
                context,
                context.resources.getString(AppStrings.networkInvalidMessage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showOperationFailToast() {
        context?.let { context ->
            Toast.makeText(
                context,
                context.resources.getString(
                    AppStrings.operationFailMessage
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showNoPermissionToast() {
        context?.let { context ->
            Toast.makeText(
                context,
                context.resources.getString(HealthStrings.noPermissionMessage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openLocationActivity(context: Context) {
        // Only ActivityNotFoundException is caught and logged. The caller finishes the Activity
        // whether or not the fence screen opened.
        try {
            val shareLocationIntent = Intent(context, FenceActivity::class.java)
            shareLocationIntent.putExtra("clientUserID", instruction?.senderUserId)
            shareLocationIntent.putExtra("familyId", instruction?.familyId)
            shareLocationIntent.putExtra("intent_photo_url", instruction?.senderAvatar)
            shareLocationIntent.putExtra("intent_phone_number", mPhoneNumber)
            shareLocationIntent.putExtra("intent_name", instruction?.senderUsername)
            StatUtil.reportSingleKey(context, "event_enter_location")
            context.startActivity(shareLocationIntent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e(TAG, "openLocationActivity failed $e")
        }
    }


    companion object {
        const val TAG = "TumbleReminderBottomSheetDialogFragment"

        /**
         * 查看健康信息
         */
        const val JUMP_MEMBER_DETAIL_ACTION = "com.oplus.melrelio.action.MEMBER_DETAIL"
        const val NOTIFICATION_NET_CODE_FAIL = 599
        /**
         * Initial value of the result LiveData. The observer ignores it, so the first emission
         * shows no toast.
         */
        const val TUMBLE_REMINDER_CODE_DEFAULT = -10000

        // 可以去定位页面
        const val TUMBLE_REMINDER_CODE_HAS_PERMISSION = 10000

        // 不可以去定位页面
        const val TUMBLE_REMINDER_CODE_NOT_HAS_PERMISSION = 9999

        // 不可以去定位页面，该成员已退出
        const val TUMBLE_REMINDER_CODE_MEMBER_EXIT = 9997
        /**
         * Position code passed with the location-card request to clickLocationButton.
         */
        const val CORD_POSITION_LOCATION = 1

        /**
         * code for stat
         */
        const val KEY_CLICK_LOCATION = 1
        /**
         * KEY_CLICK values are the stat payloads for the location, health and call clicks under
         * one shared event name.
         */
        const val KEY_CLICK_HEALTH = 2
        const val KEY_CLICK_CALL = 3
        const val JSON_TUMBLE_REMINDER_TIPS = "tumble_reminder_tips.json"

    }

}
