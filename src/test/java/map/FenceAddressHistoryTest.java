package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.help.Tip;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.map.guarded.data.SearchMapData;
import com.coloros.melrelio.map.vm.FenceEditViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking an address in the fence editor's search panel stores it in the search history the
 * panel lists; the history keeps the ten latest picks and drops the oldest.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceAddressHistoryTest {

    @Test
    public void theHistoryKeepsTheTenLatestPickedAddresses() throws Exception {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        FenceEditViewModel viewModel = new FenceEditViewModel();
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            SearchMapData picked = new SearchMapData();
            picked.setSearchName("Place " + i);
            picked.setSearchDistrict("District");
            picked.setLatitude(31.2);
            picked.setLongitude(121.5 + i / 1000.0);
            // As the search panel does on a tip click; the next pick waits until the listed history shows this
            // one (one click at a time: each pick's history query runs off the database thread).
            viewModel.deleteOldData();
            viewModel.insertData(picked, true);
            for (int wait = 0; wait < 250; wait++) {
                Thread.sleep(20);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                List<Tip> tips = viewModel.getSearchTipsLiveData().getValue();
                names.clear();
                if (tips != null) {
                    for (Tip tip : tips) {
                        names.add(tip.getName());
                    }
                }
                if (names.contains("Place " + i)) {
                    break;
                }
            }
        }
        assertEquals(10, names.size());
        assertFalse(names.contains("Place 1"));
        assertTrue(names.contains("Place 2"));
        assertTrue(names.contains("Place 11"));
    }
}
