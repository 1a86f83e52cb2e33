package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.familyguard.common.extension.PermissionKtKt;
import com.coloros.familyguard.settings.about.ui.CommonInformationActivity;
import com.coloros.melrelio.privacy.DeclarationActivity;
import com.coloros.melrelio.privacy.UserServiceAgreementActivity;
import com.coloros.melrelio.settings.AnnouncementActivity;
import com.coloros.melrelio.settings.AnnouncementV3Activity;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The legal-text screens open (the user agreement and the policy from the declaration's links, the third-party list
 * from the policy's) and write their sections, from the string resources, into their views, right under the app bar
 * and within the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalTextScreensTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * [page] is drawn on the phone's screen: its [content] begins right under the app bar and ends within the screen.
     */
    private static void seen(Activity page, int content, String name) throws Exception {
        View root = page.getWindow().getDecorView();
        View bar = Phone.find(root, AppBarLayout.class, 0);
        View text = page.findViewById(content);
        Phone.until(() -> !root.isLayoutRequested() && text.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] barAt = new int[2];
        int[] textAt = new int[2];
        int[] screenAt = new int[2];
        bar.getLocationInWindow(barAt);
        text.getLocationInWindow(textAt);
        page.findViewById(android.R.id.content).getLocationInWindow(screenAt);
        assertEquals(name + " begins under the bar", barAt[1] + bar.getHeight(), textAt[1]);
        assertTrue(name + " ends within the screen", textAt[1] + text.getHeight()
                <= screenAt[1] + page.findViewById(android.R.id.content).getHeight());
    }

    /** The statement's link to [keyword] is tapped; the network prompt the first tap brings is allowed. */
    private static void tapLink(TextView statement, String keyword) {
        Spanned text = (Spanned) statement.getText();
        int start = text.toString().indexOf(keyword);
        ClickableSpan[] links = text.getSpans(start, start + keyword.length(), ClickableSpan.class);
        assertEquals(keyword, 1, links.length);
        Dialog before = ShadowDialog.getLatestDialog();
        links[0].onClick(statement);
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != before && prompt instanceof AlertDialog && prompt.isShowing()) {
            ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        }
    }

    /** First start: the declaration's links open the user agreement and the privacy policy. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDeclarationsLinksOpenTheUserAgreementAndThePolicy() throws Exception {
        Phone.fresh();
        DeclarationActivity declaration = Phone.next(Phone.launch(), DeclarationActivity.class);
        String agreementTitle = PermissionKtKt.getStringWithAppName(declaration,
                R.string.app_name_family_user_service_agreement_small_title);
        String policyTitle = PermissionKtKt.getStringWithAppName(declaration, R.string.app_name_privacy_policy_title_new);
        TextView[] statement = new TextView[1];
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && (statement[0] = Phone.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, 0, agreementTitle)) != null);

        tapLink(statement[0], agreementTitle);
        Activity agreement = Phone.next(declaration, UserServiceAgreementActivity.class);
        assertTrue(text(agreement, R.id.tv_content_1).contains(agreement.getString(R.string.user_service_agreement_1)));
        assertTrue(text(agreement, R.id.tv_content_preface).contains(agreement.getString(R.string.user_service_agreement_preface_1)));
        Phone.readsInOrder(agreement, R.id.tv_content_title, R.id.tv_content_preface, R.id.tv_content_1, R.id.tv_content_2,
                R.id.tv_content_9, R.id.tv_content_10, R.id.tv_content_9_1, R.id.tv_content_10_2, R.id.tv_content_11,
                R.id.tv_content_17);
        seen(agreement, R.id.scrollView, "agreement");

        // The user comes back a while later: the declaration's links take no second tap within a second (of the
        // phone's real clock, which a test can't move on).
        Thread.sleep(1100);
        tapLink(statement[0], policyTitle);
        Activity policy = Phone.next(declaration, AnnouncementV3Activity.class);
        assertTrue(text(policy, R.id.tv_camera).contains(policy.getString(R.string.privacy_policy_camera_closed)));
        // the permission table's texts wrap within the screen
        assertTrue(policy.findViewById(R.id.tv_camera).getWidth() <= policy.findViewById(R.id.permission_used).getWidth());
        seen(policy, R.id.scrollView, "policy");
        // the third-party services' own policies open from the app's files
        TextView services = policy.findViewById(R.id.privacy_third_service_tips_indent);
        for (ClickableSpan link : ((Spanned) services.getText()).getSpans(0, services.length(), ClickableSpan.class)) {
            link.onClick(services);
            String url = Phone.started(policy).getStringExtra("url");
            if (url.startsWith("file:///android_asset/")) {
                policy.getAssets().open(url.substring("file:///android_asset/".length())).close();
            }
        }
        // the policy's link to the third-party list opens the information page
        tapLink(policy.findViewById(R.id.privacy_use_info_2_2_tips), policy.getString(R.string.privacy_use_info_2_2_part2_2));
        seen(Phone.next(policy, CommonInformationActivity.class), R.id.content, "third-party");
    }

    @Test
    public void privacyPolicyShowsItsBodyAndPermissionTable() {
        Activity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        assertTrue(text(a, R.id.tv_content).contains(a.getString(R.string.privacy_policy_welcome)));
        assertTrue(text(a, R.id.privacy_policy_location_closed).contains(a.getString(R.string.privacy_policy_location_closed)));
    }
}
