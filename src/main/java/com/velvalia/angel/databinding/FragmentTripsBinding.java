/*
 * Binds a trip list screen to a NewTripViewModel. The floating action button opens the trip editor
 * through the view model, and the view model's enabled field hides or shows the second container.
 * The view model is observed in slot 0 and its enabled ObservableField in slot 1; their changes
 * set dirty bits 0x1 and 0x2, and invalidateAll sets 0x4. executeBindings takes and clears the
 * bits under lock, rebuilds the button listener only for 0x1 or 0x4, and recomputes the visibility
 * for any bit.
 */
package com.velvalia.angel.databinding;

import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.views.viewmodels.NewTripViewModel;

public class FragmentTripsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The action bar and recycler view are found by id into slots 3 and 4, keep their tags,
        // and are left for outside code to set up.
        sViewsWithIds.put(R.id.action_bar, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    // views
    public final android.support.v7.widget.Toolbar actionBar;
    public final android.support.design.widget.FloatingActionButton addFab;
    private final android.widget.LinearLayout containerOne;
    private final android.widget.LinearLayout containerTwo;
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    private NewTripViewModel mViewModel;
    // listeners
    private com.velvalia.angel.databinding.FragmentTripsBinding.FabClickListener fabListener;

    public FragmentTripsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed slots: 0 for the view model, 1 for its enabled field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.actionBar = (android.support.v7.widget.Toolbar) bindings[3];
        this.addFab = (android.support.design.widget.FloatingActionButton) bindings[2];
        this.addFab.setTag(null);
        this.containerOne = (android.widget.LinearLayout) bindings[0];
        this.containerOne.setTag(null);
        this.containerTwo = (android.widget.LinearLayout) bindings[1];
        this.containerTwo.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
            // viewModel
            case 6:
                setViewModel((NewTripViewModel) variable);
                return true;
        }
    }

    public void setViewModel(NewTripViewModel ViewModel) {
        // Slot 0 covers the view model object only; the enabled field is registered separately in
        // slot 1 during executeBindings.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NewTripViewModel) object, fieldId);
            case 1 :
                // Slot 1 holds whichever ObservableField the view model's enabled referred to at
                // the last bind.
                return onChangeViewModelEnabled((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(NewTripViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // any property of the view model
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(android.databinding.ObservableField<Boolean> ViewModelEnabled, int fieldId) {
        switch (fieldId) {
            // any change of the observed value
            case 0: {
                synchronized(this) {
                        // Only bit 0x2 is set, so the next pass recomputes visibility but skips
                        // rebuilding the button listener.
                        mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewTripViewModel viewModel = mViewModel;
        android.databinding.ObservableField<Boolean> viewModelEnabled = null;
        android.view.View.OnClickListener viewModelOpenTripEditorAndroidViewViewOnClickListener = null;
        java.lang.Boolean viewModelEnabledGet = null;
        int containerTwoVisibilityViewGONEViewVISIBLE = 0;
        boolean viewModelEnabledGetBoolean1 = false;

        // The outer mask 0x7 matches any bit, because enabled must be re-read and re-registered
        // whenever either the view model or the field itself changes.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {


                    if (viewModel != null) {
                        // read viewModel::openTripEditor(android.view.View)
                        viewModelOpenTripEditorAndroidViewViewOnClickListener = (((fabListener == null) ? (fabListener = new com.velvalia.angel.databinding.FragmentTripsBinding.FabClickListener()) : fabListener).setViewModel(viewModel));
                    }
            }


                // read viewModel.enabled
                viewModelEnabled = ((viewModel != null) ? viewModel.enabled : null);
            // Re-registering on every pass moves slot 1 onto the field object the view model holds
            // now, or onto null when there is no view model.
            updateRegistration(1, viewModelEnabled);


                // read viewModel.enabled.get()
                viewModelEnabledGet = ((viewModelEnabled != null) ? viewModelEnabled.get() : null);


                // read viewModel.enabled.get().booleanValue(), a missing value counts as false
                viewModelEnabledGetBoolean1 = viewModelEnabledGet != null && viewModelEnabledGet.booleanValue();
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelEnabledGetBoolean1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read viewModel.enabled.get().booleanValue() ? View.GONE : View.VISIBLE
                containerTwoVisibilityViewGONEViewVISIBLE = ((viewModelEnabledGetBoolean1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: enabled.set(true) sets only 0x2, so this block is skipped and the button keeps
        // its current listener.
        if ((dirtyFlags & 0x5L) != 0) {

            this.addFab.setOnClickListener(viewModelOpenTripEditorAndroidViewViewOnClickListener);
        }
        // Example: enabled holding true makes containerTwo GONE; false, a null value or a null
        // view model makes it VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.containerTwo.setVisibility(containerTwoVisibilityViewGONEViewVISIBLE);
        }
    }

    public static FragmentTripsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, including a null tag, by
        // throwing.
        if (!"layout/fragment_trips_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTripsBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class FabClickListener implements android.view.View.OnClickListener{
        private NewTripViewModel viewModel;
        /**
         * Returning null for a null model lets the binding clear the button's handler instead of
         * installing one that would fail on click.
         */
        public FabClickListener setViewModel(NewTripViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.openTripEditor(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
