package map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.FenceSetRepo;
import com.coloros.melrelio.map.data.MixFenceData;
import com.coloros.melrelio.map.vm.NewFenceSetViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rule: the fence list's "all selected" state holds only when every fence row is selected; the
 * leading "add" row and the trailing "more" row don't count.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceSelectionRuleTest {

    private static final FenceSetRepo NO_SERVER = new FenceSetRepo() {
        @Override public Object fetchFenceFromNet2(String userId, Continuation cont) { return new ArrayList<>(); }
        @Override public Object deleteSelectedFence(List<String> ids, String userId, Continuation<? super List<String>> cont) { return new ArrayList<>(); }
        @Override public Object fetchMapImageByFenceData(String userId, FenceSetData data, Continuation cont) { return ""; }
    };

    private static MixFenceData fence(int netId) {
        FenceSetData data = new FenceSetData();
        data.setNetId(netId);
        return new MixFenceData(2, data, "child-1", "", new androidx.databinding.ObservableBoolean(false));
    }

    @Test
    public void allSelectedOnlyWhenEveryFenceRowIsSelected() {
        NewFenceSetViewModel viewModel = new NewFenceSetViewModel(RuntimeEnvironment.getApplication(), NO_SERVER);
        List<MixFenceData> rows = new ArrayList<>();
        rows.add(new MixFenceData(1, new FenceSetData(), "", "", new androidx.databinding.ObservableBoolean(false)));
        rows.add(fence(11));
        rows.add(fence(12));
        rows.add(new MixFenceData(3, new FenceSetData(), "", "", new androidx.databinding.ObservableBoolean(false)));
        viewModel.getFenceList().setValue(rows);

        viewModel.selectFence("11");
        assertFalse(viewModel.getShowAllSelected().getValue());
        viewModel.selectFence("12");
        assertTrue(viewModel.getShowAllSelected().getValue());
        viewModel.deselectFence("11");
        assertFalse(viewModel.getShowAllSelected().getValue());
    }
}
