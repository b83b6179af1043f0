/*
 * Binds the incident fragment's layout to an incident view model: three click areas forward to the
 * view model's start-timer, call and OK handlers, and a text view shows the elapsed seconds
 * followed by "s". Besides the view model in slot 0, the binding observes the view model's
 * elapsedSeconds counter in slot 1, so each change of that counter sets bit 0x2 and a rebind
 * refreshes only the text. Setters and callbacks record dirty bits under the lock, and
 * executeBindings takes and clears them, then updates only the affected views.
 */
package com.velvalia.angel.databinding;

import android.view.View;

import com.velvalia.angel.R;

public class FragmentIncidentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views get slots 5 to 10 in the bindings array; the constructor keeps their tags and
     * clears only those of the bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lay1, 5);
        sViewsWithIds.put(R.id.phone_img, 6);
        sViewsWithIds.put(R.id.lay2, 7);
        sViewsWithIds.put(R.id.lay3, 8);
        sViewsWithIds.put(R.id.circularProgressBar, 9);
        sViewsWithIds.put(R.id.textView2, 10);
    }
    // views
    public final android.widget.LinearLayout firstLayout;
    public final android.widget.LinearLayout secondLayout;
    public final android.widget.LinearLayout thirdLayout;
    public final android.widget.RelativeLayout rootRelative;
    public final com.mikhaellopez.circularprogressbar.CircularProgressBar progressBar;
    public final android.widget.ImageView phoneImage;
    public final android.widget.TextView timeText;
    public final android.widget.TextView label;
    // variables
    private com.velvalia.angel.views.viewmodels.IncidentViewModel mViewModel;
    /**
     * Created lazily in executeBindings and reused afterwards, each retargeted to the current view
     * model through setValue.
     */
    private StartTimerClickListener mStartTimerClickListener;
    private OkClickListener mOkClickListener;
    private Call112ClickListener mCall112ClickListener;

    // 0x1: view model changed, 0x2: seconds changed, 0x4: everything invalidated
    private long mDirtyFlags = -1L;

    private final android.widget.LinearLayout rootLayout;
    private final android.widget.RelativeLayout leftLayout;
    private final android.widget.RelativeLayout rightLayout;

    /**
     * Resolves 11 slots in one pass: indexes 0 to 4 are the bound views, and 5 to 10 come from the
     * id map above.
     */
    public FragmentIncidentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the view model and 1 for its seconds counter.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.firstLayout = (android.widget.LinearLayout) bindings[5];
        this.secondLayout = (android.widget.LinearLayout) bindings[7];
        this.thirdLayout = (android.widget.LinearLayout) bindings[8];
        this.rootRelative = (android.widget.RelativeLayout) bindings[3];
        this.rootRelative.setTag(null);
        this.progressBar = (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[9];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftLayout = (android.widget.RelativeLayout) bindings[1];
        this.leftLayout.setTag(null);
        this.rightLayout = (android.widget.RelativeLayout) bindings[2];
        this.rightLayout.setTag(null);
        this.phoneImage = (android.widget.ImageView) bindings[6];
        this.timeText = (android.widget.TextView) bindings[4];
        this.timeText.setTag(null);
        this.label = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The 0x4 bit is covered by both the 0x5 and the 0x7 tests, so it refreshes both the listeners
     * and the text.
     */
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

    /**
     * Only id 6 is accepted and routed to setViewModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((com.velvalia.angel.views.viewmodels.IncidentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the slot 0 observer to the new view model and sets bit 0x1; slot 1 is moved to the new
     * counter during the next executeBindings.
     */
    public void setViewModel(com.velvalia.angel.views.viewmodels.IncidentViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Slot 1 holds the ObservableInt counter registered in executeBindings, not a variable set by
     * a caller.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.velvalia.angel.views.viewmodels.IncidentViewModel) object, fieldId);
            case 1 :
                return onChangeSeconds((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the view model dirty; other field ids return false.
     */
    private boolean onChangeViewModel(com.velvalia.angel.views.viewmodels.IncidentViewModel ViewModel, int fieldId) {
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
    /**
     * Field id 0 from the counter sets 0x2, which recomputes only the text on the next pass.
     */
    private boolean onChangeSeconds(android.databinding.ObservableInt Seconds, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock, so changes that arrive during the pass set
     * fresh bits and cause another one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelOnOkClick = null;
        java.lang.String viewModelSecondsText = null;
        android.databinding.ObservableInt viewModelSeconds = null;
        com.velvalia.angel.views.viewmodels.IncidentViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnCall112Click = null;
        android.view.View.OnClickListener viewModelOnStartTimerClick = null;

        // Any of the three bits recomputes the text, since a new view model may bring a different
        // counter, and a counter change needs only the text.
        if ((dirtyFlags & 0x7L) != 0) {

            // Listeners are rebuilt only when the view model changed or everything was
            // invalidated; with a null view model they stay null and the click areas lose their
            // handlers.
            if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                // read viewModel::onCall112Click
                viewModelOnCall112Click = (((mCall112ClickListener == null) ? (mCall112ClickListener = new Call112ClickListener()) : mCall112ClickListener).setValue(viewModel));
                // read viewModel::onStartTimerClick
                viewModelOnStartTimerClick = (((mStartTimerClickListener == null) ? (mStartTimerClickListener = new StartTimerClickListener()) : mStartTimerClickListener).setValue(viewModel));
                // read viewModel::onOkClick
                viewModelOnOkClick = (((mOkClickListener == null) ? (mOkClickListener = new OkClickListener()) : mOkClickListener).setValue(viewModel));
            }
            if (viewModel != null) {
                // read viewModel.elapsedSeconds
                viewModelSeconds = viewModel.elapsedSeconds;
            }
            // Re-registers slot 1 on each pass so the binding follows the current view model's
            // counter; with no view model this passes null and the slot stops observing.
            updateRegistration(1, viewModelSeconds);

            // read String.valueOf(viewModel.seconds.get()) + "s"
            viewModelSecondsText = java.lang.String.valueOf(viewModelSeconds != null ? viewModelSeconds.get() : 0) + ("s");
        }

        if ((dirtyFlags & 0x5L) != 0) {
            this.rootRelative.setOnClickListener(viewModelOnStartTimerClick);
            this.leftLayout.setOnClickListener(viewModelOnCall112Click);
            this.rightLayout.setOnClickListener(viewModelOnOkClick);
        }
        // For example, a counter holding 42 shows "42s", while a missing view model or counter
        // shows "0s".
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelSecondsText);
        }
    }
    /**
     * Forwards a click to onStartTimerClick; setValue returns null for a null view model so no
     * listener is attached rather than one that would dereference null.
     */
    public static class StartTimerClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.IncidentViewModel value;
        public StartTimerClickListener setValue(com.velvalia.angel.views.viewmodels.IncidentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onStartTimerClick(arg0); 
        }
    }
    /**
     * Same shape as StartTimerClickListener, forwarding to onOkClick.
     */
    public static class OkClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.IncidentViewModel value;
        public OkClickListener setValue(com.velvalia.angel.views.viewmodels.IncidentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOkClick(arg0); 
        }
    }
    /**
     * Same shape as StartTimerClickListener, forwarding to onCall112Click.
     */
    public static class Call112ClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.IncidentViewModel value;
        public Call112ClickListener setValue(com.velvalia.angel.views.viewmodels.IncidentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCall112Click(arg0); 
        }
    }
    /**
     * Accepts only a root whose tag equals this layout's marker string; any other tag, including
     * null, throws RuntimeException.
     */
    public static FragmentIncidentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_incident_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentIncidentBinding(bindingComponent, view);
    }
}
