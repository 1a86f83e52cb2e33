// Stand-in for the COUI widget kit's preference fragment with an app bar: the preference list under
// an AppBarLayout (id appbar_layout) holding a COUIToolbar (id toolbar) titled getTitle(); p() is
// getTitle under its obfuscated name. A page with an options menu (setHasOptionsMenu) gets it in this
// toolbar: on a window without an action bar the toolbar becomes the activity's action bar.
package com.garberex.appcompat.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class COUIPreferenceWithAppbarFragment extends COUIPreferenceFragment {

    private COUIToolbar toolbar;

    /** Title shown in the toolbar. */
    public abstract String getTitle();

    /** The kit's page brings no preferences of its own; subclasses add theirs. */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
    }

    public String p() {
        return getTitle();
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        CoordinatorLayout root = new CoordinatorLayout(inflater.getContext());
        AppBarLayout appBar = new AppBarLayout(inflater.getContext());
        appBar.setId(coui.support.appcompat.R.id.appbar_layout);
        toolbar = new COUIToolbar(inflater.getContext());
        toolbar.setId(coui.support.appcompat.R.id.toolbar);
        appBar.addView(toolbar, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        root.addView(list, lp);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(getTitle());
        if (hasOptionsMenu() && getActivity() instanceof AppCompatActivity
                && ((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }
}
