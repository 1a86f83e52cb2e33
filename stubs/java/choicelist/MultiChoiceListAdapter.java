package choicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Stand-in for the UI kit's multiple-choice list adapter: rows of a list dialog that each carry a
 * check box; a tap toggles the row, and once the limit of checked rows is reached a further check
 * is refused and the limit listener is told.
 */
public class MultiChoiceListAdapter extends BaseAdapter {
    /** Told when a row can't be checked because the limit is reached. */
    public interface OnSelectLimitListener {
        void onSelectLimit();
    }

    private final Context context;
    private final int layoutId;
    private final CharSequence[] items;
    private final CharSequence[] summaries;
    private final boolean[] checks;
    private final boolean[] disabled;
    private final boolean limited;
    private final int maxChecked;
    private OnSelectLimitListener limitListener;

    public MultiChoiceListAdapter(Context context, int layoutId, CharSequence[] items, CharSequence[] summaries,
            boolean[] checks, boolean[] disabled, boolean limited, int maxChecked) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.summaries = summaries;
        this.checks = checks != null ? checks : new boolean[items.length];
        this.disabled = disabled;
        this.limited = limited;
        this.maxChecked = maxChecked;
    }

    public void setOnSelectLimitListener(OnSelectLimitListener listener) {
        limitListener = listener;
    }

    /** The check state of each row, in the order of the items. */
    public boolean[] checkedStates() {
        return checks;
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
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        TextView title = row.findViewById(android.R.id.text1);
        if (title != null) {
            title.setText(items[position]);
        }
        TextView summary = row.findViewById(com.coloros.melrelio.R.id.summary_text2);
        if (summary != null) {
            boolean hasSummary = summaries != null && position < summaries.length && summaries[position] != null;
            summary.setVisibility(hasSummary ? View.VISIBLE : View.GONE);
            if (hasSummary) {
                summary.setText(summaries[position]);
            }
        }
        View check = row.findViewById(com.coloros.melrelio.R.id.checkbox);
        if (check instanceof CompoundButton) {
            ((CompoundButton) check).setChecked(checks[position]);
        }
        boolean enabled = disabled == null || position >= disabled.length || !disabled[position];
        row.setEnabled(enabled);
        row.setOnClickListener(v -> toggle(position));
        return row;
    }

    private void toggle(int position) {
        if (!checks[position] && limited && checkedCount() >= maxChecked) {
            if (limitListener != null) {
                limitListener.onSelectLimit();
            }
            return;
        }
        checks[position] = !checks[position];
        notifyDataSetChanged();
    }

    private int checkedCount() {
        int count = 0;
        for (boolean checked : checks) {
            if (checked) {
                count++;
            }
        }
        return count;
    }
}
