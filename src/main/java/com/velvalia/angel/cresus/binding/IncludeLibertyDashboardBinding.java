/*
 * Data-binding class for the liberty dashboard include. It holds only the root toolbar and
 * performs no view updates. One observed Trip slot sets dirty bit 1 when it reports field id 0,
 * invalidateAll sets bit 2, and executeBindings simply clears the mask. setVariable accepts id 5
 * without storing the value.
 */
package com.velvalia.angel.cresus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.velvalia.angel.model.Trip;

public class IncludeLibertyDashboardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final Toolbar toolbar;
    private long dirtyFlags;

    public IncludeLibertyDashboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields, and it matches the single slot 0 handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        // Only one view is mapped, the toolbar at slot 0, which is the root of the include.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.toolbar = (Toolbar)bindings[0];
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 5 is reported as set, but the value is discarded.
            case 5:
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Slot 0 is the only observed slot, and it holds a Trip. Changes from any other
                // slot are reported as unhandled.
                return this.onTripChanged((Trip)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTripChanged(Trip trip, int fieldId) {
        switch(fieldId) {
            // Only field id 0 marks the binding dirty. Other field ids return false.
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Resetting the mask to 0 makes hasPendingBindings false until the next change or
        // invalidation. No views are updated.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @NonNull
    public static IncludeLibertyDashboardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check makes sure the view came from the liberty dashboard include layout.
        if(!"layout/include_liberty_dashboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new IncludeLibertyDashboardBinding(bindingComponent, view);
        }
    }

    static {
        includes = null;
        // With no id map, only the root view is found during mapping.
        viewsWithIds = null;
    }
}
