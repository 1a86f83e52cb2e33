/*
 * Exposes a ConstraintLayout root through getRoot, the only member the ViewBinding interface
 * requires.
 */
package com.coloros.familyguard.album.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Layout binding of album name dialog
 */
public final class DialogAlbumNameBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
