/*
 * Connects the survey screen's views to a SurveyViewModel by routing clicks on the yes row, the
 * skip row and the OK button to the model's onYesClick, onNoClick and onOkClick. setViewModel,
 * change callbacks from the registered model and invalidateAll each set bits in dirtyFlags and
 * request a rebind. executeBindings then reads and clears those bits in one locked step and
 * reattaches the listeners. The fall buttons and the survey text field are only exposed as view
 * references.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvalia.angel.R;
import com.velvalia.angel.views.viewmodels.SurveyViewModel;

public class FragmentSurveyBinding extends ViewDataBinding {

    /**
     * No included layouts. sViewsWithIds lists views that have an id but no binding expression,
     * each with its slot in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView fallButton;
    public final EditText surveyEdit;
    public final Button okButton;
    private final LinearLayout containerLayout;
    private final LinearLayout yesLayout;
    private final LinearLayout skipLayout;
    public final ImageView noFallButton;
    private SurveyViewModel surveyViewModel;
    private YesClickListener yesListener;
    private OkClickListener okListener;
    private SkipClickListener skipListener;
    /**
     * Bit 0x1 means the view model reference or its state changed, and 0x2 means a full refresh
     * was requested. Starting at -1 (every bit set) keeps hasPendingBindings true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public FragmentSurveyBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots, matching the single updateRegistration(0, ...)
        // in setViewModel.
        super(bindingComponent, root, 1);
        // Fills 7 slots from one walk of the view tree: 0 to 3 are the views marked for binding,
        // and 4 to 6 come from the ids in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fallButton = (ImageView) bindings[4];
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.yesLayout = (LinearLayout) bindings[1];
        this.yesLayout.setTag(null);
        this.skipLayout = (LinearLayout) bindings[2];
        this.skipLayout.setTag(null);
        this.noFallButton = (ImageView) bindings[5];
        this.surveyEdit = (EditText) bindings[6];
        this.okButton = (Button) bindings[3];
        this.okButton.setTag(null);
        setRootTag(root);
        // Schedules the first pass even with no view model, which then sets the three click
        // listeners to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so a pending 0x1 bit is dropped, but 0x2 alone still
            // passes the 0x3 mask in executeBindings.
            dirtyFlags = 2;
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
        // Returns false for ids this layout does not declare, so a caller can tell the variable
        // was not taken.
        switch (variableId) {
            case 6: // viewModel
                setViewModel((SurveyViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SurveyViewModel viewModel) {
        // Moves the slot-0 observer from the previous model to this one, and later changes on it
        // arrive through onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.surveyViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((SurveyViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(SurveyViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty. Any other id returns false and triggers no
            // rebind.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so bits set by another thread during
        // this pass stay for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        YesClickListener viewModelOnYesClickAndroidViewViewOnClickListener = null;
        SurveyViewModel viewModel = surveyViewModel;
        OkClickListener viewModelOnOkClickAndroidViewViewOnClickListener = null;
        SkipClickListener viewModelOnNoClickAndroidViewViewOnClickListener = null;

        // Example: after setViewModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // listeners are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model the three locals stay null, and the setters below remove click
            // handling from all three views.
            if (viewModel != null) {
                // read viewModel::onYesClick
                viewModelOnYesClickAndroidViewViewOnClickListener = ((yesListener == null) ? (yesListener = new YesClickListener()) : yesListener).setViewModel(viewModel);
                // read viewModel::onOkClick
                viewModelOnOkClickAndroidViewViewOnClickListener = ((okListener == null) ? (okListener = new OkClickListener()) : okListener).setViewModel(viewModel);
                // read viewModel::onNoClick
                viewModelOnNoClickAndroidViewViewOnClickListener = ((skipListener == null) ? (skipListener = new SkipClickListener()) : skipListener).setViewModel(viewModel);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.yesLayout.setOnClickListener(viewModelOnYesClickAndroidViewViewOnClickListener);
            this.skipLayout.setOnClickListener(viewModelOnNoClickAndroidViewViewOnClickListener);
            this.okButton.setOnClickListener(viewModelOnOkClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class OkClickListener implements android.view.View.OnClickListener {
        private SurveyViewModel value;

        /**
         * Reuses one instance per binding across passes and only retargets it. Returning null for
         * a null model lets the result go straight to setOnClickListener.
         */
        public OkClickListener setViewModel(SurveyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onOkClick(view);
        }
    }

    public static class SkipClickListener implements android.view.View.OnClickListener {
        private SurveyViewModel value;

        public SkipClickListener setViewModel(SurveyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onNoClick(view);
        }
    }

    public static class YesClickListener implements android.view.View.OnClickListener {
        private SurveyViewModel value;

        public YesClickListener setViewModel(SurveyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onYesClick(view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes = null;
        sViewsWithIds.put(R.id.fall_button, 4);
        sViewsWithIds.put(R.id.no_fall_button, 5);
        sViewsWithIds.put(R.id.survey_edit, 6);
    }

    public static FragmentSurveyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, or none, throws before any
        // view lookup.
        if (!"layout/fragment_survey_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSurveyBinding(bindingComponent, view);
    }
}
