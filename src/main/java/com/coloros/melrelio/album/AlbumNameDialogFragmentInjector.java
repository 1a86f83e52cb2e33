package com.coloros.melrelio.album;

/**
 * Hilt_AlbumNameDialogFragment.inject casts its generated component to this; FragmentBaseComponent
 * implements it.
 */
public interface AlbumNameDialogFragmentInjector {
  void inject(AlbumNameDialogFragment albumNameDialogFragment);
}
