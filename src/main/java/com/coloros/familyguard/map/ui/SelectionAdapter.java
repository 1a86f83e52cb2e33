package com.coloros.familyguard.map.ui;

/**
 * The adapter of a TouchSelectListView: a touch at a row's tick selects it, a drag on from there the rows it passes.
 */
public interface SelectionAdapter {
    void select(int position);

    void dragSelect(int position);
}
