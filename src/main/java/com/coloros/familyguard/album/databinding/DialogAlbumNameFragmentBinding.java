package com.coloros.familyguard.album.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Layout binding of album name dialog fragment
 */
public final class DialogAlbumNameFragmentBinding implements ViewBinding {
    /**
     * Only the root is exposed; this binding keeps no references to child views.
     */
    @NonNull
    private ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
