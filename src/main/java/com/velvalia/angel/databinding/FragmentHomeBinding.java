/*
 * Binds the home fragment's layout to a settings view model and a trip object, turning their
 * values into button images, click listeners and visibilities. Setters and change callbacks only
 * record dirty bits in mDirtyFlags under the instance lock and request a rebind. executeBindings
 * later takes and clears those bits and writes new values only to the views whose inputs changed.
 * The view model drives the helmet, go, stop, position and duo buttons, the timer and the solo
 * row, while whether the trip is null alone drives the bottom container and the helmet and
 * controls layouts.
 */
package com.velvalia.angel.databinding;

import android.databinding.DynamicUtil;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.view.View;

import com.velvalia.angel.R;

public class FragmentHomeBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts are merged into this binding, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slot in the bindings array; the wave
     * view is reached only this way, at slot 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.wave, 11);
    }
    // views
    public final android.widget.ImageButton duoButton;
    public final android.widget.ImageButton goButton;
    public final android.widget.ImageButton helmetButton;
    public final android.widget.ImageButton positionButton;
    public final android.widget.FrameLayout bottomContainer;
    public final android.widget.Chronometer timer;
    public final android.widget.ImageButton stopButton;
    /**
     * Taken from slot 11 through the id map; unlike the other views, the constructor leaves its
     * tag untouched.
     */
    public final com.skyfishjy.library.RippleBackground waveBackground;
    // variables
    private com.velvalia.angel.views.viewmodels.SettingsViewModel mViewModel;
    /**
     * Only whether this is null is read, in executeBindings.
     */
    private com.velvalia.angel.model.Trip mState;
    /**
     * These listener objects are created lazily in executeBindings and then reused on every later
     * pass, each retargeted to the current view model through setValue.
     */
    private EndTripClickListener mEndTripClickListener;
    private MenuClickListener mMenuClickListener;
    private DuoClickListener mDuoClickListener;
    private SharingClickListener mSharingClickListener;

    // 0x1: view model changed, 0x2: state changed, 0x4: everything invalidated
    private long mDirtyFlags = -1L;

    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.LinearLayout soloLayout;
    private final android.widget.RelativeLayout helmetLayout;
    private final android.widget.RelativeLayout controlsLayout;

    /**
     * Resolves the layout's views in one pass, clears the tags on the bound views, tags the root
     * with this binding, then marks everything dirty so the first executeBindings fills every
     * view.
     */
    public FragmentHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves two observer slots: slot 0 for the view model and slot 1 for the trip, matching
        // the indexes later passed to updateRegistration.
        super(bindingComponent, root, 2);
        // The casts below expect these exact indexes to hold these view types; a mismatch throws
        // ClassCastException while the binding is built.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.duoButton = (android.widget.ImageButton) bindings[8];
        this.duoButton.setTag(null);
        this.goButton = (android.widget.ImageButton) bindings[9];
        this.goButton.setTag(null);
        this.helmetButton = (android.widget.ImageButton) bindings[5];
        this.helmetButton.setTag(null);
        this.positionButton = (android.widget.ImageButton) bindings[10];
        this.positionButton.setTag(null);
        this.bottomContainer = (android.widget.FrameLayout) bindings[1];
        this.bottomContainer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.soloLayout = (android.widget.LinearLayout) bindings[2];
        this.soloLayout.setTag(null);
        this.helmetLayout = (android.widget.RelativeLayout) bindings[4];
        this.helmetLayout.setTag(null);
        this.controlsLayout = (android.widget.RelativeLayout) bindings[6];
        this.controlsLayout.setTag(null);
        this.timer = (android.widget.Chronometer) bindings[7];
        this.timer.setTag(null);
        this.stopButton = (android.widget.ImageButton) bindings[3];
        this.stopButton.setTag(null);
        this.waveBackground = (com.skyfishjy.library.RippleBackground) bindings[11];
        setRootTag(root);
        // Must run after every view field is assigned, because the rebind it requests reads all of
        // them.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags with 0x4; since every branch in executeBindings tests 0x5
     * or 0x6, that single bit refreshes both the view-model views and the trip views.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((com.velvalia.angel.views.viewmodels.SettingsViewModel) variable);
        }
        else if (5 == variableId) {
            setState((com.velvalia.angel.model.Trip) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the slot 0 observer to the new view model so that its change events, not the previous
     * one's, mark this binding dirty. A null view model is accepted and yields the not-running
     * images and no click listeners on the next pass.
     */
    public void setViewModel(com.velvalia.angel.views.viewmodels.SettingsViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that property 6 changed, before the rebind is
        // queued.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Same pattern as setViewModel, but with slot 1 and bit 0x2, so only the three trip-driven
     * visibilities are recomputed.
     */
    public void setState(com.velvalia.angel.model.Trip State) {
        updateRegistration(1, State);
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.velvalia.angel.model.Trip getState() {
        return mState;
    }

    /**
     * Called when an object observed in a slot reports a change; the slot number picks the
     * handler, and false for an unknown slot means nothing became dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.velvalia.angel.views.viewmodels.SettingsViewModel) object, fieldId);
            case 1 :
                return onChangeState((com.velvalia.angel.model.Trip) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with field id 0 marks the view model dirty; any other field id
     * returns false and triggers no rebind.
     */
    private boolean onChangeViewModel(com.velvalia.angel.views.viewmodels.SettingsViewModel ViewModel, int fieldId) {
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
     * Same rule for the trip, setting bit 0x2.
     */
    private boolean onChangeState(com.velvalia.angel.model.Trip State, int fieldId) {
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
     * Takes and clears the dirty bits under the lock so that updates arriving meanwhile set fresh
     * bits for another pass. It then reads the view model and trip once into locals, computes
     * every image, listener and visibility, and writes only the groups whose bits are set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velvalia.angel.views.viewmodels.SettingsViewModel viewModel = mViewModel;
        int stateNullVisibility = 0;
        android.view.View.OnClickListener viewModelOnEndTripClick = null;
        android.view.View.OnClickListener viewModelOnMenuClick = null;
        boolean viewModelSharingEnabled = false;
        com.velvalia.angel.model.Trip state = mState;
        android.graphics.drawable.Drawable positionButtonSharingDrawable = null;
        boolean viewModelTripRunning = false;
        boolean viewModelDuoEnabled = false;
        android.view.View.OnClickListener viewModelOnDuoClick = null;
        android.view.View.OnClickListener viewModelOnSharingClick = null;
        int stateNotNullVisibility = 0;
        int stopButtonVisibility = 0;
        android.graphics.drawable.Drawable goButtonDrawable = null;
        android.graphics.drawable.Drawable helmetButtonDrawable = null;
        int soloLayoutVisibility = 0;
        int timerVisibility = 0;
        // 0x5 means the view model changed or everything was invalidated. With a null view model
        // every boolean stays false and every listener stays null, so the views show the
        // not-running images and lose their click handlers.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                // read viewModel::onEndTripClick
                viewModelOnEndTripClick = (((mEndTripClickListener == null) ? (mEndTripClickListener = new EndTripClickListener()) : mEndTripClickListener).setValue(viewModel));
                // read viewModel::onMenuClick
                viewModelOnMenuClick = (((mMenuClickListener == null) ? (mMenuClickListener = new MenuClickListener()) : mMenuClickListener).setValue(viewModel));
                // read viewModel.sharingEnabled
                viewModelSharingEnabled = viewModel.isSharingEnabled();
                // read viewModel.tripRunning
                viewModelTripRunning = viewModel.isTripRunning();
                // read viewModel.duoEnabled
                viewModelDuoEnabled = viewModel.isDuoEnabled();
                // read viewModel::onDuoClick
                viewModelOnDuoClick = (((mDuoClickListener == null) ? (mDuoClickListener = new DuoClickListener()) : mDuoClickListener).setValue(viewModel));
                // read viewModel::onSharingClick
                viewModelOnSharingClick = (((mSharingClickListener == null) ? (mSharingClickListener = new SharingClickListener()) : mSharingClickListener).setValue(viewModel));
            }
            // The higher bits set from here on live only in this local copy and steer later
            // branches; sharing enabled sets 0x100000, which causes the running-dependent position
            // image to be loaded further down.
            if ((dirtyFlags & 0x5L) != 0) {
                if(viewModelSharingEnabled) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(viewModelTripRunning) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x100000L) != 0) {
                if(viewModelTripRunning) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x40L) != 0) {
                if(viewModelTripRunning) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // Duo enabled sets 0x40, and that bit is what makes the duo image further down depend
            // on tripRunning.
            if ((dirtyFlags & 0x5L) != 0) {
                if(viewModelDuoEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read viewModel.tripRunning ? @drawable/home_btn_stop_for_orange : @drawable/home_btn_go
            goButtonDrawable = viewModelTripRunning ? (DynamicUtil.getDrawableFromResource(goButton, R.drawable.home_btn_stop_for_orange)) : (DynamicUtil.getDrawableFromResource(goButton, R.drawable.home_btn_go));
            // read viewModel.tripRunning ? @drawable/helmet_active : @drawable/home_helmet_inactive
            helmetButtonDrawable = viewModelTripRunning ? (DynamicUtil.getDrawableFromResource(helmetButton, R.drawable.helmet_active)) : (DynamicUtil.getDrawableFromResource(helmetButton, R.drawable.home_helmet_inactive));
            // read viewModel.tripRunning ? View.VISIBLE : View.INVISIBLE
            timerVisibility = viewModelTripRunning ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            // read viewModel.tripRunning ? View.GONE : View.VISIBLE
            stopButtonVisibility = viewModelTripRunning ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            // read viewModel.tripRunning ? View.VISIBLE : View.GONE
            soloLayoutVisibility = viewModelTripRunning ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // 0x6 means the trip changed or everything was invalidated, and only null versus non-null
        // matters. For example, a null trip gives VISIBLE and GONE, so the helmet and controls
        // layouts show and the bottom container is removed; a non-null trip gives INVISIBLE and
        // VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            // read state == null
            boolean stateJavaLangObjectNull = (state) == (null);
            // read state != null
            boolean stateJavaLangObjectNull1 = (state) != (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(stateJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(stateJavaLangObjectNull1) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            // read state == null ? View.VISIBLE : View.INVISIBLE
            stateNullVisibility = ((stateJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read state != null ? View.VISIBLE : View.GONE
            stateNotNullVisibility = ((stateJavaLangObjectNull1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Loaded only when sharing was enabled in this pass; otherwise the fixed inactive image
        // chosen below is used instead.
        if((dirtyFlags & 0x100000L) != 0) {
            // read viewModel.tripRunning ? @drawable/position_icon_i : @drawable/desactive_position_icon_i
            positionButtonSharingDrawable = viewModelTripRunning ? (DynamicUtil.getDrawableFromResource(positionButton, R.drawable.position_icon_i)) : (DynamicUtil.getDrawableFromResource(positionButton, R.drawable.desactive_position_icon_i));
        }
        // read viewModel.tripRunning ? @drawable/active_duo : @drawable/desactive_duo
        android.graphics.drawable.Drawable duoButtonTripDrawable = (dirtyFlags & 0x40L) != 0
                ? viewModelTripRunning ? (DynamicUtil.getDrawableFromResource(duoButton, R.drawable.active_duo)) : (DynamicUtil.getDrawableFromResource(duoButton, R.drawable.desactive_duo))
                : null;
        // Each final image is either the running-dependent image or a fixed inactive one. For
        // example, duoEnabled true with tripRunning false gives desactive_duo, duoEnabled false
        // gives desactive_solo_copy whatever tripRunning is, and sharingEnabled true with
        // tripRunning true gives position_icon_i.
        android.graphics.drawable.Drawable positionButtonDrawable = null;
        android.graphics.drawable.Drawable duoButtonDrawable = null;
        if ((dirtyFlags & 0x5L) != 0) {
            duoButtonDrawable = viewModelDuoEnabled ? (duoButtonTripDrawable) : (DynamicUtil.getDrawableFromResource(duoButton, R.drawable.desactive_solo_copy));
            positionButtonDrawable = viewModelSharingEnabled ? (positionButtonSharingDrawable) : (DynamicUtil.getDrawableFromResource(positionButton, R.drawable.desactive_position_icon_o_copy));
        }

        // Writes the view-model-driven state; the helmet and go buttons share the same end-trip
        // listener, and the stop button calls the view model's menu handler.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.helmetButton, helmetButtonDrawable);
            this.helmetButton.setOnClickListener(viewModelOnEndTripClick);
            this.soloLayout.setVisibility(soloLayoutVisibility);
            this.timer.setVisibility(timerVisibility);
            this.stopButton.setVisibility(stopButtonVisibility);
            this.stopButton.setOnClickListener(viewModelOnMenuClick);
            ImageViewBindingAdapter.setImageDrawable(this.positionButton, positionButtonDrawable);
            this.positionButton.setOnClickListener(viewModelOnSharingClick);
            ImageViewBindingAdapter.setImageDrawable(this.duoButton, duoButtonDrawable);
            this.duoButton.setOnClickListener(viewModelOnDuoClick);
            ImageViewBindingAdapter.setImageDrawable(this.goButton, goButtonDrawable);
            this.goButton.setOnClickListener(viewModelOnEndTripClick);
        }
        // Trip-driven visibilities; the helmet and controls layouts always receive the same value.
        if ((dirtyFlags & 0x6L) != 0) {
           this.bottomContainer.setVisibility(stateNotNullVisibility);
           this.helmetLayout.setVisibility(stateNullVisibility);
           this.controlsLayout.setVisibility(stateNullVisibility);
        }
    }
    /**
     * Forwards a click to the view model's onEndTripClick. setValue returns null for a null view
     * model, so the button gets no listener at all rather than one whose click would dereference
     * null.
     */
    public static class EndTripClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.SettingsViewModel value;
        public EndTripClickListener setValue(com.velvalia.angel.views.viewmodels.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEndTripClick(arg0); 
        }
    }
    /**
     * Same shape as EndTripClickListener, forwarding to onMenuClick.
     */
    public static class MenuClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.SettingsViewModel value;
        public MenuClickListener setValue(com.velvalia.angel.views.viewmodels.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMenuClick(arg0); 
        }
    }
    /**
     * Same shape as EndTripClickListener, forwarding to onDuoClick.
     */
    public static class DuoClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.SettingsViewModel value;
        public DuoClickListener setValue(com.velvalia.angel.views.viewmodels.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDuoClick(arg0); 
        }
    }
    /**
     * Same shape as EndTripClickListener, forwarding to onSharingClick.
     */
    public static class SharingClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.views.viewmodels.SettingsViewModel value;
        public SharingClickListener setValue(com.velvalia.angel.views.viewmodels.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSharingClick(arg0); 
        }
    }
    /**
     * Accepts only a root whose tag equals this layout's marker string; any other tag, including
     * null, throws RuntimeException before a binding is built.
     */
    public static FragmentHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
