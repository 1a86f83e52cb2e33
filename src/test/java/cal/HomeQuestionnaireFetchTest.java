/*
 * Checks that the home screen's questionnaire card renders a space served by the test server, and
 * that the page it opens handles back within its own history. homeWith clears the server's spaces
 * table and adds a single card. The card's content JSON carries a description, two buttons, a link
 * and a background image written to a temp file; homeWith then opens the family home. Each test
 * sets a Simplified Chinese default locale around its body, matching the zh-CN keys of the card's
 * texts and the zh-rCN qualifier, and restores the old locale in finally. The first test inspects
 * the card; the second taps Rate and presses back on the opened page.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import account.Phone;

import com.coloros.melrelio.home.HomeActivity;
import com.google.gson.JsonObject;
import com.oplus.questionnaire.CdpH5Activity;
import com.oplus.questionnaire.CdpView;
import com.oplus.questionnaire.UserSkillApiBridge;

import common.ServerSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AppServer;
import server.QuestionnaireEndpoints;

/**
 * On the phone: the home screen's questionnaire card fetches the spaces the questionnaire server offers and shows
 * the one to show (its text and its two buttons, once its picture is in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp-xxhdpi")
public class HomeQuestionnaireFetchTest {
    /**
     * Base64 image bytes that homeWith decodes into the temp file the card's picture entry points
     * at.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * The card's link; the second test expects the web view to load it and to be back on it after
     * the back press.
     */
    private static final String PAGE = "https://wj.example/week";
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void homeShowsTheServersQuestionnaire() throws Exception {
        // Saved so the finally block can restore the default even when an assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            HomeActivity home = homeWith("parent-1");

            // Phone.until retries the lookup until the description text is present on the laid-out
            // home.
            Phone.until(() -> Phone.text(CalendarSession.laidOut(home), "How was your week?") != null);
            View shown = Phone.text(home.getWindow().getDecorView(), "How was your week?");
            assertNotNull("no questionnaire on home", shown);
            // The card holds the one questionnaire's view (a new one replaces the old).
            while (!(shown instanceof CdpView)) {
                shown = (View) shown.getParent();
            }
            assertEquals(1, ((CdpView) shown).getChildCount());
            // Its buttons can be read: the app gives the card no colours of its own, so they keep the card's.
            for (String button : new String[] {"Later", "Rate"}) {
                // An alpha above zero means the button text is not fully transparent.
                assertTrue(button + " is invisible",
                        Color.alpha(Phone.text(home.getWindow().getDecorView(), button).getCurrentTextColor()) > 0);
            }
            // At least one request the server recorded must end in /space-data.
            assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/space-data")));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void backOnTheQuestionnairesSecondPageShowsItsFirst() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            HomeActivity home = homeWith("parent-2");
            Phone.until(() -> Phone.text(CalendarSession.laidOut(home), "Rate") != null);
            // Rate is the card's btnJump entry; tapping it starts the page activity that
            // Phone.next returns.
            Phone.text(home.getWindow().getDecorView(), "Rate").performClick();
            CdpH5Activity page = Phone.next(home, CdpH5Activity.class);
            ViewGroup content = page.findViewById(com.customer.feedback.sdk.R.id.content);
            // The content view's last child is taken as the page's web view.
            WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
            assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
            // the page colours the bars in CSS shorthand, then goes on to its second part
            ((UserSkillApiBridge) shadowOf(web).getJavascriptInterface("userSkillNativeApiBridge"))
                    .setStatusBarBackgroundColor("#fff");
            // Two history entries, the page and its second part, give back an earlier entry to
            // return to.
            shadowOf(web).pushEntryToHistory(PAGE);
            shadowOf(web).pushEntryToHistory(PAGE + "#2");
            // Down then up, as a real press delivers; back must step to the earlier entry instead
            // of finishing the activity.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse("back closed the questionnaire", page.isFinishing());
            assertEquals(PAGE, web.getOriginalUrl());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** [user]'s family home, the server offering one questionnaire card that links to [PAGE]. */
    private static HomeActivity homeWith(String user) throws Exception {
        // The family is set up for the given user before the space is stored, so each test can use
        // its own user.
        Phone.family(server, user, "The Smiths");
        // A fresh temp file per call; its file URI becomes the image_bg picture URL in the content
        // below.
        File icon = File.createTempFile("space-icon", ".png");
        Files.write(icon.toPath(), Base64.getDecoder().decode(PNG));
        JsonObject space = new JsonObject();
        space.addProperty("serviceId", 8);
        space.addProperty("moduleId", "030301");
        space.addProperty("timestamp", "2026-12-16 08:00:00");
        space.addProperty("version", 1);
        space.addProperty("spaceType", "card");
        space.addProperty("spaceCode", "home");
        space.addProperty("priority", 1);
        // contentInfo is a JSON string nested inside the space: a Banner2 with link type 1, the
        // three texts desc, btnClose and btnJump keyed zh-CN, and one background image.
        space.addProperty("contentInfo", "{\"type\":\"Banner2\",\"linkType\":1,\"linkUrl\":\"" + PAGE + "\","
                + "\"textInfoList\":[{\"type\":\"desc\",\"text\":"
                + "{\"zh-CN\":\"How was your week?\"}},{\"type\":\"btnClose\",\"text\":{\"zh-CN\":\"Later\"}},"
                + "{\"type\":\"btnJump\",\"text\":{\"zh-CN\":\"Rate\"}}],\"imageInfoList\":[{\"type\":\"image_bg\",\"picUrl\":\""
                + icon.toURI() + "\"}]}");
        space.addProperty("contentTypeId", 17);
        space.addProperty("antifatigueExposureMax", 3);
        space.addProperty("cornerRadius", 12);
        // Clearing first keeps exactly one space in the table, even though both tests call
        // homeWith against the same server.
        server.table(QuestionnaireEndpoints.SPACES).clear();
        server.table(QuestionnaireEndpoints.SPACES).add(space);
        return Phone.home(user, "Ann");
    }
}
