package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.member.MemberResourceIds;
import com.coloros.melrelio.member.MemberStrings;
import com.coloros.melrelio.member.MemberViewIds;
import com.coloros.melrelio.member.assistant.AssistantHelper;
import com.coloros.melrelio.member.bean.MemberBasicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import resources.AppStrings;

/**
 * Remote help from the detail page. The guardian chooses "check the member's screen"; when the
 * member has not allowed screen assistance (usable content without bit 4), the page shows the guide
 * to that permission instead of sending a request, whose link opens the panel with the way to it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAssistTest {

    private AppCompatActivity activity;
    private MemberBasicInfo member;

    @Before
    public void setUp() {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(com.coloros.melrelio.R.style.AppTheme);
        member = new MemberBasicInfo();
        member.setUserId("200");
        member.setUserName("Grandpa");
        member.setUsableContent(0);
    }

    @Test
    public void watchingAMemberWithoutAssistPermissionShowsTheGuide() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        new AssistantHelper(activity, member).open();
        ShadowLooper.idleMainLooper();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = options.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();

        Dialog guide = ShadowDialog.getLatestDialog();
        TextView title = guide.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(MemberStrings.permissionDialogTitle), title.getText().toString());

        // the guide's link opens the panel that shows the way to the permission, under its title
        TextView message = guide.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("permission_fragment_tag");
        Toolbar bar = sheet.getDialog().findViewById(MemberViewIds.toolbar);
        assertEquals(activity.getString(MemberResourceIds.permissionPathTitle), bar.getTitle().toString());
    }

    /** Offline, nothing is offered: the page only says the network is unavailable. */
    @Test
    public void offlineOnlyToastsTheNetwork() {
        new AssistantHelper(activity, member).open();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(AppStrings.networkUnavailable), ShadowToast.getTextOfLatestToast());
    }
}
