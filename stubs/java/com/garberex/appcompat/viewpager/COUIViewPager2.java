// Stand-in for the COUI widget kit's pager (a ViewPager2 the kit re-implements, since ViewPager2 is
// final): a view group whose only child is a RecyclerView of full-size pages that snap one at a
// time. It takes ViewPager2's page transformers and page change callbacks; n = setCurrentItem,
// k = registerOnPageChangeCallback, h = laid out right to left.
package com.garberex.appcompat.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class COUIViewPager2 extends ViewGroup {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private ViewPager2.PageTransformer pageTransformer;
    private int currentItem;
    private int offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean userInputEnabled = true;

    public COUIViewPager2(Context context) {
        this(context, null);
    }

    public COUIViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context) {
            // As ViewPager2: with user input off the pages are not swiped (their own views still
            // get touches), while setCurrentItem still scrolls.
            @Override
            public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
                return userInputEnabled && super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(android.view.MotionEvent e) {
                return userInputEnabled && super.onTouchEvent(e);
            }
        };
        recyclerView.setId(View.generateViewId());
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                scrollState = newState;
                for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                    c.onPageScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                dispatchScrolled();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
        // Pages are not checked for filling the pager here, unlike ViewPager2, which throws
        // IllegalStateException when a page's layout params are not match_parent both ways.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int w = Math.max(recyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int h = Math.max(recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (changed) {
            layoutManager.scrollToPositionWithOffset(currentItem, 0);
        }
    }

    private int pageSize() {
        return layoutManager.getOrientation() == RecyclerView.HORIZONTAL
                ? recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
                : recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
    }

    private float pageOffsetOf(View child) {
        int size = pageSize();
        if (size <= 0) {
            return 0f;
        }
        int start;
        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            start = h() ? recyclerView.getWidth() - recyclerView.getPaddingRight() - child.getRight()
                    : child.getLeft() - recyclerView.getPaddingLeft();
        } else {
            start = child.getTop() - recyclerView.getPaddingTop();
        }
        return (float) start / size;
    }

    private void dispatchScrolled() {
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = first == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(first);
        if (firstView != null) {
            float offset = -pageOffsetOf(firstView);
            int px = Math.round(offset * pageSize());
            for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                c.onPageScrolled(first, offset, px);
            }
        }
        if (pageTransformer != null) {
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View child = layoutManager.getChildAt(i);
                pageTransformer.transformPage(child, pageOffsetOf(child));
            }
        }
    }

    private void updateCurrentItem() {
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            pos = layoutManager.findFirstVisibleItemPosition();
        }
        if (pos != RecyclerView.NO_POSITION && pos != currentItem) {
            currentItem = pos;
            for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                c.onPageSelected(pos);
            }
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // No observer keeps currentItem in range when the adapter's data changes later, unlike
        // ViewPager2, which registers one and updates the current item.
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        if (adapter != null && adapter.getItemCount() > 0) {
            for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                c.onPageSelected(0);
            }
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        currentItem = item;
        for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
            c.onPageSelected(item);
        }
        if (smoothScroll) {
            // The smooth scroll covers the whole distance, unlike ViewPager2, which for a jump of
            // more than three pages first jumps to three pages short of the target.
            recyclerView.smoothScrollToPosition(item);
        } else {
            layoutManager.scrollToPositionWithOffset(item, 0);
        }
    }

    /** setCurrentItem(item, smoothScroll). */
    public void n(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    /**
     * Any limit is taken and it only sizes the view cache, unlike ViewPager2, which throws
     * IllegalArgumentException below 1 (other than OFFSCREEN_PAGE_LIMIT_DEFAULT) and lays out that
     * many extra pages on each side.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        recyclerView.setItemViewCacheSize(Math.max(2, limit * 2));
    }

    /**
     * The RecyclerView's item animator stays on, unlike ViewPager2, which turns it off while a
     * transformer is set.
     */
    public void setPageTransformer(ViewPager2.PageTransformer transformer) {
        pageTransformer = transformer;
        recyclerView.post(this::dispatchScrolled);
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    /** registerOnPageChangeCallback. */
    public void k(ViewPager2.OnPageChangeCallback callback) {
        registerOnPageChangeCallback(callback);
    }

    public void unregisterOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Whether pages run right to left (horizontal pager in a right-to-left layout). */
    public boolean h() {
        return layoutManager.getOrientation() == RecyclerView.HORIZONTAL && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Whether the user may swipe between pages (ViewPager2's user input switch). */
    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }
}
