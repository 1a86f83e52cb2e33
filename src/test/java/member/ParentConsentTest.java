package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.coloros.melrelio.member.ParentConsentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The parent-consent notice shows the whole text, and its policy link opens the app's own policy page. */
@RunWith(RobolectricTestRunner.class)
public class ParentConsentTest {

    @Test
    public void noticeLinksToThePrivacyPolicy() {
        Application app = RuntimeEnvironment.getApplication();
        ParentConsentActivity activity = (ParentConsentActivity) account.Phone.open(new Intent(app, ParentConsentActivity.class));
        TextView text = activity.findViewById(com.coloros.melrelio.R.id.parent_consent_first_text);
        String shown = text.getText().toString();
        assertTrue(shown.contains(app.getString(com.coloros.melrelio.R.string.parent_consent_paragraph_1)));
        assertTrue(shown.contains(app.getString(com.coloros.melrelio.R.string.parent_consent_paragraph_29)));
        String heading7 = app.getString(com.coloros.melrelio.R.string.parent_consent_highlight_7);
        // the seventh heading is followed by its paragraph, not by itself again
        assertEquals(shown.indexOf(heading7), shown.lastIndexOf(heading7));

        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        // From OS 13.1 on (the stand-in reports OS 15) the v3 policy page is asked for, only inside this app.
        assertEquals("com.oplus.melrelio.action.announce.v3", opened.getAction());
        assertEquals(app.getPackageName(), opened.getPackage());
    }
}
