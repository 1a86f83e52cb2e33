// Stand-in for the COUI widget kit's animated search bar: a search view with a functional (cancel)
// button beside it. State 0 is normal (no cancel button, no focus), state 1 is editing (cancel button
// shown, field focused, keyboard up); O(state) / N(state) change it, listeners are told of each
// change, the cancel button returns to state 0 unless a cancel listener (v_2) handles the tap.
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class COUISearchViewAnimate extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;

    /** Told when the search state changes. */
    public interface OnStateChangeListener {
        void onStateChange(int oldState, int newState);
    }

    /** Told when the cancel button is tapped; true means handled (the state is then left as is). */
    public interface v_2 {
        default boolean onClickCancel() {
            return false;
        }
    }

    private final COUISearchView searchView;
    private final Button functionalButton;
    private final List<OnStateChangeListener> stateListeners = new ArrayList<>();
    private final List<v_2> cancelListeners = new ArrayList<>();
    private int searchState = STATE_NORMAL;
    private View toolbar;
    private MenuItem menuItem;

    public COUISearchViewAnimate(Context context) {
        this(context, null);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchView = new COUISearchView(context);
        addView(searchView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        functionalButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        functionalButton.setText(android.R.string.cancel);
        functionalButton.setVisibility(GONE);
        addView(functionalButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        functionalButton.setOnClickListener(v -> {
            boolean handled = false;
            for (v_2 l : new ArrayList<>(cancelListeners)) {
                handled |= l.onClickCancel();
            }
            if (!handled) {
                O(STATE_NORMAL);
            }
        });
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && searchState == STATE_NORMAL) {
                O(STATE_EDIT);
            }
        });
    }

    public COUISearchView getSearchView() {
        return searchView;
    }

    public Button getFunctionalButton() {
        return functionalButton;
    }

    public int getSearchState() {
        return searchState;
    }

    /** Changes the state (with the kit's animation; here at once). */
    public void O(int state) {
        N(state);
    }

    /** Changes the state at once. */
    public void N(int state) {
        if (state == searchState) {
            return;
        }
        int old = searchState;
        searchState = state;
        applyFieldFocusability();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (state == STATE_EDIT) {
            functionalButton.setVisibility(VISIBLE);
            searchView.getSearchAutoComplete().requestFocus();
            if (imm != null) {
                imm.showSoftInput(searchView.getSearchAutoComplete(), 0);
            }
        } else {
            functionalButton.setVisibility(GONE);
            searchView.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        if (toolbar != null && menuItem == null) {
            toolbar.setVisibility(state == STATE_EDIT ? GONE : VISIBLE);
        }
        for (OnStateChangeListener l : new ArrayList<>(stateListeners)) {
            l.onStateChange(old, state);
        }
    }

    private boolean tapToEdit;

    /** Whether the bar animates its parts when the state changes. */
    public void setIconCanAnimate(boolean canAnimate) {
        setLayoutTransition(canAnimate ? new android.animation.LayoutTransition() : null);
    }

    /**
     * In the normal state the text field takes no focus, so a tap on the bar reaches the bar's own
     * click listener (which may switch to editing).
     */
    public void v0() {
        tapToEdit = true;
        applyFieldFocusability();
    }

    private void applyFieldFocusability() {
        if (tapToEdit) {
            boolean editing = searchState == STATE_EDIT;
            searchView.getSearchAutoComplete().setFocusable(editing);
            searchView.getSearchAutoComplete().setFocusableInTouchMode(editing);
            searchView.getSearchAutoComplete().setClickable(editing);
        }
    }

    /** Back to the normal state at once. */
    public void U() {
        N(STATE_NORMAL);
    }

    /** Goes into the editing state. */
    public void y0() {
        O(STATE_EDIT);
    }

    /** Re-reads the theme's colours (after a night-mode change). */
    public void s0() {
        searchView.invalidate();
        functionalButton.invalidate();
        invalidate();
    }

    /** Shows the search bar as the menu item's action view, in the toolbar (hidden while editing without an item). */
    public void u0(View toolbar, int gravity, MenuItem menuItem) {
        this.toolbar = toolbar;
        this.menuItem = menuItem;
        setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setQueryHint(CharSequence hint) {
        searchView.setQueryHint(hint);
    }

    public void addOnStateChangeListener(OnStateChangeListener l) {
        stateListeners.add(l);
    }

    public void addOnCancelButtonClickListener(v_2 l) {
        cancelListeners.add(l);
    }
}
