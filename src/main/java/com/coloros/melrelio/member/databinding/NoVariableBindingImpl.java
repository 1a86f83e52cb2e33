package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The shared body of the data bindings the module's mapper names for the detail-page card layouts that the page binds
 * through their view bindings: each binds no variable, holds its root(s) and has nothing to execute. Each named
 * *BindingImpl extends this with its constructor only.
 */
public class NoVariableBindingImpl extends ViewDataBinding {

    public NoVariableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    public NoVariableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0], 0);
        setRootTag(roots);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
