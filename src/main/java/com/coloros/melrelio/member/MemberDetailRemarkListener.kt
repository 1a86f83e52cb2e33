/*
 * Handles the remark bottom sheet buttons for a member. The confirm button saves the new name and
 * phone through the detail view model. The contact button starts the contacts permission request
 * used for picking a contact.
 */
package com.coloros.melrelio.member

import androidx.fragment.app.FragmentActivity
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.member.remark.RemarkBottomSheetDialog
import resources.AppStrings

class MemberDetailRemarkListener(
    private val activity: FragmentActivity,
    private val fragment: MemberDetailFragment
) : RemarkBottomSheetDialog.OnButtonClickListener {
    public override fun onButtonClick(type: Int, name: String?, phone: String?) {
        // Only type 1 is handled and any other type is ignored. In sell mode, a toast is shown
        // instead of saving the remark.
        if (type == 1) {
            val applicationContext = this.activity.getApplicationContext()
            if (SellModeUtils.isSellModeEnabled(applicationContext)) {
                CancelPrevToast.showToastRes(applicationContext, AppStrings.sell_mode_not_support)
            } else {
                val memberOriginInfo = fragment.memberOriginInfo
                val detailViewModelOf = MemberDetailFragment.getDetailViewModelOf(fragment)
                detailViewModelOf.updateRemark(memberOriginInfo, name, phone)
            }
        }
    }

    public override fun onContactPickClick() {
        val launcher = MemberDetailFragment.getPermissionLauncher(this.fragment)
        // If the fragment has no permission launcher, no request is made.
        if (launcher != null) {
            launcher.launch("android.permission.READ_CONTACTS")
        }
    }
}
