package app.res;

import com.coloros.melrelio.R;

/**
 * Resource holder (app.parent.ParentApplyInstruction): each field points at the app's R.
 */
public final class AppStrings {
    public static final int apply_filed_to_donot_have_parent_prompt_tip = R.string.apply_filed_to_donot_have_parent_prompt_tip;

    private AppStrings() {
    }
}
