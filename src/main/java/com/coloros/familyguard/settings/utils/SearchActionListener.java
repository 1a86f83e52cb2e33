package com.coloros.familyguard.settings.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.support.widget.OppoTouchSearchView;

import java.util.List;

/**
 * Listener of the app list's letter index bar: touching a letter scrolls the list so that the
 * first row filed under that letter is at the top. The keys are the letters the list holds, each
 * with the adapter position of its first row at the same index; a letter the list does not hold
 * leaves the list where it is.
 */
public class SearchActionListener implements OppoTouchSearchView.TouchSearchActionListener {
    private final RecyclerView recyclerView;
    private final List<String> indexKeys;
    private final List<Integer> indexPositions;
    private final LinearLayoutManager layoutManager;

    public SearchActionListener(RecyclerView recyclerView, List<String> indexKeys,
            List<Integer> indexPositions, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.indexKeys = indexKeys;
        this.indexPositions = indexPositions;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onKey(CharSequence key) {
        scrollToKey(key);
    }

    @Override
    public void onLongKey(CharSequence key) {
        scrollToKey(key);
    }

    @Override
    public void onNameClick(CharSequence name) {
        scrollToKey(name);
    }

    private void scrollToKey(CharSequence key) {
        if (key == null || indexKeys == null || indexPositions == null) {
            return;
        }
        int index = indexKeys.indexOf(key.toString());
        if (index < 0 || index >= indexPositions.size()) {
            return;
        }
        recyclerView.stopScroll();
        layoutManager.scrollToPositionWithOffset(indexPositions.get(index), 0);
    }
}
