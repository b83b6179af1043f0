/*
 * Binds the tutorial swipe screen. The constructor pulls ten views out of the inflated layout and
 * keeps them as public fields. The only live binding is the click handler on nextButton, which
 * forwards taps to the model's continueTutorial. setModel and invalidateAll set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits, then
 * installs or removes the listener. bind checks the root view's tag first, so it accepts only a
 * view inflated from the matching layout.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.angel.R;
import com.velvalia.angel.views.viewmodels.TutorialNextViewModel;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

public class FragmentTutorialSwipeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Each entry maps a layout view id to its slot in the array that mapBindings returns.
        // Slots 0 and 1 have no entry because the root and nextButton are found by tag, which is
        // why the constructor clears both of their tags.
        VIEW_IDS.put(R.id.gradient_container, 2);
        VIEW_IDS.put(R.id.tuto_swipe_loading, 3);
        VIEW_IDS.put(R.id.continue_button_container, 4);
        VIEW_IDS.put(R.id.random_text_container, 5);
        VIEW_IDS.put(R.id.random_sentence, 6);
        VIEW_IDS.put(R.id.tuto_valid_tick, 7);
        VIEW_IDS.put(R.id.loading_circle, 8);
        VIEW_IDS.put(R.id.swipe_tuto_view, 9);
    }

    // views
    public final RelativeLayout continueButtonContainer;
    public final RelativeLayout gradientContainer;
    public final AVLoadingIndicatorView loadingCircle;
    public final TextView randomSentence;
    public final RelativeLayout randomTextContainer;
    public final SwipePlaceHolderView swipeTutoView;
    public final View tutoSwipeLoading;
    public final ImageView nextButton;
    public final ImageView tutoValidTick;
    // variables
    private TutorialNextViewModel model;
    // listeners
    private FragmentTutorialSwipeBinding.SwipeClickListener clickListener;
    /**
     * Bit 0x1 means the model changed and 0x2 means everything must be rebound. The constructor's
     * call to invalidateAll replaces the -1 start value with 0x2.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;

    public FragmentTutorialSwipeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are ten slots: the root, nextButton and the eight id-mapped views. Each cast below
        // relies on the slot holding a view of that type.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS);
        this.continueButtonContainer = (android.widget.RelativeLayout) bindings[4];
        this.gradientContainer = (android.widget.RelativeLayout) bindings[2];
        this.loadingCircle = (com.wang.avi.AVLoadingIndicatorView) bindings[8];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.randomSentence = (android.widget.TextView) bindings[6];
        this.randomTextContainer = (android.widget.RelativeLayout) bindings[5];
        this.swipeTutoView = (com.mindorks.placeholderview.SwipePlaceHolderView) bindings[9];
        this.tutoSwipeLoading = (android.view.View) bindings[3];
        this.nextButton = (android.widget.ImageView) bindings[1];
        this.nextButton.setTag(null);
        this.tutoValidTick = (android.widget.ImageView) bindings[7];
        setRootTag(root);
        // Makes the first executeBindings wire nextButton even if no model has been set yet; in
        // that case the listener is left null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are dropped; 0x2 alone already covers every
            // binding.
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
        // Only variable id 6 is accepted. Any other id returns false so the caller can tell the
        // variable does not belong to this layout. A value of the wrong type fails the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 6 :
                setModel((TutorialNextViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(TutorialNextViewModel model) {
        this.model = model;
        synchronized (this) {
            // The flag is changed under the lock on this, the same lock executeBindings holds
            // while it takes and clears the flags. A change made during a bind pass is therefore
            // kept for the next pass.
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
            // Copying and zeroing happen in one locked step, so no bit set by another thread is
            // lost between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velvalia.angel.views.viewmodels.TutorialNextViewModel model = this.model;
        SwipeClickListener modelContinueTutorialAndroidViewViewOnClickListener = null;

        // 0x3 covers a model change (0x1) and a full rebind (0x2). With a null model the listener
        // stays null, and setOnClickListener(null) below removes any earlier handler.
        if (((dirtyFlags & 0x3L) != 0)) {
            if (model != null) {
                // One listener is created lazily and reused on later passes; only its model is
                // swapped.
                modelContinueTutorialAndroidViewViewOnClickListener = (clickListener == null) ? (clickListener = new SwipeClickListener()) : clickListener;
                modelContinueTutorialAndroidViewViewOnClickListener = modelContinueTutorialAndroidViewViewOnClickListener.withModel(model);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.nextButton.setOnClickListener(modelContinueTutorialAndroidViewViewOnClickListener);
        }
    }

    public static FragmentTutorialSwipeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not exactly this layout's string, including a null tag, is rejected
        // with a RuntimeException naming the tag found.
        if (!"layout/fragment_tutorial_swipe_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTutorialSwipeBinding(bindingComponent, view);
    }

    public static class SwipeClickListener implements android.view.View.OnClickListener {
        private TutorialNextViewModel model;

        public SwipeClickListener withModel(TutorialNextViewModel model) {
            this.model = model;
            // Returns null for a null model, so the caller gets no listener instead of one that
            // would fail on click. executeBindings only calls this with a non-null model.
            return (this.model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Uses the model stored at the last bind, so a later setModel takes effect only after
            // the next executeBindings.
            this.model.continueTutorial(arg0);
        }
    }
}
