// Stand-in for the COUI widget kit's fragment pager adapter (for COUIViewPager2): each page is a
// container into which the fragment made by createFragment(position) is put when the page is
// attached; a fragment is kept per item id until its page is recycled.
package com.garberex.appcompat.viewpager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

public abstract class COUIFragmentStateAdapter extends RecyclerView.Adapter<COUIFragmentStateAdapter.FragmentViewHolder> {

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        FragmentViewHolder(FrameLayout container) {
            super(container);
        }

        FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }
    }

    private final FragmentManager fragmentManager;
    private final Lifecycle lifecycle;
    private final LongSparseArray<Fragment> fragments = new LongSparseArray<>();

    public COUIFragmentStateAdapter(@NonNull FragmentActivity activity) {
        this(activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    public COUIFragmentStateAdapter(@NonNull Fragment fragment) {
        this(fragment.getChildFragmentManager(), fragment.getLifecycle());
    }

    public COUIFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        super.setHasStableIds(true);
    }

    @NonNull
    public abstract Fragment createFragment(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether an item id stands for one of the current items. */
    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
    }

    @NonNull
    @Override
    public final FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }

    @Override
    public final void onBindViewHolder(@NonNull FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        if (fragments.get(itemId) == null) {
            fragments.put(itemId, createFragment(position));
        }
        if (holder.itemView.isAttachedToWindow()) {
            placeFragment(holder);
        }
        removeStaleFragments();
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull FragmentViewHolder holder) {
        placeFragment(holder);
    }

    @Override
    public final void onViewRecycled(@NonNull FragmentViewHolder holder) {
        // A recycled page's fragment is removed and forgotten without its state being saved, so a
        // page bound again gets a new fragment from createFragment; AndroidX's
        // FragmentStateAdapter instead saves the fragment's state and hands it to the new
        // instance.
        long itemId = holder.getItemId();
        Fragment f = fragments.get(itemId);
        if (f != null) {
            fragments.remove(itemId);
            if (f.isAdded() && !fragmentManager.isDestroyed()) {
                commit(fragmentManager.beginTransaction().remove(f));
            }
        }
        holder.getContainer().removeAllViews();
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull FragmentViewHolder holder) {
        return true;
    }

    private void placeFragment(FragmentViewHolder holder) {
        long itemId = holder.getItemId();
        int position = holder.getBindingAdapterPosition();
        Fragment f = fragments.get(itemId);
        if (f == null) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            f = createFragment(position);
            fragments.put(itemId, f);
        }
        FrameLayout container = holder.getContainer();
        if (f.isAdded()) {
            View view = f.getView();
            if (view != null && view.getParent() != container) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.removeAllViews();
                container.addView(view);
            }
            return;
        }
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()
                || !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        // The fragment is added with no maximum lifecycle set, so every attached page's fragment
        // is resumed along with the host; AndroidX's FragmentStateAdapter keeps all but the
        // current page at STARTED.
        commit(fragmentManager.beginTransaction().add(container.getId(), f, "f" + itemId));
    }

    private void removeStaleFragments() {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            long id = fragments.keyAt(i);
            if (!containsItem(id)) {
                Fragment f = fragments.valueAt(i);
                fragments.removeAt(i);
                if (f.isAdded() && !fragmentManager.isDestroyed()) {
                    commit(fragmentManager.beginTransaction().remove(f));
                }
            }
        }
    }

    private static void commit(androidx.fragment.app.FragmentTransaction transaction) {
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        throw new UnsupportedOperationException("Stable ids are required by the fragment pager adapter.");
    }
}
