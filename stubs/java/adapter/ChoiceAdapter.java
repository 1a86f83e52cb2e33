// Stand-in for the widget kit's choice-list adapter (adapter.ChoiceAdapter): the rows of a list
// dialog, each an icon (a drawable resource, 0 for none) beside its text, paired by index.
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ChoiceAdapter extends BaseAdapter {
    private final Context context;
    private final CharSequence[] items;
    private final int[] icons;

    public ChoiceAdapter(Context context, CharSequence[] items, int[] icons) {
        this.context = context;
        this.items = items == null ? new CharSequence[0] : items;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setText(items[position]);
        int icon = icons != null && position < icons.length ? icons[position] : 0;
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        return row;
    }
}
