/*
 * Builds the selection adapter over three members and calls its toggle and range methods directly,
 * checking the selected count after each step. Adapter positions run one ahead of the member list:
 * position 1 holds the first member added, and positions 2 and 3 hold the next two.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.coloros.melrelio.groupmanager.item.DragSelectRecyclerAdapter;
import com.coloros.melrelio.home.net.response.HomeDataResponse;
import com.coloros.melrelio.utils.DemoFamilyData;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rule: on the member-management list neither the invite header (row 0) nor the first member
 * row (the administrator's own) can be picked for removal; other rows toggle, a drag range that
 * starts on the first member is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSelectionRuleTest {

    @Test
    public void headerAndOwnRowAreNeverSelected() {
        ArrayList<HomeDataResponse.FamilyMemberVO> members = new ArrayList<>();
        members.add(DemoFamilyData.INSTANCE.getSelfFamilyVO());
        members.add(DemoFamilyData.INSTANCE.getFatherFamilyVO());
        members.add(DemoFamilyData.INSTANCE.getMotherFamilyVO());
        // The callback reports selection as always on, so each toggle is taken as a selection
        // change. The click listeners do nothing, and the unconfined dispatcher starts any
        // coroutine work on the calling thread.
        DragSelectRecyclerAdapter adapter = new DragSelectRecyclerAdapter(members,
                new DragSelectRecyclerAdapter.SelectionCallback() {
                    @Override public void onSelectionRemoving(ArrayList<Integer> removed) { }
                    @Override public boolean isSelecting() { return true; }
                },
                CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), true,
                new DragSelectRecyclerAdapter.ItemClickListener() {
                    @Override public void onHeaderClick() { }
                    @Override public void onItemClick(View itemView, int position, int x, int y) { }
                });

        adapter.toggleSelection(0);
        adapter.toggleSelection(1);
        assertEquals(0, adapter.getSelectedCount());

        adapter.toggleSelection(2);
        assertTrue(adapter.isSelected(2));
        // Position 2 maps to the second member added, which shows the one-row offset: list index =
        // position - 1.
        assertEquals(DemoFamilyData.INSTANCE.getFatherFamilyVO(), adapter.getSelectedMembers().get(0));
        adapter.toggleSelection(2);
        assertFalse(adapter.isSelected(2));

        // The range 1 to 3 starts on the first member row, so the whole range is dropped rather
        // than trimmed to 2 and 3.
        adapter.selectRange(1, 3, true);
        assertEquals(0, adapter.getSelectedCount());
        adapter.selectRange(2, 3, true);
        // Starting at 2, positions 2 and 3 both become selected, giving a count of 2, so the range
        // end is inclusive.
        assertEquals(2, adapter.getSelectedCount());
    }
}
