/*
 * Binds the notification center layout, which has no variables and no observed fields: it only
 * exposes the RecyclerView found by id and keeps the root layout. Every rebind just clears the
 * dirty bits, and setVariable refuses every id.
 */
package com.velvalia.angel.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.velvalia.angel.R;

public class FragmentNotificationCenterBinding extends ViewDataBinding{

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives the recycler, which has no binding expression, slot 1 in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler, 1);
    }

    // views
    private final android.widget.LinearLayout rootLayout;
    public final RecyclerView recyclerView;

    /**
     * Starts with every bit set, so a rebind is pending until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentNotificationCenterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observer slots, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // Two slots: the root at index 0 and the recycler at index 1 from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets a single bit only so that hasPendingBindings reports true and a pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false: this layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }


    /**
     * With no observer slots, no change ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Only clears the pending bits; no view values come from the binding.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Accepts only a root tagged with this layout's marker string; any other tag throws
     * RuntimeException.
     */
    public static FragmentNotificationCenterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_notification_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNotificationCenterBinding(bindingComponent, view);
    }
}
