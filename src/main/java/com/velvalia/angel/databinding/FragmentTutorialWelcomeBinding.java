/*
 * Binds the tutorial welcome screen. Its one dynamic piece is a tap on nextButton, which calls
 * skipStep on the TutorialSkipViewModel. setModel and invalidateAll record dirty bits under the
 * object's lock and request a rebind. executeBindings reads and clears the bits, then sets or
 * clears the click listener. Because VIEW_IDS is null, both views are located by their tags only.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvalia.angel.views.viewmodels.TutorialSkipViewModel;

public class FragmentTutorialWelcomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = null;

    // views
    private final LinearLayout rootLayout;
    private final ImageView nextButton;
    // variables
    private TutorialSkipViewModel model;
    // listeners
    private FragmentTutorialWelcomeBinding.WelcomeClickListener clickListener;
    /**
     * Bit 0x1 marks a new model and 0x2 a full rebind. The -1 start value is overwritten with 0x2
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentTutorialWelcomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root layout at 0 and nextButton at 1. Both tags are cleared once the
        // views are picked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextButton = (android.widget.ImageView) bindings[1];
        this.nextButton.setTag(null);
        setRootTag(root);
        // Ensures the first bind pass runs and sets nextButton's listener, which stays null until
        // a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is taken as the model. Other ids return false, and a value that is not a
        // TutorialSkipViewModel fails the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 6 :
                setModel((TutorialSkipViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(TutorialSkipViewModel model) {
        this.model = model;
        synchronized (this) {
            // Uses the same lock as executeBindings, so a model set during a bind pass is picked
            // up on the next pass.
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
        synchronized (this) {
            // The read and the reset happen together under the lock, so concurrent setModel calls
            // are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velvalia.angel.views.viewmodels.TutorialSkipViewModel model = this.model;
        FragmentTutorialWelcomeBinding.WelcomeClickListener modelSkipStepAndroidViewViewOnClickListener = null;

        // Runs on a model change (0x1) or a full rebind (0x2). A null model leaves the listener
        // null, so the button ends up with no click handler.
        if (((dirtyFlags & 0x3L) != 0)) {
            if (model != null) {
                // A single cached listener is reused across passes and only repointed at the
                // current model.
                modelSkipStepAndroidViewViewOnClickListener = (clickListener == null) ? (clickListener = new FragmentTutorialWelcomeBinding.WelcomeClickListener()) : clickListener;
                modelSkipStepAndroidViewViewOnClickListener = modelSkipStepAndroidViewViewOnClickListener.withModel(model);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.nextButton.setOnClickListener(modelSkipStepAndroidViewViewOnClickListener);
        }
    }

    public static FragmentTutorialWelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is exactly this layout's string. Any other tag, including
        // null, throws a RuntimeException naming the tag found.
        if (!"layout/fragment_tutorial_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTutorialWelcomeBinding(bindingComponent, view);
    }

    public static class WelcomeClickListener implements android.view.View.OnClickListener {
        private TutorialSkipViewModel model;

        public FragmentTutorialWelcomeBinding.WelcomeClickListener withModel(TutorialSkipViewModel model) {
            this.model = model;
            // A null model yields no listener at all. executeBindings never passes null here.
            return (this.model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls the model held since the last bind pass.
            this.model.skipStep(arg0);
        }
    }
}
