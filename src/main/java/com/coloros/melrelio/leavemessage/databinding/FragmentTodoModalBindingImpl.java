package com.coloros.melrelio.leavemessage.databinding;

import evvavan.BR;
import evvavan.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.melrelio.leavemessage.hepler.BindingAdapters;
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel;
import com.coloros.melrelio.leavemessage.remind.bean.ToDo;
import com.coloros.melrelio.leavemessage.view.ColorEditTextWrapper;
import com.garberex.appcompat.button.COUIButton;

public class FragmentTodoModalBindingImpl extends FragmentTodoModalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get slots 6 to 8 of the array that
        // mapBindings fills. Slots 0 to 5 hold the root and the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.clearImage, 7);
        sViewsWithIds.put(R.id.sendImage, 8);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.todo.content
            String partnerContaontVar = TextViewBindingAdapter.getTextString(inputEditText);
            // viewModel
            LeaveMessageViewModel viewModel = FragmentTodoModalBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.todo
            LiveData<ToDo> viewModelTodo = null;
            // viewModel.todo != null
            boolean viewModelTodoJavaLangObjectNull = false;
            // viewModel.todo.getValue()
            ToDo viewModelTodoGetValue = null;
            // viewModel.todo.getValue() != null
            boolean viewModelTodoContentJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTodo = viewModel.getToDo();

                viewModelTodoJavaLangObjectNull = (viewModelTodo) != (null);
                if (viewModelTodoJavaLangObjectNull) {


                    viewModelTodoGetValue = viewModelTodo.getValue();

                    viewModelTodoContentJavaLangObjectNull = (viewModelTodoGetValue) != (null);
                    if (viewModelTodoContentJavaLangObjectNull) {




                        viewModelTodoGetValue.setContent(partnerContaontVar);
                    }
                }
            }
        }
    };

    public FragmentTodoModalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 9 slots, which the private
        // constructor casts to view types by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentTodoModalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (ColorEditTextWrapper) bindings[1]
            , (ImageView) bindings[7]
            , (ScrollView) bindings[6]
            , (ImageView) bindings[8]
            , (COUIButton) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate each view.
        this.closeImage.setTag(null);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.inputEditText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so invalidateAll replaces the all-ones initial
        // mDirtyFlags with 0x8 and schedules the first pass, which is also the pass that installs
        // textWatcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone is enough, because every mask tested in
                // executeBindings (0xd, 0xe, 0x8) includes it, so one pass refreshes every view
                // and the watcher.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits raised by a change whose pass has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((LeaveMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LeaveMessageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTodoChange((MutableLiveData<ToDo>) object, fieldId);
            case 1 :
                return onBooleanChange((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTodoChange(MutableLiveData<ToDo> LiveData, int fieldId) {
        // Only BR._all raises the dirty bit. Any other field id returns false and leaves the flags
        // unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBooleanChange(MutableLiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving during this pass set fresh bits
        // and get their own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String todoGetValueContent = null;
        boolean todoGetValueIsAlarmJavaLangObject = false;
        int todoGetValueBooleanViewGONEViewVISIBLE = 0;
        ToDo todoGetValue = null;
        int todoGetValueBooleanViewVISIBLEViewGONE = 0;
        boolean booleanValue = false;
        LeaveMessageViewModel viewModel = this.viewModel;
        LiveData<Boolean> viewModelBooleanGetValue = null;
        Boolean viewModelBooleanGetValueJavaLangObject = null;
        LiveData<ToDo> viewModelTodoGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.todo
                    viewModelTodoGetValue = viewModel.getToDo();
                }
                updateLiveDataRegistration(0, viewModelTodoGetValue);

                if (viewModelTodoGetValue != null) {
                    // read viewModel.todo.getValue()
                    todoGetValue = viewModelTodoGetValue.getValue();
                }
                // With a null model, LiveData or value, content stays null and the alarm flag
                // stays false, so the views fall back to the no-alarm layout with empty text.
                if (todoGetValue != null) {
                    // read viewModel.todo.getValue().content
                    todoGetValueContent = todoGetValue.getContent();
                    // read viewModel.todo.getValue().isAlarm
                    todoGetValueIsAlarmJavaLangObject = todoGetValue.hasAlarmTime();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(todoGetValueIsAlarmJavaLangObject) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
                // read viewModel.todo.getValue().isAlarm ? View.VISIBLE : View.GONE
                todoGetValueBooleanViewGONEViewVISIBLE = ((todoGetValueIsAlarmJavaLangObject) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.todo.getValue().isAlarm ? View.GONE : View.VISIBLE
                todoGetValueBooleanViewVISIBLEViewGONE = ((todoGetValueIsAlarmJavaLangObject) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.enableConfirm()
                    viewModelBooleanGetValue = viewModel.getSaveEnable();
                }
                // Slot 1 is re-registered the same way for the save-enable LiveData.
                updateLiveDataRegistration(1, viewModelBooleanGetValue);

                if (viewModelBooleanGetValue != null) {
                    // read viewModel.enableConfirm().getValue()
                    viewModelBooleanGetValueJavaLangObject = viewModelBooleanGetValue.getValue();
                }

                // read viewModel.enableConfirm().getValue()
                booleanValue = ViewDataBinding.safeUnbox(viewModelBooleanGetValueJavaLangObject);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The two visibilities are opposites. With an alarm, contentLayout shows and
            // closeImage hides; without one, closeImage shows and contentLayout hides.
            this.closeImage.setVisibility(todoGetValueBooleanViewVISIBLEViewGONE);
            this.contentLayout.setVisibility(todoGetValueBooleanViewGONEViewVISIBLE);
            BindingAdapters.setTimeMillis(this.titleText, todoGetValue);
            TextViewBindingAdapter.setText(this.inputEditText, todoGetValueContent);
        }
        // Only invalidateAll sets 0x8, so the watcher is attached on a full invalidation and not
        // on each model or LiveData change.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textWatcher);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // safeUnbox turns a null Boolean into false, so the button stays disabled when the
            // model, the LiveData or its value is null.
            this.confirmButton.setEnabled(booleanValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.todo
        flag 1 (0x2L): viewModel.enableConfirm()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L), flag 6 (0x40L): viewModel.todo.getValue().isAlarm is false
        flag 5 (0x20L), flag 7 (0x80L): viewModel.todo.getValue().isAlarm is true
    flag mapping end*/
}
