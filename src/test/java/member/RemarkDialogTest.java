package member;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.member.remark.RemarkBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M7: the remark dialog opens with the member's name and phone and saves them, the phone without its formatting. */
@RunWith(RobolectricTestRunner.class)
public class RemarkDialogTest {

    @Test
    public void saveHandsOverNameAndPlainPhone() {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(com.coloros.melrelio.R.style.AppTheme);
        List<String> saved = new ArrayList<>();
        RemarkBottomSheetDialog dialog = new RemarkBottomSheetDialog(activity);
        dialog.setInitialRemarkName("Grandma");
        dialog.setInitialPhone("138-0013 8000");
        dialog.setOnButtonClickListener(new RemarkBottomSheetDialog.OnButtonClickListener() {
            @Override public void onAddressBookClick() { }
            @Override public void onButtonClick(int buttonType, String remarkName, String phone) {
                saved.add(buttonType + "|" + remarkName + "|" + phone);
            }
        });
        dialog.show();
        dialog.notifyButtonClick(1);
        assertEquals(1, saved.size());
        assertEquals("1|Grandma|13800138000", saved.get(0));
    }
}
