/*
 * Shows one Trip and a click handler on a list card made of six text views inside a container and
 * a card. Setters, setVariable and change notices from the observed Trip only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, works out display strings and the duration visibility from the trip, and writes only the
 * views whose inputs changed. Clicks on the card go through one reused TripClickHandler that
 * forwards to the holder's onItemClick.
 */
package com.velvalia.angel.databinding;

import android.view.View;

public class ListItemTripBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables stay null because this layout has no included layouts and no extra id-only views
     * to pass to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView durationText;
    private final android.support.v7.widget.CardView cardView;
    private final android.widget.LinearLayout durationContainer;
    public final android.widget.TextView nameText;
    public final android.widget.TextView participantsText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView startAddressText;
    public final android.widget.TextView startTimeText;
    // variables
    private com.velvalia.angel.views.holders.TripItemHolder handler;
    private com.velvalia.angel.model.Trip trip;
    // listeners
    private ListItemTripBinding.TripClickHandler clickHandler;
    /**
     * Starts with every bit set so the first pass rewrites everything. Bit 0x1 marks the trip, 0x2
     * the handler and 0x4 a full invalidate. Higher bits are only set on a local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ListItemTripBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, and setTrip uses slot 0 for the trip.
        super(bindingComponent, root, 1);
        // Collects the 8 views from root by index, and the casts below pair each index with its
        // field.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.durationText = (android.widget.TextView) bindings[7];
        // Clears the tag mapBindings used to locate the view, so the view ends up with no tag.
        this.durationText.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.durationContainer = (android.widget.LinearLayout) bindings[6];
        this.durationContainer.setTag(null);
        this.nameText = (android.widget.TextView) bindings[3];
        this.nameText.setTag(null);
        this.participantsText = (android.widget.TextView) bindings[4];
        this.participantsText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        this.startAddressText = (android.widget.TextView) bindings[5];
        this.startAddressText.setTag(null);
        this.startTimeText = (android.widget.TextView) bindings[1];
        this.startTimeText.setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own passes both the 0x6 (handler) and 0x5 (trip) masks, so the next
                // pass rewrites every view.
                mDirtyFlags = 0x4L;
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
            // Id 6 goes to the handler and id 5 to the trip. Any other id returns false so the
            // caller knows it was not handled. A value of the wrong type throws ClassCastException
            // from the cast.
            if (6 == variableId) {
                setHandler((com.velvalia.angel.views.holders.TripItemHolder) variable);
            }
            else if (5 == variableId) {
                setTrip((com.velvalia.angel.model.Trip) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setHandler(com.velvalia.angel.views.holders.TripItemHolder handler) {
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setTrip(com.velvalia.angel.model.Trip trip) {
        // Moves observation slot 0 onto the new trip before storing it, so change notices from a
        // previously bound trip no longer reach onFieldChange.
        updateRegistration(0, trip);
        this.trip = trip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.velvalia.angel.model.Trip getTrip() {
        return this.trip;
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
     * Only fieldId 0, a change to the whole object, marks the trip dirty. Other field ids return
     * false and cause no rebind.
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
            // Bits are copied and cleared together under the lock, so a setter called while views
            // are being written sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.velvalia.angel.views.holders.TripItemHolder handler = this.handler;
            java.lang.String tripStartTimeFormatted = null;
            java.lang.String tripName = null;
            java.lang.String tripDurationFormatted = null;
            boolean tripDurationFormattedNotNull = false;
            boolean tripDurationFormattedNotEmpty = false;
            java.lang.String tripStatusToString = null;
            java.lang.String stringValueOfTripParticipantsSize = null;
            java.lang.String tripStartAddressFormatted = null;
            com.velvalia.angel.model.Trip.TripStatus tripStatus = null;
            ListItemTripBinding.TripClickHandler handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener = null;
            java.lang.String tripNameToUpperCase = null;
            java.util.Map<java.lang.String, com.velvalia.angel.model.Trip.Participant> tripParticipants = null;
            com.velvalia.angel.model.Trip trip = this.trip;
            int durationContainerVisibility = 0;

            if ((dirtyFlags & 0x6L) != 0) {

                if (handler != null) {
                    // read handler::onItemClick(android.view.View)
                    handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener = this.clickHandler;
                    if (this.clickHandler == null) {
                        handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener = new TripClickHandler();
                        this.clickHandler = handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener;
                    }
                    // The one TripClickHandler instance is kept across passes and pointed at the
                    // current holder. setValue returns this because handler is non-null here.
                    handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener = handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener.setValue(handler);
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {

                // With a null trip all strings stay null and the participants count falls back to
                // "0".
                if (trip != null) {
                    // read trip.getName()
                    tripName = trip.getName();
                    // read trip.getStartTimeFormatted()
                    tripStartTimeFormatted = trip.getStartTimeFormatted();
                    // read trip.getStartAddressFormatted()
                    tripStartAddressFormatted = trip.getStartAddressFormatted();
                    // read trip.getDurationFormatted()
                    tripDurationFormatted = trip.getDurationFormatted();
                    // read trip.getStatus()
                    tripStatus = trip.getStatus();
                    // read trip.getParticipants()
                    tripParticipants = trip.getParticipants();
                }

                // read (trip.getName()).toUpperCase()
                tripNameToUpperCase = tripName != null ? tripName.toUpperCase() : null;
                // read trip.getDurationFormatted() != null
                tripDurationFormattedNotNull = tripDurationFormatted != null;
                // Bit 0x40 records a non-null duration and gates the length check below. Bit 0x20
                // records a null duration.
                if((dirtyFlags & 0x5L) != 0) {
                    if(tripDurationFormattedNotNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read (trip.getStatus()) != null ? (trip.getStatus()).toString() : null
                tripStatusToString = tripStatus != null ? tripStatus.toString() : null;
                // read String.valueOf((trip.getParticipants()) != null ? (trip.getParticipants()).size() : 0)
                stringValueOfTripParticipantsSize = java.lang.String.valueOf(tripParticipants != null ? tripParticipants.size() : 0);
            }
            // Example: "12 min" passes with length 6, so notEmpty is true and the container is
            // VISIBLE. An empty string has length 0 and gives INVISIBLE.
            if ((dirtyFlags & 0x40L) != 0) {
                // read (trip.getDurationFormatted()).length() > 0
                tripDurationFormattedNotEmpty = (tripDurationFormatted != null ? tripDurationFormatted.length() : 0) > 0;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // A null duration forces false, so the container is INVISIBLE. That hides it but
                // keeps its space in the layout.
                if (!tripDurationFormattedNotNull) {
                    tripDurationFormattedNotEmpty = false;
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(tripDurationFormattedNotEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // duration shown ? View.VISIBLE : View.INVISIBLE
                durationContainerVisibility = tripDurationFormattedNotEmpty ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
        // Runs when the handler changes or on a full invalidate, so the card always carries the
        // current listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.cardView.setOnClickListener(handlerOnItemClickAndroidViewViewAndroidWidgetViewOnClickListener);
        }
        // All trip-derived views are written together. A null string clears that TextView.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, tripDurationFormatted);
            this.durationContainer.setVisibility(durationContainerVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, tripNameToUpperCase);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.participantsText, stringValueOfTripParticipantsSize);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, tripStatusToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startAddressText, tripStartAddressFormatted);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeText, tripStartTimeFormatted);
        }
    }
    // Listener Stub Implementations
    public static class TripClickHandler implements android.view.View.OnClickListener{

        private com.velvalia.angel.views.holders.TripItemHolder value;

        /**
         * Returns null when the holder is null, so the caller installs no listener at all instead
         * of one whose onClick would dereference null.
         */
        public TripClickHandler setValue(com.velvalia.angel.views.holders.TripItemHolder value){
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onItemClick(view);
        }
    }
    public static ListItemTripBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root view tagged as this layout. Any other view makes bind throw
        // RuntimeException.
        if (!"layout/list_item_trip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemTripBinding(bindingComponent, view);
    }
}
