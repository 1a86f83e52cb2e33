package base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BindableItem;

import com.coloros.melrelio.common.recyclerview.BindableViewHolder;
import com.coloros.melrelio.common.recyclerview.TypedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypedAdapterTest {
    private final StringBuilder notified = new StringBuilder();

    @Test
    public void sameSizeUpdateNotifiesOnlyChangedItemsOtherwiseAll() {
        TypedAdapter<String> adapter = new TypedAdapter<>(items("a", "b", "c"));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notified.append("all "); }
            @Override public void onItemRangeChanged(int start, int count) { notified.append(start).append(' '); }
            @Override public void onItemRangeChanged(int start, int count, Object payload) { onItemRangeChanged(start, count); }
        });
        adapter.updateData(items("a", "x", "c"));
        adapter.updateData(items("a", "x"));
        assertEquals("1 all ", notified.toString());
        assertEquals(2, adapter.getItemCount());
    }

    private static List<BindableItem<String>> items(String... values) {
        BindableItem<String>[] list = new Item[values.length];
        for (int i = 0; i < values.length; i++) {
            list[i] = new Item(values[i]);
        }
        return Arrays.asList(list);
    }

    private static class Item extends BindableItem<String> {
        Item(String value) {
            super(value);
        }

        @Override
        public BindableViewHolder<String> createViewHolder(ViewGroup parent) {
            return new BindableViewHolder<String>(new View(parent.getContext())) {
                @Override
                public void bind(String data) {
                }
            };
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }
}
