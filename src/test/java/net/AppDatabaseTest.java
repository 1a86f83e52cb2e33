package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.RobolectricTestRunner;

/** The app database (schema as the entities declare it, checked by Room at open) and its member rules. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private static FamilyMemberOV member(String userId, String familyId, boolean self) {
        return new FamilyMemberOV(userId, null, 0, "UNKNOWN", false, null, null, null, "ok", familyId, self,
                null, 0, 0, "");
    }

    @Test
    public void replacingAFamilysMembersLeavesOtherFamiliesAndFindsTheSelfRow() {
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        db.getFamilyMemberDao().insertMembers(Arrays.asList(member("a", "1", true), member("b", "1", false),
                member("c", "2", false)));
        db.getFamilyMemberDao().replaceMembers("1", Arrays.asList(member("d", "1", false)));
        List<FamilyMemberOV> family1 = db.getFamilyMemberDao().findMembers("1");
        assertEquals(1, family1.size());
        assertEquals("d", family1.get(0).getUserId());
        assertEquals(1, db.getFamilyMemberDao().findMembers("2").size());
        assertNull(db.getFamilyMemberDao().findSelfMember("1"));
        db.getFamilyMemberDao().runInTransaction();
        assertNull(db.getFamilyMemberDao().findByUserId("plk-201910"));
    }

    @Test
    public void updatingACardThatIsNotStoredInsertsNothing() {
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        db.getCardMemberDao().update(new CardMemberInfo("w1", "u1", "Ann", null, "7", 1, 1));
        assertEquals(0, db.getCardMemberDao().getAll().size());
        db.getCardMemberDao().insert(new CardMemberInfo("w1", "u1", "Ann", null, "7", 1, 1));
        db.getCardMemberDao().update(new CardMemberInfo("w1", "u2", "Bo", null, "7", 0, 1));
        assertEquals("u2", db.getCardMemberDao().findByCardCode("w1").getUserId());
    }
}
