package sdk;

import static org.junit.Assert.assertEquals;

import com.coloros.timemanagement.model.WhiteListApp;

import app.util2.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app pickers' order (lists): English names by letter before Chinese names with the same pinyin
 *  initial, Chinese names by pinyin, names that start with digits last, by their number. */
@RunWith(RobolectricTestRunner.class)
public class PinyinSortTest {
    @Test
    public void appNamesSortByLetterPinyinThenNumber() {
        List<WhiteListApp> apps = new ArrayList<>();
        for (String name : new String[] { "10 Go", "张三", "Lily", "2 Go", "李四", "Apple" }) {
            apps.add(new WhiteListApp("pkg." + apps.size(), name, null, false, false, '0'));
        }

        apps.sort(new PinyinComparator<>());

        List<String> names = new ArrayList<>();
        for (WhiteListApp app : apps) {
            names.add(app.getAppName());
        }
        assertEquals(List.of("Apple", "Lily", "李四", "张三", "2 Go", "10 Go"), names);
    }
}
