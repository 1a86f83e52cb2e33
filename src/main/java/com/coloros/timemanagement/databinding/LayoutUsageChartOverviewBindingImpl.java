/*
 * Binds a usage statistics view model to three text views and forwards it to the included chart
 * binding. Replacing the model or changing any of its three observable strings sets a bit in
 * mDirtyFlags. executeBindings takes and clears those bits, rereads and re-registers only the
 * observables whose bits are set, and writes only the matching views. Listener slots 1 to 3 stand
 * for the time, summary and hint texts and slot 0 for the chart binding, and each pass ends with
 * the chart binding's own pending work.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.BindingIds;
import res.LayoutIds;

public class LayoutUsageChartOverviewBindingImpl extends LayoutUsageChartOverviewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root at 0, the text views at 1 to 3 located by their layout tags, and
        // the chart binding at 4; no view is looked up by id, so sViewsWithIds is null.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_usage_chart_with_mark"},
            new int[] {4},
            new int[] {LayoutIds.layout_usage_chart_with_mark});
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutUsageChartOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutUsageChartOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.coloros.timemanagement.databinding.LayoutUsageChartWithMarkBinding) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the chart binding as contained so executeBindingsOn can run it at the end of
        // this binding's pass.
        setContainedBinding(this.chartWithMark);
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidate bit and is part of every mask in executeBindings, so
                // it rereads all three texts and resends the model.
                mDirtyFlags = 0x20L;
        }
        chartWithMark.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chartWithMark.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; other ids return false so callers can tell this
        // binding doesn't use them.
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 marks the model as replaced, which forces all three observables to be
            // reread and re-registered on the next pass.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        chartWithMark.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 1 to 3 match the ids passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeChartWithMark((com.coloros.timemanagement.databinding.LayoutUsageChartWithMarkBinding) object, fieldId);
            case 1 :
                return onChangeViewModelTimeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSummaryText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHintText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChartWithMark(com.coloros.timemanagement.databinding.LayoutUsageChartWithMarkBinding object, int fieldId) {
        // Reacts only to a whole-object notification (BindingIds._all), the kind an
        // ObservableField sends when it is set; it ORs in its bit and returns true so a rebind is
        // scheduled. The three text handlers below follow the same pattern with bits 0x2, 0x4 and
        // 0x8.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeText(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSummaryText(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintText(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means changes that arrive during this
        // pass set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel viewModel = mViewModel;
        java.lang.String viewModelTimeTextGet = null;
        java.lang.String viewModelSummaryTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTimeText = null;
        java.lang.String viewModelHintTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSummaryText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelHintText = null;

        // 0x3e is every bit except the chart bit 0x1, so a chart-only change skips all reads and
        // only runs the chart binding at the end.
        if ((dirtyFlags & 0x3eL) != 0) {


            // 0x32 covers a new model (0x10), a full invalidate (0x20) or a timeText change (0x2).
            // Example: if only summaryText changed, dirtyFlags is 0x4, so this block and the hint
            // block are skipped and only subtitleView is written below.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel != null ? viewModel.getTimeText() : null
                    viewModelTimeText = (viewModel != null) ? viewModel.getTimeText() : null;
                    // Re-registering slot 1 moves the listener to the current field when the model
                    // was replaced, so later sets reach onChangeViewModelTimeText.
                    updateRegistration(1, viewModelTimeText);


                    if (viewModelTimeText != null) {
                        // read viewModel.timeText.get()
                        viewModelTimeTextGet = viewModelTimeText.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read viewModel != null ? viewModel.getSummaryText() : null
                    viewModelSummaryText = (viewModel != null) ? viewModel.getSummaryText() : null;
                    updateRegistration(2, viewModelSummaryText);


                    if (viewModelSummaryText != null) {
                        // read viewModel.summaryText.get()
                        viewModelSummaryTextGet = viewModelSummaryText.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read viewModel != null ? viewModel.getHintText() : null
                    viewModelHintText = (viewModel != null) ? viewModel.getHintText() : null;
                    updateRegistration(3, viewModelHintText);


                    if (viewModelHintText != null) {
                        // read viewModel.hintText.get()
                        viewModelHintTextGet = viewModelHintText.get();
                    }
            }
        }
        // The chart binding needs the model only when it was replaced or everything was
        // invalidated, not on a text change.
        if ((dirtyFlags & 0x30L) != 0) {

            this.chartWithMark.setViewModel(viewModel);
        }
        // Each view write uses the same mask as its read above, so a view is written only when its
        // text was reread; a null model or field writes null.
        if ((dirtyFlags & 0x38L) != 0) {

            com.coloros.timemanagement.util.BindingAdapters.bindAnimatedText(this.titleView, viewModelHintTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.coloros.timemanagement.util.BindingAdapters.bindAnimatedText(this.valueView, viewModelTimeTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.coloros.timemanagement.util.BindingAdapters.bindAnimatedText(this.subtitleView, viewModelSummaryTextGet);
        }
        // Runs last so the chart binding's pass already sees the model set above.
        executeBindingsOn(chartWithMark);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): chartWithMark
        flag 1 (0x2L): viewModel.timeText
        flag 2 (0x4L): viewModel.summaryText
        flag 3 (0x8L): viewModel.hintText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
