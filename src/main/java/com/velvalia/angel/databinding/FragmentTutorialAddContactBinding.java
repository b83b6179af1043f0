/*
 * Binds a tutorial step's close and add-contact buttons to a TutorialCompleteViewModel, so tapping
 * either one calls finishTutorial with the tapped view. The view model is not observed.
 * setViewModel sets dirty bit 0x1 and invalidateAll sets 0x2; executeBindings takes and clears the
 * bits under lock and hands one shared listener instance to both buttons. The remaining views are
 * exposed as fields for outside code.
 */
package com.velvalia.angel.databinding;

import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.views.viewmodels.TutorialCompleteViewModel;

public class FragmentTutorialAddContactBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views are found by id into slots 3 to 5 and keep their tags; slots 0 to 2
        // are tagged views whose tags are cleared in the constructor.
        sViewsWithIds.put(R.id.tuto_add_contact_content2, 3);
        sViewsWithIds.put(R.id.tuto_add_contact_button_container, 4);
        sViewsWithIds.put(R.id.tuto_complete_button_container, 5);
    }
    // views
    public final android.widget.ImageButton closeButton;
    private final android.widget.LinearLayout addContactButtonContainer;
    private final android.widget.ImageButton addContactButton;
    public final android.widget.RelativeLayout addContactContainer;
    public final android.widget.TextView contentText;
    public final android.widget.RelativeLayout completeButtonContainer;
    // variables
    private TutorialCompleteViewModel mViewModel;
    // listeners
    private AddContactClickListener mViewModelFinishTutorialAndroidViewViewOnClickListener;

    public FragmentTutorialAddContactBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed objects, so changes inside the view model never trigger a rebind; only
        // setViewModel does.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addContactContainer = (android.widget.RelativeLayout) bindings[4];
        this.closeButton = (android.widget.ImageButton) bindings[2];
        this.closeButton.setTag(null);
        this.contentText = (android.widget.TextView) bindings[3];
        this.completeButtonContainer = (android.widget.RelativeLayout) bindings[5];
        // Slot 0 is the root view of this layout.
        this.addContactButtonContainer = (android.widget.LinearLayout) bindings[0];
        this.addContactButtonContainer.setTag(null);
        this.addContactButton = (android.widget.ImageButton) bindings[1];
        this.addContactButton.setTag(null);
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
                setViewModel((TutorialCompleteViewModel) variable);
                return true;
        }
    }

    public void setViewModel(TutorialCompleteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when the view model is null, which leaves both buttons without a click
        // handler after this pass.
        com.velvalia.angel.databinding.FragmentTutorialAddContactBinding.AddContactClickListener viewModelFinishTutorialAndroidViewViewOnClickListener = null;
        TutorialCompleteViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // The single listener instance is created on first use and then only re-pointed at
                // the current view model.
                if (viewModel != null) {
                    // read viewModel::finishTutorial(android.view.View)
                    viewModelFinishTutorialAndroidViewViewOnClickListener = (((mViewModelFinishTutorialAndroidViewViewOnClickListener == null) ? (mViewModelFinishTutorialAndroidViewViewOnClickListener = new com.velvalia.angel.databinding.FragmentTutorialAddContactBinding.AddContactClickListener()) : mViewModelFinishTutorialAndroidViewViewOnClickListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both buttons get the same instance, so they always make the same call; different
            // actions would need a separate listener.
            this.closeButton.setOnClickListener(viewModelFinishTutorialAndroidViewViewOnClickListener);
            this.addContactButton.setOnClickListener(viewModelFinishTutorialAndroidViewViewOnClickListener);
        }
    }

    public static FragmentTutorialAddContactBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, including a null tag, by
        // throwing.
        if (!"layout/fragment_tutorial_add_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTutorialAddContactBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class AddContactClickListener implements android.view.View.OnClickListener{
        private TutorialCompleteViewModel viewModel;
        public AddContactClickListener setViewModel(TutorialCompleteViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model makes setOnClickListener clear the handler instead
            // of installing one that would fail on click.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Uses whichever view model was set by the most recent rebind.
            viewModel.finishTutorial(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
