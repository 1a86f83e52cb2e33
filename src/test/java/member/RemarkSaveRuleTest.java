package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.member.remark.RemarkBottomSheetDialog;
import com.garberex.appcompat.toolbar.COUIToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.CommonIdRes;

/**
 * M7 rules: save is offered only for a changed, non-empty name (or a changed dialable phone); a name the
 * server refuses (2001006) shows its hint, which the next edit hides.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkSaveRuleTest {

    @Test
    public void saveFollowsTheNameAndARefusedNameShowsItsHintUntilEdited() {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RemarkBottomSheetDialog dialog = new RemarkBottomSheetDialog(activity);
        dialog.setInitialRemarkName("Grandma");
        dialog.setInitialPhone("13800138000");
        dialog.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        MenuItem save = ((COUIToolbar) shown.findViewById(R.id.toolbar)).getMenu().findItem(CommonIdRes.menuSave);
        EditText name = shown.findViewById(R.id.name_edit);
        View hint = shown.findViewById(R.id.hint_view);
        assertFalse(save.isEnabled());
        name.setText("Nana");
        assertTrue(save.isEnabled());
        name.setText("");
        assertFalse(save.isEnabled());

        name.setText("Nana");
        dialog.setModifyRemarkResultCode(2001006);
        assertEquals(View.VISIBLE, hint.getVisibility());
        name.setText("Nan");
        assertEquals(View.GONE, hint.getVisibility());
    }
}
