/*
 * Gson-mapped record of a parent application instruction. Its fields are filled only by
 * deserialization, and instructionId is read-only outside the class. showNoParentToast shows a
 * toast naming the applied parent only when appliedParentUserId is non-empty, and returns whether
 * it showed one.
 */
package app.parent

import app.res.AppStrings
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.google.gson.annotations.SerializedName

class ParentApplyInstruction {

    @SerializedName("instructionId")
    var instructionId: String? = null
        private set

    @SerializedName("appliedParentUserId")
    private var appliedParentUserId: String? = null

    @SerializedName("appliedParentUsername")
    private var appliedParentUsername: String? = null

    fun showNoParentToast(): Boolean {
        if (appliedParentUserId.isNullOrEmpty()) {
            return false
        }
        val context = BaseApplication.context
        // Only the id decides whether the toast is shown, so a null or empty username still
        // reaches the format call.
        val string = context.getString(AppStrings.apply_filed_to_donot_have_parent_prompt_tip, appliedParentUsername)
        CancelPrevToast.showToastText(context, string, 0)
        return true
    }
}
