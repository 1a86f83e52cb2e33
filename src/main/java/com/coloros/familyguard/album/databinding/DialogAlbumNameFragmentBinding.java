/*
 * Binds the dialog layout R.layout.dialog_album_name_fragment: inflate creates the tree, and bind
 * resolves its two required children, a title TextView and an ErrorHintEditTextView. Instead of
 * nested ifs, bind uses a labeled block that any failed lookup breaks out of. That leads to a
 * NullPointerException naming the missing view's id.
 */
package com.coloros.familyguard.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coloros.familyguard.album.R;
import com.coloros.melrelio.common.widget.ErrorHintEditTextView;

/**
 * Layout binding of album name dialog fragment (res/layout/dialog_album_name_fragment.xml: the title and the
 * name input that AlbumNameDialogFragment binds)
 */
public final class DialogAlbumNameFragmentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final ErrorHintEditTextView nameInputView;

    /**
     * Private so that only bind creates instances, after both lookups have succeeded.
     */
    private DialogAlbumNameFragmentBinding(@NonNull ConstraintLayout root, @NonNull TextView title,
            @NonNull ErrorHintEditTextView nameInputView) {
        this.root = root;
        this.title = title;
        this.nameInputView = nameInputView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogAlbumNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlbumNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only; attaching happens below, so the returned
        // root is the layout's own root.
        View root = inflater.inflate(R.layout.dialog_album_name_fragment, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAlbumNameFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Any break leaves this block with id set to the view that was not found; the normal path
        // returns from inside it.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.name_input_view;
            ErrorHintEditTextView nameInputView = ViewBindings.findChildViewById(rootView, id);
            if (nameInputView == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // is of another type.
            return new DialogAlbumNameFragmentBinding((ConstraintLayout) rootView, title, nameInputView);
        }
        // For example, if the title is present but the input is absent, id is R.id.name_input_view
        // here, and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
