// Stand-in for the widget kit's choice-list adapter (adapter.ChoiceAdapter): the rows of a list
// dialog, each text with its row style (a style resource, 0 for none; the callers hand the kit's
// option style from CommonStyleRes), paired by index.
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
    private final int[] styles;

    public ChoiceAdapter(Context context, CharSequence[] items, int[] styles) {
        this.context = context;
        this.items = items == null ? new CharSequence[0] : items;
        this.styles = styles;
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
        row.setText(items[position]);
        int style = styles != null && position < styles.length ? styles[position] : 0;
        if (style != 0) {
            row.setTextAppearance(style);
        }
        return row;
    }
}
