/*
 * Supplies the ViewDataBinding hooks as fixed no-ops so each layout binding only has to look up
 * its views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding classes in this package. Their layouts declare no variables and no binding
 * expressions, so there is nothing to observe or to execute: a binding only holds the views of its
 * layout that the code uses.
 */
public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the local field count; zero means no observable fields are tracked.
        super(bindingComponent, root, 0);
        // Tags root with this binding so it can later be fetched back from the view.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
