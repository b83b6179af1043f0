/*
 * Binds the trip editor's description form to a Trip and a TripDateTimeViewModel in both
 * directions. Each rebind copies the trip's name, description, start address and formatted start
 * date and hour into the fields and buttons, and routes button clicks to the view model. Three
 * InverseBindingListener fields copy the user's edits back into whichever Trip getTrip returns at
 * that moment. setViewModel, setTrip, change callbacks and invalidateAll each set their own bit in
 * dirtyFlags, and executeBindings uses masks to refresh only the groups that those bits cover.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.viewmodels.TripDateTimeViewModel;

public class FragmentTripEditorDescriptionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Comes from the action_bar id in sViewsWithIds, not from a binding expression.
     */
    public final Toolbar toolbar;
    public final Button cancelButton;
    public final Button saveButton;
    public final EditText descriptionEdit;
    private final LinearLayout rootLayout;
    public final EditText nameEdit;
    public final EditText startAddressEdit;
    public final Button startDateButton;
    public final Button startHourButton;
    private TripDateTimeViewModel viewModel;
    private Trip trip;
    private CancelClickListener cancelListener;
    private SaveClickListener saveListener;
    private StartDateClickListener startDateListener;
    private StartHourClickListener startHourListener;
    /**
     * Bit 0x1 is the view model, 0x2 the trip and 0x4 a full refresh. Starting at -1 sets every
     * bit, so the first pass runs every group.
     */
    private long dirtyFlags = -1L;

    public FragmentTripEditorDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: slot 0 for the view model and slot 1 for the trip.
        super(bindingComponent, root, 2);
        // Slots 0 to 7 are the views marked for binding, and slot 8 is the toolbar taken from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[8];
        this.cancelButton = (Button) bindings[6];
        this.cancelButton.setTag(null);
        this.saveButton = (Button) bindings[7];
        this.saveButton.setTag(null);
        this.descriptionEdit = (EditText) bindings[5];
        this.descriptionEdit.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEdit = (EditText) bindings[1];
        this.nameEdit.setTag(null);
        this.startAddressEdit = (EditText) bindings[2];
        this.startAddressEdit.setTag(null);
        this.startDateButton = (Button) bindings[3];
        this.startDateButton.setTag(null);
        this.startHourButton = (Button) bindings[4];
        this.startHourButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the 0x4 bit is also needed to reinstall the text watchers, so each call after
            // construction installs them again.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids follow the inline names: 6 is viewModel and 5 is trip. Any other id returns
        // false.
        switch (variableId) {
            case 6: // viewModel
                setViewModel((TripDateTimeViewModel) variable);
                break;
            case 5: // trip
                setTrip((Trip) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(TripDateTimeViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setTrip(Trip trip) {
        // Observes the trip in slot 1, so its change notifications reach onTripChanged through
        // onFieldChange.
        updateRegistration(1, trip);
        // The inverse listeners read this field through getTrip, so edits after a swap go to the
        // new trip.
        this.trip = trip;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Returns the trip currently bound. The inverse listeners call it on every edit instead of
     * keeping their own reference.
     */
    public Trip getTrip() {
        return this.trip;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((TripDateTimeViewModel) object, fieldId);
            case 1:
                return onTripChanged((Trip) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(TripDateTimeViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only field id 0 marks the trip dirty. Other property ids return false and do not rebind.
     */
    private boolean onTripChanged(Trip trip, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Read-and-clear under the lock, so a bit set by another thread during this pass is kept
        // for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String tripName = null;
        java.lang.String tripStartHourFormatted = null;
        java.lang.String tripDescription = null;
        java.lang.String tripStartDateFormatted = null;
        CancelClickListener viewModelOnNextClickAndroidViewViewOnClickListener = null;
        SaveClickListener viewModelOnSubmitClickAndroidViewViewOnClickListener = null;
        StartDateClickListener viewModelOnDatePickerClickAndroidViewViewOnClickListener = null;
        java.lang.String tripStart_address = null;
        TripDateTimeViewModel viewModel = this.viewModel;
        Trip trip = this.trip;
        StartHourClickListener viewModelOnTimePickerClickAndroidViewViewOnClickListener = null;
        // These three stay null, so the text watchers below run no after-text callback besides the
        // inverse listener.
        TextViewBindingAdapter.AfterTextChanged tripStart_addressandroidTextAttrChanged = null;
        TextViewBindingAdapter.AfterTextChanged tripDescriptionandroidTextAttrChanged = null;
        TextViewBindingAdapter.AfterTextChanged tripNameandroidTextAttrChanged = null;

        // 0x5 matches a view model change or a full refresh. Example: after setTrip alone the
        // flags are 0x2, and 0x2 & 0x5 is 0, so the click listeners are left as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null view model leaves every listener local null, so the four buttons lose click
            // handling below.
            if (viewModel != null) {
                // read viewModel::onNextClick
                viewModelOnNextClickAndroidViewViewOnClickListener = ((cancelListener == null) ? (cancelListener = new CancelClickListener()) : cancelListener).setViewModel(viewModel);
                // read viewModel::onSubmitClick
                viewModelOnSubmitClickAndroidViewViewOnClickListener = ((saveListener == null) ? (saveListener = new SaveClickListener()) : saveListener).setViewModel(viewModel);
                // read viewModel::onDatePickerClick
                viewModelOnDatePickerClickAndroidViewViewOnClickListener = ((startDateListener == null) ? (startDateListener = new StartDateClickListener()) : startDateListener).setViewModel(viewModel);
                // read viewModel::onTimePickerClick
                viewModelOnTimePickerClickAndroidViewViewOnClickListener = ((startHourListener == null) ? (startHourListener = new StartHourClickListener()) : startHourListener).setViewModel(viewModel);
            }
        }
        // 0x6 matches a trip change or a full refresh. Example: 0x2 & 0x6 is nonzero, so setTrip
        // refreshes all five texts.
        if ((dirtyFlags & 0x6L) != 0) {


            // A null trip leaves all five strings null, and the fields and buttons are then set
            // from those nulls.
            if (trip != null) {
                // read trip.name
                tripName = trip.getName();
                // read trip.startHourFormatted
                tripStartHourFormatted = trip.getStartHourFormatted();
                // read trip.description
                tripDescription = trip.getDescription();
                // read trip.startDateFormatted
                tripStartDateFormatted = trip.getStartDateFormatted();
                // read trip.start_address
                tripStart_address = trip.getStart_address();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The cancel button is routed to onNextClick, and the save button to onSubmitClick.
            this.cancelButton.setOnClickListener(viewModelOnNextClickAndroidViewViewOnClickListener);
            this.saveButton.setOnClickListener(viewModelOnSubmitClickAndroidViewViewOnClickListener);
            this.startDateButton.setOnClickListener(viewModelOnDatePickerClickAndroidViewViewOnClickListener);
            this.startHourButton.setOnClickListener(viewModelOnTimePickerClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.descriptionEdit, tripDescription);
            TextViewBindingAdapter.setText(this.nameEdit, tripName);
            TextViewBindingAdapter.setText(this.startAddressEdit, tripStart_address);
            TextViewBindingAdapter.setText(this.startDateButton, tripStartDateFormatted);
            TextViewBindingAdapter.setText(this.startHourButton, tripStartHourFormatted);
        }
        // Only a full refresh (0x4) installs the watchers. Example: 0x2 & 0x4 is 0, so a trip
        // change does not add them again.
        if ((dirtyFlags & 0x4L) != 0) {

            // Nulls for the before- and on-change callbacks leave the inverse listener as the only
            // effect of an edit in each field.
            TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, tripDescriptionandroidTextAttrChanged, descriptionEdittripDescriptionAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, tripNameandroidTextAttrChanged, nameEdittripNameAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.startAddressEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, tripStart_addressandroidTextAttrChanged, startAddressEdittripStart_addressAttrChanged);
        }
    }
    // Listener Stub Implementations

    public static class CancelClickListener implements android.view.View.OnClickListener {
        private TripDateTimeViewModel value;

        /**
         * Returning null for a null model lets the result be passed straight to setOnClickListener
         * and clear the handler. The same instance is reused on later passes.
         */
        public CancelClickListener setViewModel(TripDateTimeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onNextClick(view);
        }
    }

    public static class SaveClickListener implements android.view.View.OnClickListener {
        private TripDateTimeViewModel value;

        public SaveClickListener setViewModel(TripDateTimeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onSubmitClick(view);
        }
    }

    public static class StartDateClickListener implements android.view.View.OnClickListener {
        private TripDateTimeViewModel value;

        public StartDateClickListener setViewModel(TripDateTimeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onDatePickerClick(view);
        }
    }

    public static class StartHourClickListener implements android.view.View.OnClickListener {
        private TripDateTimeViewModel value;

        public StartHourClickListener setViewModel(TripDateTimeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onTimePickerClick(view);
        }
    }

    /**
     * Runs from the description field's text watcher and writes the field's current text into the
     * bound trip's description.
     */
    private android.databinding.InverseBindingListener descriptionEdittripDescriptionAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of trip.description
            //         is trip.setDescription((java.lang.String) string)
            java.lang.String text = TextViewBindingAdapter.getTextString(descriptionEdit);
            // localize variables for thread safety
            // trip != null
            boolean tripJavaLangObjectNull = false;
            // trip
            Trip trip = getTrip();


            // With no trip bound, the edit is kept only in the view and is not stored anywhere.
            tripJavaLangObjectNull = (trip) != (null);
            if (tripJavaLangObjectNull) {


                trip.setDescription(text);
            }
        }
    };
    /**
     * Same pattern as the description listener, but it copies nameEdit's text into the trip's
     * name.
     */
    private android.databinding.InverseBindingListener nameEdittripNameAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of trip.name
            //         is trip.setName((java.lang.String) string)
            java.lang.String text = TextViewBindingAdapter.getTextString(nameEdit);
            // localize variables for thread safety
            // trip != null
            boolean tripJavaLangObjectNull = false;
            // trip
            Trip trip = getTrip();


            tripJavaLangObjectNull = (trip) != (null);
            if (tripJavaLangObjectNull) {


                trip.setName(text);
            }
        }
    };
    /**
     * Copies startAddressEdit's text into the trip's start address. Like the other two listeners,
     * it skips the write when no trip is bound.
     */
    private android.databinding.InverseBindingListener startAddressEdittripStart_addressAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of trip.start_address
            //         is trip.setStart_address((java.lang.String) string)
            java.lang.String text = TextViewBindingAdapter.getTextString(startAddressEdit);
            // localize variables for thread safety
            // trip != null
            boolean tripJavaLangObjectNull = false;
            // trip
            Trip trip = getTrip();


            tripJavaLangObjectNull = (trip) != (null);
            if (tripJavaLangObjectNull) {


                trip.setStart_address(text);
            }
        }
    };

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes = null;
        // The toolbar has an id but no binding expression, so it is mapped straight to slot 8.
        sViewsWithIds.put(R.id.action_bar, 8);
    }

    public static FragmentTripEditorDescriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's tag string. A missing or different tag throws
        // before any view is looked up.
        if (!"layout/fragment_trip_editor_description_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTripEditorDescriptionBinding(bindingComponent, view);
    }
}
