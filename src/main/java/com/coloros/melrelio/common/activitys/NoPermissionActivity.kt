/*
 * Screen shown when a permission is missing. It reads the permission name, description and level
 * type from intent extras, shows them, and sends the user to permission settings through
 * PermissionDialogUtil. Both text ids must be non-zero, or the activity closes at once. Otherwise
 * the layout is inflated, the texts are filled and the action button is wired up, and every path
 * out of the button finishes the activity.
 */
package com.coloros.melrelio.common.activitys

import android.os.Bundle
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.databinding.ActivityNoPermissionBinding
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.utils.IntentUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import effect.ViewTouchEffect
import fade.ViewFader
import res.AppStrings
import device.DeviceUtils

class NoPermissionActivity : BaseActivity() {

    private lateinit var permissionName: String
    private lateinit var permissionDes: String
    private lateinit var binding: ActivityNoPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is passed as the default. The check below treats 0 as missing for the two text ids,
        // and a level type of 0 takes the direct-settings branch.
        val permissionNameId = IntentUtils.getIntExtraSafe(intent, "EXTRA_PERMISSION_NAME", 0)
        val permissionDesId = IntentUtils.getIntExtraSafe(intent, "EXTRA_PERMISSION_DES", 0)
        val permissionLevelType = IntentUtils.getIntExtraSafe(intent, "EXTRA_PERMISSION_TYPE", 0)
        val permissionRequest = IntentUtils.getStringArrayExtraSafe(intent, "EXTRA_PERMISSION_ARRAY")
        if (permissionDesId == 0 || permissionNameId == 0) {
            // Returning before inflation means binding and the lateinit strings are never set, so
            // nothing after this point may run.
            finish()
            return
        }
        permissionName = getStringWithAppName(this@NoPermissionActivity, permissionNameId)
        permissionDes = getStringWithAppName(this@NoPermissionActivity, permissionDesId)

        binding = ActivityNoPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The message is a format string that takes the permission name as its argument.
        binding.tvMessage.text = getString(AppStrings.no_permission_action_text, permissionName)
        binding.title.text = permissionDes
        binding.action.setOnClickListener {
            // Type 1 first shows the media permission notice: continue opens settings and cancel
            // just closes. Every other type opens settings directly.
            when (permissionLevelType) {
                1 -> {
                    PermissionDialogUtil.checkPermissionMediaBefore(
                        context = this,
                        agreeClick = {
                            PermissionDialogUtil.gotoPermissionSetting(this, permissionRequest)
                            finish()
                        },
                        cancelClick = {
                            finish()
                        }
                    )
                }

                else -> {
                    PermissionDialogUtil.gotoPermissionSetting(this, permissionRequest)
                    finish()
                }
            }
        }
        ViewTouchEffect.setEffect(binding.action, 4)
        ViewFader.applyFade(binding.action)
        // Both alpha values are set explicitly, giving half opacity only when
        // DeviceUtils.shouldDimIcon returns true.
        if (DeviceUtils.shouldDimIcon(this)) {
            binding.icon.alpha = 0.5f
        } else {
            binding.icon.alpha = 1.0f
        }
    }

    companion object
}
