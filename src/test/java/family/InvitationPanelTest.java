package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.account.entity.InviteBean;
import com.coloros.melrelio.login.invite.InviteListPanelFragment;
import com.coloros.melrelio.login.viewmodel.LoginViewModel;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

import app.resources2.ViewIds;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * M3: the invitation panel of the sign-in screen lists the families that invited the user; accepting one joins it,
 * refusing one drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationPanelTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
        FamilyEndpoints.account(server, "parent-2", "Dan", "13800000009");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Two families invite child-1's number; returns the invitations as the sign-in screen fetched them. */
    private static ArrayList<InviteBean> invitedTwice(String child, String mobile) throws Exception {
        FamilySession.signIn("parent-1");
        FamilySession.createFamily(server, "parent-1", "The Smiths");
        FamilySession.invite(mobile);
        FamilySession.signIn("parent-2");
        FamilySession.createFamily(server, "parent-2", "The Joneses");
        FamilySession.invite(mobile);
        FamilySession.signIn(child);
        LoginViewModel model = FamilySession.loginViewModel();
        model.getInviteList();
        FamilySession.until(() -> model.getInvitesList().getValue() != null);
        return model.getInvitesList().getValue();
    }

    /** The panel as the sign-in screen puts it up for a list of invitations; returns its list. */
    private static RecyclerView showPanel(String user, ArrayList<InviteBean> invitations) throws Exception {
        SingletonRepository.Companion.getInstance().saveUserToken(user);
        FragmentActivity signIn = Robolectric.buildActivity(NewLoginActivity.class, new Intent()).setup().get();
        COUIBottomSheetDialogFragment sheet = new COUIBottomSheetDialogFragment();
        InviteListPanelFragment panel = new InviteListPanelFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("invite_list", invitations);
        panel.setArguments(arguments);
        sheet.setMainPanelFragment(panel);
        sheet.show(signIn.getSupportFragmentManager(), "bottom sheet");
        RecyclerView[] list = new RecyclerView[1];
        FamilySession.until(() -> sheet.getDialog() != null
                && (list[0] = sheet.getDialog().findViewById(ViewIds.recyclerView)) != null
                && list[0].getAdapter() != null && list[0].getChildCount() == invitations.size() + 1);
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 2000);
        return list[0];
    }

    private static View row(RecyclerView list, String inviter) {
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (inviter.equals(((TextView) row.findViewById(ViewIds.itemDetailText)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no invitation from " + inviter);
    }

    @Test
    public void acceptingAnInvitationJoinsThatFamily() throws Exception {
        ArrayList<InviteBean> invitations = invitedTwice("child-1", "13800000002");
        long smiths = FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong();
        RecyclerView list = showPanel("child-1", invitations);

        row(list, "Ann").findViewById(ViewIds.itemTitleText).performClick();
        FamilySession.until(() -> FamilyEndpoints.familyOf(server, "child-1") != null);

        assertEquals(smiths, FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong());
        // The accepted family leaves the list; with one invitation left the panel closes.
        FamilySession.until(() -> !list.isAttachedToWindow());
        assertFalse(list.isAttachedToWindow());
    }

    @Test
    public void refusingAnInvitationDropsIt() throws Exception {
        FamilyEndpoints.account(server, "child-3", "Eve", "13800000007");
        ArrayList<InviteBean> invitations = invitedTwice("child-3", "13800000007");
        RecyclerView list = showPanel("child-3", invitations);

        row(list, "Dan").findViewById(ViewIds.itemStatusText).performClick();
        FamilySession.until(() -> server.requests().contains("POST /core/family-group/v1/member/ignore-invite"));
        FamilySession.signIn("child-3");
        LoginViewModel model = FamilySession.loginViewModel();
        model.getInviteList();
        FamilySession.until(() -> model.getInvitesList().getValue() != null);

        assertEquals(1, model.getInvitesList().getValue().size());
        assertEquals("Ann", model.getInvitesList().getValue().get(0).getUserName());
        assertNull(FamilyEndpoints.familyOf(server, "child-3"));
    }
}
