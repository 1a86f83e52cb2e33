/*
 * Binds a schedule-editing screen to a ScheduleEditViewModule. The constructor maps 42 views from
 * the layout, setViewModule or setVariable attaches the module, and executeBindings reads the
 * module's LiveData values into those views. Each observed value owns one bit of mDirtyFlags.
 * onFieldChange sets that bit when a registered LiveData or the module itself changes, and
 * executeBindings snapshots and clears the flags, then refreshes only the views whose masks match.
 * The title input works both ways: a text watcher installed on a full bind writes user edits back
 * to the module's name through titleInverseBindingListener.
 */
package com.coloros.ocalendar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.ocalendar.CalendarConstants;
import com.coloros.ocalendar.ResourceIds;
import com.coloros.ocalendar.edit.EditBindingAdapters;
import com.coloros.ocalendar.edit.ScheduleEditViewModule;
import com.coloros.ocalendar.edit.view.ChipsGroupView;
import com.coloros.ocalendar.edit.view.EditTitleView;
import com.coloros.ocalendar.edit.view.ImeOptionsEditText;
import com.coloros.ocalendar.edit.view.JumpView;
import com.coloros.ocalendar.edit.view.PopMenuJumpView;
import com.coloros.ocalendar.edit.view.SwitchTitleView;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.scrollview.COUINestedScrollView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public class ScheduleNewFragmentBindingImpl extends ScheduleNewFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 15 to 41 of the bindings array that mapBindings fills; slots 0
     * to 14 are not listed here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.resourceIdUpperI, 15);
        sViewsWithIds.put(ResourceIds.resourceIdLowerI0, 16);
        sViewsWithIds.put(ResourceIds.resourceIdLowerT, 17);
        sViewsWithIds.put(ResourceIds.resourceIdLowerN, 18);
        sViewsWithIds.put(ResourceIds.resourceIdUpperQ, 19);
        sViewsWithIds.put(ResourceIds.resourceIdUpperV, 20);
        sViewsWithIds.put(ResourceIds.resourceIdLowerQ, 21);
        sViewsWithIds.put(ResourceIds.resourceIdLowerD1, 22);
        sViewsWithIds.put(ResourceIds.resourceIdLowerK0, 23);
        sViewsWithIds.put(ResourceIds.resourceIdUpperM0, 24);
        sViewsWithIds.put(ResourceIds.resourceIdLowerG, 25);
        sViewsWithIds.put(ResourceIds.resourceIdUpperX0, 26);
        sViewsWithIds.put(ResourceIds.resourceIdLowerJ, 27);
        sViewsWithIds.put(ResourceIds.resourceIdLowerE1, 28);
        sViewsWithIds.put(ResourceIds.resourceIdLowerM0, 29);
        sViewsWithIds.put(ResourceIds.resourceIdUpperW0, 30);
        sViewsWithIds.put(ResourceIds.resourceIdLowerI, 31);
        sViewsWithIds.put(ResourceIds.resourceIdLowerP, 32);
        sViewsWithIds.put(ResourceIds.resourceIdLowerF1, 33);
        sViewsWithIds.put(ResourceIds.resourceIdLowerG1, 34);
        sViewsWithIds.put(ResourceIds.resourceIdLowerM, 35);
        sViewsWithIds.put(ResourceIds.resourceIdLowerO, 36);
        sViewsWithIds.put(ResourceIds.resourceIdLowerC1, 37);
        sViewsWithIds.put(ResourceIds.resourceIdUpperF, 38);
        sViewsWithIds.put(ResourceIds.resourceIdLowerA, 39);
        sViewsWithIds.put(ResourceIds.resourceIdUpperG0, 40);
        sViewsWithIds.put(ResourceIds.resourceIdLowerX, 41);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootCoordinator;
    @Nullable
    private final ViewLineBinding includedLineBinding;
    // listeners
    private InverseBindingListener titleInverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back into the module's name
            String titleTextString = TextViewBindingAdapter.getTextString(inputEdit);
            // Reads viewModule at the moment of the edit, so after a module swap edits go to the
            // new module; with no module, or a null name LiveData, the typed text is not stored
            // anywhere.
            ScheduleEditViewModule module = viewModule;
            if (module != null) {
                MutableLiveData<String> moduleName = module.getName();
                if (moduleName != null) {
                    moduleName.setValue(titleTextString);
                }
            }
        }
    };
    // Bits 0x1 to 0x200 follow the observed fields 0 to 9, 0x400 requests a full rebind
    private long mDirtyFlags = -1L;

    public ScheduleNewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the bindings array at 42 so every index cast below, 0 to 41, has a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ScheduleNewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the count of local field ids that onFieldChange handles, 0 through 9, one per
        // bit 0x1 to 0x200.
        super(bindingComponent, root, 10
            , (SwitchTitleView) bindings[3]
            , (AppBarLayout) bindings[39]
            , (COUIButton) bindings[25]
            , (COUIButton) bindings[31]
            , (COUIButton) bindings[6]
            , (COUIButton) bindings[27]
            , (COUIButton) bindings[5]
            , (COUICardListSelectedItemLayout) bindings[35]
            , (COUICardListSelectedItemLayout) bindings[18]
            , (COUICardListSelectedItemLayout) bindings[36]
            , (COUICardListSelectedItemLayout) bindings[32]
            , (COUICardListSelectedItemLayout) bindings[21]
            , (COUIPercentWidthConstraintLayout) bindings[17]
            , (View) bindings[41]
            , (View) bindings[38]
            , (View) bindings[15]
            , (LinearLayout) bindings[19]
            , (EditTitleView) bindings[12]
            , (AppCompatTextView) bindings[20]
            , (Group) bindings[8]
            , (Group) bindings[7]
            , (COUINestedScrollView) bindings[16]
            , (EditTitleView) bindings[13]
            , (JumpView) bindings[10]
            , (SwitchTitleView) bindings[11]
            , (PopMenuJumpView) bindings[9]
            , (RelativeLayout) bindings[23]
            , (RelativeLayout) bindings[29]
            , (RelativeLayout) bindings[4]
            , (ImeOptionsEditText) bindings[2]
            , (ChipsGroupView) bindings[1]
            , (COUIToolbar) bindings[40]
            , (TextView) bindings[24]
            , (TextView) bindings[30]
            , (TextView) bindings[26]
            , (View) bindings[37]
            , (View) bindings[22]
            , (View) bindings[28]
            , (View) bindings[33]
            , (View) bindings[34]
            );
        this.switchTitle.setTag(null);
        this.addButton.setTag(null);
        this.moreButton.setTag(null);
        this.titleEdit.setTag(null);
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        // Slot 14 holds an included layout root; if that view is absent the field stays null
        // instead of reaching ViewLineBinding.bind, which rejects null.
        this.includedLineBinding = bindings[14] != null ? ViewLineBinding.bind((View) bindings[14]) : null;
        this.reminderGroup.setTag(null);
        this.repeatGroup.setTag(null);
        this.descriptionEdit.setTag(null);
        this.jumpView.setTag(null);
        this.allDaySwitch.setTag(null);
        this.popMenuJump.setTag(null);
        this.bottomLayout.setTag(null);
        this.inputEdit.setTag(null);
        this.chipsGroup.setTag(null);
        setRootTag(root);
        // Must come after every field is assigned: it marks a full rebind so the first
        // executeBindings fills every view and installs the title text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing the initial -1 with only 0x400; because
                // every update mask in executeBindings contains 0x400, this one bit makes every
                // block run.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the variable id CalendarConstants.constantTwo is accepted; any other id leaves the
        // binding untouched and returns false, and a value of another type fails the cast.
        if (CalendarConstants.constantTwo == variableId) {
            setViewModule((ScheduleEditViewModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModule(@Nullable ScheduleEditViewModule ViewModule) {
        // Observes the module itself as local field 1, so its own change notifications reach
        // onFieldChange case 1; the listener on any previous module is replaced.
        updateRegistration(1, ViewModule);
        this.viewModule = ViewModule;
        synchronized(this) {
            // Bit 0x2 is part of every LiveData mask in executeBindings, so a new module, or null,
            // makes all nine LiveData values be read and re-registered from it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(CalendarConstants.constantTwo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id N sets bit 1 << N in mDirtyFlags, for example id 5 sets 0x20; returning true
        // asks for a rebind, while unknown ids return false and leave the flags alone.
        switch (localFieldId) {
            case 0 :
                return onTextChanged((LiveData<String>) object, fieldId);
            case 1 :
                return onModuleChanged((ScheduleEditViewModule) object, fieldId);
            case 2 :
                return onAllDayChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onStartTimeChanged((LiveData<String>) object, fieldId);
            case 5 :
                return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onRepeatChanged((MutableLiveData<Integer>) object, fieldId);
            case 7 :
                return onRemarkChanged((LiveData<String>) object, fieldId);
            case 8 :
                return onLocationChanged((MutableLiveData<String>) object, fieldId);
            case 9 :
                return onHintChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onModuleChanged(ScheduleEditViewModule ViewModule, int fieldId) {
        // Only a change whose fieldId equals CalendarConstants.constantZero marks the binding
        // dirty; any other property id is ignored and returns false.
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 5 is registered in executeBindings with module.isAllDay(), so bit 0x20 drives the all-day
     * read.
     */
    private boolean onEnabledChanged(MutableLiveData<Boolean> EnabledChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 is registered with module.getRemark(), so bit 0x8 refreshes titleEdit's content.
     */
    private boolean onTitleChanged(MutableLiveData<String> TitleChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9 is registered with module.getName(), so bit 0x200 refreshes the input text.
     */
    private boolean onHintChanged(MutableLiveData<String> HintChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 is registered with module.getNameHint(), so bit 0x1 refreshes the input hint.
     */
    private boolean onTextChanged(LiveData<String> TextChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 8 is registered with module.getDescription(), so bit 0x100 refreshes descriptionEdit.
     */
    private boolean onLocationChanged(MutableLiveData<String> LocationChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7 is registered with module.getRemindDescription(), so bit 0x80 refreshes jumpView's
     * subtitle.
     */
    private boolean onRemarkChanged(LiveData<String> RemarkChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 is registered with module.getCustomRepeat(), so bit 0x4 refreshes allDaySwitch's
     * checked state.
     */
    private boolean onAllDayChanged(MutableLiveData<Boolean> AllDayChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 is registered with module.getRepeatTypeName(), so bit 0x10 refreshes popMenuJump's
     * subtitle.
     */
    private boolean onStartTimeChanged(LiveData<String> StartTimeChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 6 is registered with module.getEventType(), so bit 0x40 refreshes every type-dependent
     * visibility.
     */
    private boolean onRepeatChanged(MutableLiveData<Integer> RepeatChanged, int fieldId) {
        if (fieldId == CalendarConstants.constantZero) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving while views are updated sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ScheduleEditViewModule module = viewModule;
        String nameHint;
        boolean customRepeat;
        String remark;
        String repeatTypeName;
        boolean allDay;
        int allDayButtonsVisibility;
        int eventType;
        boolean isTypeSeven;
        int typeOneVisibility;
        String remindDescription;
        String description;
        int otherTypeVisibility;
        String name;
        // 0x7ff covers bits 0x1 through 0x400; with none set every value keeps its default and no
        // view block below runs, since each block's mask falls inside this range.
        if ((0x7ffL & dirtyFlags) != 0L) {
            // Each mask is 0x400, plus 0x2, plus the field's own bit, e.g. 0x403 for field 0: a
            // full rebind, a module change or a change of that one LiveData re-reads it.
            if ((dirtyFlags & 0x403L) != 0L) {
                LiveData<String> data;
                if (module != null) {
                    data = module.getNameHint();
                } else {
                    data = null;
                }
                // Registering on every read keeps the observer on whichever LiveData the current
                // module returns; with a null module nothing is observed for id 0.
                updateLiveDataRegistration(0, data);
                if (data != null) {
                    nameHint = data.getValue();
                } else {
                    nameHint = null;
                }
            } else {
                nameHint = null;
            }
            if ((dirtyFlags & 0x406L) != 0L) {
                LiveData<Boolean> data;
                if (module != null) {
                    data = module.getCustomRepeat();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(2, data);
                // safeUnbox turns a null value, or a null module, into false.
                customRepeat = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            } else {
                customRepeat = false;
            }
            if ((dirtyFlags & 0x40aL) != 0L) {
                LiveData<String> data;
                if (module != null) {
                    data = module.getRemark();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(3, data);
                if (data != null) {
                    remark = data.getValue();
                } else {
                    remark = null;
                }
            } else {
                remark = null;
            }
            if ((dirtyFlags & 0x412L) != 0L) {
                LiveData<String> data;
                if (module != null) {
                    data = module.getRepeatTypeName();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(4, data);
                if (data != null) {
                    repeatTypeName = data.getValue();
                } else {
                    repeatTypeName = null;
                }
            } else {
                repeatTypeName = null;
            }
            long allDayFlags = dirtyFlags & 0x422L;
            if (allDayFlags != 0L) {
                LiveData<Boolean> data;
                if (module != null) {
                    data = module.isAllDay();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(5, data);
                allDay = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                if (allDayFlags != 0L) {
                    // These high bits only record the branch taken within this pass; mDirtyFlags
                    // never receives them.
                    dirtyFlags |= allDay ? 0x400000L : 0x200000L;
                }
                // All-day true hides addButton and moreButton; false or unset shows them, e.g. a
                // null module unboxes to false, so both stay VISIBLE.
                if (allDay) {
                    allDayButtonsVisibility = View.GONE;
                } else {
                    allDayButtonsVisibility = View.VISIBLE;
                }
            } else {
                allDayButtonsVisibility = 0;
                allDay = false;
            }
            long eventTypeFlags = dirtyFlags & 0x442L;
            if (eventTypeFlags != 0L) {
                LiveData<Integer> data;
                if (module != null) {
                    data = module.getEventType();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(6, data);
                // A missing value unboxes to 0, which matches neither 1 nor 7.
                eventType = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                isTypeSeven = eventType == 7;
                boolean isTypeOne = eventType == 1;
                if (eventTypeFlags != 0L) {
                    if (isTypeSeven) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        // 0x8000 marks a type other than 7 and is read below when testing for type
                        // 6.
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x442L) != 0L) {
                    if (isTypeOne) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                    }
                }
                // Type 1 shows switchTitle, titleEdit, reminderGroup, descriptionEdit and
                // popMenuJump and hides repeatGroup; every other type, including 0, does the
                // reverse.
                typeOneVisibility = isTypeOne ? View.VISIBLE : View.GONE;
                otherTypeVisibility = isTypeOne ? View.GONE : View.VISIBLE;
            } else {
                eventType = 0;
                isTypeSeven = false;
                typeOneVisibility = 0;
                otherTypeVisibility = 0;
            }
            if ((dirtyFlags & 0x482L) != 0L) {
                LiveData<String> data;
                if (module != null) {
                    data = module.getRemindDescription();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(7, data);
                if (data != null) {
                    remindDescription = data.getValue();
                } else {
                    remindDescription = null;
                }
            } else {
                remindDescription = null;
            }
            if ((dirtyFlags & 0x502L) != 0L) {
                LiveData<String> data;
                if (module != null) {
                    data = module.getDescription();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(8, data);
                if (data != null) {
                    description = data.getValue();
                } else {
                    description = null;
                }
            } else {
                description = null;
            }
            if ((dirtyFlags & 0x602L) != 0L) {
                LiveData<String> data;
                if (module != null) {
                    data = module.getName();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(9, data);
                if (data != null) {
                    name = data.getValue();
                } else {
                    name = null;
                }
            } else {
                name = null;
            }
        } else {
            name = null;
            eventType = 0;
            isTypeSeven = false;
            nameHint = null;
            description = null;
            remindDescription = null;
            customRepeat = false;
            remark = null;
            repeatTypeName = null;
            allDayButtonsVisibility = 0;
            allDay = false;
            typeOneVisibility = 0;
            otherTypeVisibility = 0;
        }
        // The all-day switch shows for event types 6, 7 and 8
        boolean isTypeSixOrSeven = (dirtyFlags & 0x8000L) != 0L && eventType == 6;
        // Worked through: for type 6, 0x8000 was set above, so the flag starts true; type 7 sets
        // it here; for type 8 it stays false and 0x2000 is set, which lets showsAllDaySwitch
        // become true next; type 1 ends with the switch GONE.
        long typeSevenFlags = dirtyFlags & 0x442L;
        if (typeSevenFlags != 0L) {
            if (isTypeSeven) {
                isTypeSixOrSeven = true;
            }
            if (typeSevenFlags != 0L) {
                if (isTypeSixOrSeven) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        } else {
            // Without the event-type bits no visibility is rebound, so this value goes unused in
            // this pass.
            isTypeSixOrSeven = false;
        }
        boolean showsAllDaySwitch = (dirtyFlags & 0x2000L) != 0L && eventType == 8;
        long allDaySwitchFlags = dirtyFlags & 0x442L;
        int allDaySwitchVisibility;
        if (allDaySwitchFlags != 0L) {
            if (isTypeSixOrSeven) {
                showsAllDaySwitch = true;
            }
            if (allDaySwitchFlags != 0L) {
                dirtyFlags |= showsAllDaySwitch ? 0x40000L : 0x20000L;
            }
            allDaySwitchVisibility = showsAllDaySwitch ? View.VISIBLE : View.GONE;
        } else {
            allDaySwitchVisibility = 0;
        }
        // Each view update runs under the same mask that guarded the read of its value, so a view
        // is touched only when its input was recomputed.
        if ((dirtyFlags & 0x422L) != 0L) {
            EditBindingAdapters.bindChecked(switchTitle, allDay);
            addButton.setVisibility(allDayButtonsVisibility);
            moreButton.setVisibility(allDayButtonsVisibility);
        }
        if ((dirtyFlags & 0x40aL) != 0L) {
            EditBindingAdapters.bindContent(titleEdit, remark);
        }
        if ((dirtyFlags & 0x442L) != 0L) {
            switchTitle.setVisibility(typeOneVisibility);
            titleEdit.setVisibility(typeOneVisibility);
            reminderGroup.setVisibility(typeOneVisibility);
            repeatGroup.setVisibility(otherTypeVisibility);
            descriptionEdit.setVisibility(typeOneVisibility);
            allDaySwitch.setVisibility(allDaySwitchVisibility);
            popMenuJump.setVisibility(typeOneVisibility);
            // chipsGroup receives the raw event type, including 0 when no value is set.
            EditBindingAdapters.bindCheckType(chipsGroup, eventType);
        }
        if ((0x502L & dirtyFlags) != 0L) {
            EditBindingAdapters.bindContent(descriptionEdit, description);
        }
        if ((0x482L & dirtyFlags) != 0L) {
            EditBindingAdapters.bindSubTitle(jumpView, remindDescription);
        }
        if ((dirtyFlags & 0x406L) != 0L) {
            // allDaySwitch's checked state comes from getCustomRepeat, read under id 2, not from
            // isAllDay.
            EditBindingAdapters.bindChecked(allDaySwitch, customRepeat);
        }
        if ((0x412L & dirtyFlags) != 0L) {
            popMenuJump.setSubTitle(repeatTypeName);
        }
        if ((dirtyFlags & 0x403L) != 0L) {
            inputEdit.setHint(nameHint);
        }
        if ((0x602L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(inputEdit, name);
        }
        // Attached only on a full rebind, so the watcher is installed once per invalidateAll
        // rather than on every name change.
        if ((dirtyFlags & 0x400L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(inputEdit, null, null, null, titleInverseBindingListener);
        }
    }
}
