// Stand-in part of the COUI widget kit's search view: an AppCompat SearchView, always expanded,
// that hands out its text field (getSearchAutoComplete).
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

public class COUISearchView extends SearchView {

    public COUISearchView(Context context) {
        this(context, null);
    }

    public COUISearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconifiedByDefault(false);
        setIconified(false);
    }

    public SearchAutoComplete getSearchAutoComplete() {
        return findViewById(androidx.appcompat.R.id.search_src_text);
    }
}
