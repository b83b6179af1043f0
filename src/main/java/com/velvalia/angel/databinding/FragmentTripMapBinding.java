/*
 * Binds a map screen's back button to a ToggleViewModel, so a tap calls the view model's enable
 * method with the tapped view. Nothing is observed. Only setViewModel sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and executeBindings reinstalls the click listener when either bit is
 * present. The map view is exposed for outside code, and the binding never sets any state on it.
 */
package com.velvalia.angel.databinding;

import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.views.viewmodels.ToggleViewModel;

public class FragmentTripMapBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The map view is found by id into slot 2 of the three-slot array, so unlike the tagged
        // root and back button its tag is not cleared.
        sViewsWithIds.put(R.id.map, 2);
    }
    // views
    public final android.widget.ImageButton backButton;
    public final com.google.android.gms.maps.MapView mapView;
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private ToggleViewModel mViewModel;
    // listeners
    private com.velvalia.angel.databinding.FragmentTripMapBinding.MapClickListener mapListener;

    public FragmentTripMapBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed objects: setViewModel does not register the model, so changes inside it
        // never cause a rebind; only calling setViewModel again does.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.mapView = (com.google.android.gms.maps.MapView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
            // viewModel
            case 6:
                setViewModel((ToggleViewModel) variable);
                return true;
        }
    }

    public void setViewModel(ToggleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToggleViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelEnableAndroidViewViewOnClickListener = null;

        // A null view model leaves the listener null, so the back button ends up with no click
        // handler.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel::enable(android.view.View)
                    viewModelEnableAndroidViewViewOnClickListener = (((mapListener == null) ? (mapListener = new com.velvalia.angel.databinding.FragmentTripMapBinding.MapClickListener()) : mapListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(viewModelEnableAndroidViewViewOnClickListener);
        }
    }

    public static FragmentTripMapBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, including a null tag, by
        // throwing.
        if (!"layout/fragment_trip_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTripMapBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class MapClickListener implements android.view.View.OnClickListener{
        private ToggleViewModel viewModel;
        /**
         * Returning null for a null model makes the binding clear the handler rather than install
         * one that would fail on click.
         */
        public MapClickListener setViewModel(ToggleViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.enable(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
