/*
 * Shows or hides one container depending on the Trip's deleted flag. setTrip and whole-object
 * change notices from the observed trip set bit 0x1, invalidateAll sets 0x2, and each sets a
 * rebind request. executeBindings then reads the flag in guarded steps so that a null trip or a
 * null getDeleted() never gets unboxed. Only a Boolean true shows the container; every other case
 * gives GONE.
 */
package com.velvalia.angel.databinding;

import android.view.View;

public class TripDeletedScreenBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout deletedContainer;
    // variables
    private com.velvalia.angel.model.Trip trip;
    /**
     * Starts with all bits set so the first pass always applies a visibility.
     */
    private long mDirtyFlags = -1L;

    public TripDeletedScreenBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.deletedContainer = (android.widget.LinearLayout) bindings[0];
        this.deletedContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask, so the next pass recomputes the visibility.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only id 5, the trip, is handled here; any other id returns false.
            if (5 == variableId) {
                setTrip((com.velvalia.angel.model.Trip) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setTrip(com.velvalia.angel.model.Trip trip) {
        // Moves observation slot 0 onto the new trip so that only it can mark this binding dirty.
        updateRegistration(0, trip);
        this.trip = trip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTripChanged((com.velvalia.angel.model.Trip) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the trip dirty; other field changes are ignored and return false.
     */
    private boolean onTripChanged(com.velvalia.angel.model.Trip trip, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step so that updates arriving during
            // the pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            boolean tripNotNullTripDeletedNotNull = false;
            com.velvalia.angel.model.Trip trip = this.trip;
            boolean tripNotNull = false;
            boolean tripDeletedNotNull = false;
            java.lang.Boolean tripDeleted = null;
            int deletedContainerVisibility = 0;

            if ((dirtyFlags & 0x3L) != 0) {

                // read trip != null
                tripNotNull = trip != null;
                // Bit 0x8 marks a non-null trip and allows getDeleted() to be read below. Bit 0x4
                // marks the null case.
                if((dirtyFlags & 0x3L) != 0) {
                    if(tripNotNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                // read trip.getDeleted() != null
                tripDeleted = trip != null ? trip.getDeleted() : null;
                tripDeletedNotNull = tripDeleted != null;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // read trip != null ? trip.getDeleted() != null : false
                tripNotNullTripDeletedNotNull = tripNotNull ? tripDeletedNotNull : false;
                if((dirtyFlags & 0x3L) != 0) {
                    if(tripNotNullTripDeletedNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // Reads getDeleted() again under bit 0x80, which is set only when the Boolean was
            // found non-null.
            if ((dirtyFlags & 0x80L) != 0) {
                if (trip != null) {
                    // read trip.getDeleted()
                    tripDeleted = trip.getDeleted();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // read trip != null ? trip.getDeleted() != null ? trip.getDeleted() : false : false
                boolean tripIsDeleted = tripNotNullTripDeletedNotNull ? tripDeleted.booleanValue() : false;
                if((dirtyFlags & 0x3L) != 0) {
                    if(tripIsDeleted) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read trip != null ? trip.getDeleted() != null ? trip.getDeleted() : false : false ? View.VISIBLE : View.GONE
                deletedContainerVisibility = tripIsDeleted ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        if ((dirtyFlags & 0x3L) != 0) {
            this.deletedContainer.setVisibility(deletedContainerVisibility);
        }
    }
    /**
     * Fails with RuntimeException unless the view carries this layout's tag.
     */
    public static TripDeletedScreenBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/trip_deleted_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TripDeletedScreenBinding(bindingComponent, view);
    }
}
