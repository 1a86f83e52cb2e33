/*
 * Connects the usage list layout to a statistics view model and forwards that model into the
 * included chart overview binding. Dirty bits record what changed: 0x1 when the child reports any
 * property change, 0x2 when the view model is replaced, 0x8 for a full invalidation.
 * executeBindings takes and clears the bits under the lock, pushes the model into the child only
 * for 0x2 or 0x8, and always runs the child's own pending bindings. Lifecycle owner, invalidation
 * and pending checks also go to the child, so both bindings stay in step.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.coloros.timemanagement.ui.MainUsageFragment;
import com.coloros.timemanagement.viewmodels.UsageStatisticsViewModel;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

import resources.BindingIds;
import resources.LayoutIds;
import resources.ViewIds;

public class FragmentUsageListBindingImpl extends FragmentUsageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsSparseArray;

    /**
     * Holds the view in slot 1, which carries the include and has no public field of its own.
     */
    @NonNull
    private final LinearLayout linearLayout2;

    /**
     * All bits start set, so the first pass treats everything as changed.
     */
    private long dirtyFlags = -1L;

    static {
        // Ten slots: the include is declared on slot 1 and its chart overview binding is placed in
        // slot 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        includedLayouts.setIncludes(1, new String[]{"layout_usage_chart_overview"}, new int[]{4}, new int[]{LayoutIds.layout_usage_chart_overview});
        viewIdsSparseArray = new SparseIntArray();
        // The id-mapped views fill slots 3 and 5 to 9; slots 0 to 2 are matched by tag and cleared
        // in the constructor.
        viewIdsSparseArray.put(ViewIds.usage_list_view, 3 );
        viewIdsSparseArray.put(ViewIds.usage_list_constraint_layout, 5 );
        viewIdsSparseArray.put(ViewIds.usage_list_card_item, 6 );
        viewIdsSparseArray.put(ViewIds.usage_list_frame, 7 );
        viewIdsSparseArray.put(ViewIds.usage_list_text, 8 );
        viewIdsSparseArray.put(ViewIds.usage_list_linear_layout, 9 );
    }

    public FragmentUsageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts
                , viewIdsSparseArray));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets the bits under the lock, so a setter running during the pass sets
            // new bits for the next pass and loses none.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UsageStatisticsViewModel viewModel = usageStatisticsViewModel;
        // 0xa is 0x2 plus 0x8, for example flags 0x8 after invalidateAll give 0x8 & 0xa = 0x8 and
        // re-push the model, while flags 0x1 give 0 and skip it.
        if ((dirtyFlags & 0xaL) != 0L) {
            chartOverviewBinding.setViewModel(viewModel);
        }
        // Runs on every pass so the child's own dirty state is flushed even when no new model was
        // pushed.
        executeBindingsOn(chartOverviewBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child can be dirty while this binding is not, so both are checked.
        if (chartOverviewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than the two variables, so callers can tell when a
        // variable does not belong to this layout.
        if (BindingIds.usageStatisticsViewModel == variableId) {
            setUsageStatisticsViewModel((UsageStatisticsViewModel) variable);
        } else if (BindingIds.mainUsageFragment == variableId) {
            setMainUsageFragment((MainUsageFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMainUsageFragment(@Nullable MainUsageFragment mainUsageFragment) {
        // Sets no dirty bit and requests no rebind, so a new fragment alone refreshes no views.
        this.mainUsageFragment = mainUsageFragment;
    }


    @Override
    public void setUsageStatisticsViewModel(@Nullable UsageStatisticsViewModel usageStatisticsViewModel) {
        this.usageStatisticsViewModel = usageStatisticsViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass push the new model into the chart overview binding.
            dirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding that the variable changed, and then a pass is
        // scheduled.
        notifyPropertyChanged(BindingIds.usageStatisticsViewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping 0x1 and 0x2; 0x8 alone still passes the 0xa test,
            // so the model is pushed again.
            dirtyFlags = 0x8L;
        }
        // Invalidates the child too, so the child's next pass rebinds all of its views.
        chartOverviewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without this, the child would not observe with the same lifecycle owner as this binding.
        chartOverviewBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int id) {
        // Index 0 is the only observed field, the chart overview binding registered by
        // setContainedBinding.
        switch (index) {
            case 0:
                return onChangeChartOverviewBinding((LayoutUsageChartOverviewBinding) object, id);
        }
        return false;
    }

    private boolean onChangeChartOverviewBinding(LayoutUsageChartOverviewBinding object, int id) {
        // Only the all-properties id marks bit 0x1 and returns true; any specific property id
        // returns false.
        if (id == BindingIds.anyProperty) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private FragmentUsageListBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the observed field slot at index 0 used by onFieldChange;
        // argument order follows the superclass constructor, not slot order.
        super(bindingComponent, root, 1, (LayoutUsageChartOverviewBinding) bindings[4]
                , (ScrollView) bindings[0], (COUICardListSelectedItemLayout) bindings[6]
                , (LinearLayout) bindings[9], (View) bindings[3], (LinearLayout) bindings[2]
                , (TextView) bindings[8], (ConstraintLayout) bindings[5], (FrameLayout) bindings[7]
         );
        // Registers the child so its property changes come back through onFieldChange at index 0.
        setContainedBinding(this.chartOverviewBinding);

        // Slots 0 to 2 were matched by tag, so each tag is cleared once the view is stored.
        this.scrollView.setTag(null);
        this.linearLayout2 = (LinearLayout) bindings[1];
        this.linearLayout2.setTag(null);

        this.linearLayoutSecond.setTag(null);


        setRootTag(root);
        // Runs last: it sets 0x8, invalidates the child and schedules the first pass.
        invalidateAll();
    }
}
