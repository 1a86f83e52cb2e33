// Stand-in for the COUI widget kit's button-group entry: one button of a group, the layout specs
// registered for it per column count (none in this stand-in), and its text width for a column count.
package text;

import android.content.res.Configuration;
import android.view.View;

import buttonlayout.ButtonLayoutSpec;

import com.garberex.appcompat.button.COUIButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButtonGroupItem {
    private final COUIButton button;
    private final Map<Integer, List<ButtonLayoutSpec>> columnLayouts = new HashMap<>();
    private int columns = 1;

    public ButtonGroupItem(COUIButton button, int mode) {
        this.button = button;
    }

    public View getView() {
        return button;
    }

    public Map<Integer, List<ButtonLayoutSpec>> getColumnLayouts() {
        return columnLayouts;
    }

    /** Caps the button's width at its share of the group's row: the parent's width over [columns]. */
    public void setTextWidth(int columns) {
        this.columns = columns;
        View parent = (View) button.getParent();
        if (parent != null && parent.getWidth() > 0 && columns > 0) {
            button.setMaxWidth(parent.getWidth() / columns);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        setTextWidth(columns);
    }

    public void release() {
        button.setOnTextChangeListener(null);
        columnLayouts.clear();
    }
}
