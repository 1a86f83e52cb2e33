package com.coloros.familyguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout: children are placed left to right and wrap onto a new line when the next one does
 * not fit the width. Measure and layout must split lines the same way, or children land outside
 * the measured height.
 */
public class TagFlowLayout extends ViewGroup {
    /**
     * -1 means no line limit. Children after the last allowed line are neither counted in the size
     * nor positioned.
     */
    private int maxLines = -1;
    private int currentLine = 0;
    private List<List<View>> lineViews = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // currentLine is a field shared with onLayout, so each pass restarts the count.
        currentLine = 1;

        // accumulated width of the current line
        int selfLayoutCount = 0;
        int selfLayoutHeight = 0;
        int selfLineHeight = 0;
        int selfLineWidth = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // measureChild leaves margins out, so they are added to each child's size by hand
            // below.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);

            // childview margin parameters
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();

            int childWidth = childAt.getMeasuredWidth()
                    + marginLayoutParams.getMarginStart()
                    + marginLayoutParams.getMarginEnd();
            int childHeight = childAt.getMeasuredHeight()
                    + marginLayoutParams.topMargin
                    + marginLayoutParams.bottomMargin;

            // accumulate childview width ,determine whether to wrap the line
            selfLayoutCount += childWidth;

            // A child that overflows starts the next line. Example: a width of 300 and three
            // children 120 wide give lines of 240 and 120, so selfLineWidth ends at 240.
            if (selfLayoutCount > selfWidth) {
                // A finished line's height is added when the wrap happens. The last line is added
                // at the final child.
                selfLayoutHeight = selfLayoutHeight + selfLineHeight;

                // reset width
                selfLayoutCount = childWidth;

                // wrap the line and add to total height. reset height for next line
                if (maxLines != -1) {
                    // enter a new line
                    currentLine++;
                    if (currentLine > maxLines) {
                        // Stopping here leaves the overflowing line out of the height, so the
                        // height covers exactly maxLines lines.
                        break;
                    }
                }
                // reset height
                selfLineHeight = childHeight;
            } else {
                // selfLineHeight average ,the height of current rows is equal to the maximum height of child view
                selfLineHeight = Math.max(selfLineHeight, childHeight);
            }

            selfLineWidth = Math.max(selfLineWidth, selfLayoutCount);

            // if it is the last one, add it to the line height
            if (i == childCount - 1) {
                selfLayoutHeight = selfLayoutHeight + selfLineHeight;
            }
        }

        // check whether the width mode and height mode are equal to MeasureSpec.EXACTLY
        // otherwise, use the current width and height
        selfWidth = (selfWidthMode == MeasureSpec.EXACTLY) ? selfWidth : selfLineWidth;
        // Under AT_MOST or UNSPECIFIED the content size is used. With no children, both width and
        // height are 0.
        selfHeight = (selfHeightMode == MeasureSpec.EXACTLY) ? selfHeight : selfLayoutHeight;

        // store everything
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // initialize lineViews,lineHeights
        lineViews.clear();
        // Both lists are fields reused across passes, so they must be emptied first.
        lineHeights.clear();

        // get layout width
        int selfWidth = getWidth();

        currentLine = 1;

        int selfLineWidth = 0;
        int selfLineHeight = 0;
        List<View> viewList = new ArrayList<>();

        int selfChildCount = getChildCount();
        for (int i = 0; i < selfChildCount; i++) {
            View childAt = getChildAt(i);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt
                    .getLayoutParams();

            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            // need to increase the margin width
            if (selfLineWidth + childWidth
                    + marginLayoutParams.getMarginStart()
                    + marginLayoutParams.getMarginEnd() > selfWidth) {
                if (maxLines != -1) {
                    // enter a new line
                    currentLine++;
                    if (currentLine > maxLines) {
                        // Breaking keeps the current line, which is added after the loop. Later
                        // children never get layout() called.
                        break;
                    }
                }

                // record the current line height
                lineHeights.add(selfLineHeight);
                // record the views in the current line
                lineViews.add(viewList);

                // reset temporary variables
                selfLineWidth = 0;
                selfLineHeight = childHeight
                        + marginLayoutParams.topMargin
                        + marginLayoutParams.bottomMargin;

                viewList = new ArrayList<>();
            }

            selfLineWidth = selfLineWidth
                    + childWidth
                    + marginLayoutParams.getMarginStart()
                    + marginLayoutParams.getMarginEnd();

            selfLineHeight = Math.max(selfLineHeight, childHeight
                    + marginLayoutParams.topMargin
                    + marginLayoutParams.bottomMargin);

            // store temporary properties
            viewList.add(childAt);
        }

        // store the last line height
        lineHeights.add(selfLineHeight);
        // store the views in the last line
        lineViews.add(viewList);

        // get the initial value of L and T
        int selfLeft = 0;
        int selfTop = 0;

        // get the number of rows
        int lineNumber = lineViews.size();
        // traverse the row records
        for (int i = 0; i < lineNumber; i++) {
            // get all views in this line
            viewList = lineViews.get(i);
            // get the height of the current row
            selfLineHeight = lineHeights.get(i);

            for (int j = 0; j < viewList.size(); j++) {
                View childAt = viewList.get(j);
                // GONE children are skipped only here; they still took width when lines were split
                // above.
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();

                // child view layout parameters: left top right bottomm
                int left = selfLeft + marginLayoutParams.getMarginStart();
                int top = selfTop + marginLayoutParams.topMargin;
                int right = left + childAt.getMeasuredWidth();
                int bottom = top + childAt.getMeasuredHeight();
                childAt.layout(left, top, right, bottom);

                // recalculate the value of l
                selfLeft = selfLeft
                        + childAt.getMeasuredWidth()
                        + marginLayoutParams.getMarginStart()
                        + marginLayoutParams.getMarginEnd();
            }

            // reset l parameters
            selfLeft = 0;

            // calculate the next row t value
            selfTop = selfTop + selfLineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives children inflated from XML MarginLayoutParams, which both passes cast to. Children
        // added from code need them too.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
