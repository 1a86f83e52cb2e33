package com.coloros.melrelio.album.viewmodel;

import dagger.internal.Factory;

/**
 * Key of AlbumListViewModel in the view-model map: its binary class name.
 */
public final class AlbumListViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "com.coloros.melrelio.album.viewmodel.AlbumListViewModel";
  }
}
