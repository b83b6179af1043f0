/*
 * Data-binding class for the subscribe layout. The constructor takes five views out of the
 * inflated hierarchy by slot index, setViewModel stores the model and marks it dirty, and
 * executeBindings later attaches click listeners that forward the two buttons' clicks to the
 * model's onPrimaryClick and onSecondaryClick. A dirtyFlags bit mask, always read and written
 * inside synchronized(this), tracks pending work: bit 1 means the model changed and bit 2 means
 * everything must be rebound. bind checks the root view's layout tag before constructing.
 */
package com.velvalia.angel.cresus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvalia.angel.R;
import com.velvalia.angel.cresus.views.viewmodel.SubscribeViewModel;

public class ActivitySubscribeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * The static block maps the toolbar and web view ids to slots 3 and 4 of the bindings array
     * that the constructor reads.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final Toolbar actionBar;
    @NonNull
    public final WebView webView;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final Button firstButton;
    @Nullable
    private SubscribeViewModel viewModel;
    @Nullable
    private ActivitySubscribeBinding.FirstClickListener firstListener;
    @Nullable
    private ActivitySubscribeBinding.SecondClickListener secondListener;
    @NonNull
    private final Button secondButton;
    /**
     * Bit 1 is set by setViewModel and bit 2 by invalidateAll. executeBindings tests the mask 3,
     * so either bit causes a full rebind.
     */
    private long dirtyFlags;

    public ActivitySubscribeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starting with all bits set means the binding is pending even before invalidateAll
        // narrows the mask to 2.
        this.dirtyFlags = -1L;
        // 5 is the number of slots: the container, the two buttons, the toolbar and the web view.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.actionBar = (Toolbar)bindings[3];
        this.container = (LinearLayout)bindings[0];
        // Clears the tag that was used to locate this view once it has been found.
        this.container.setTag(null);
        this.firstButton = (Button)bindings[1];
        this.firstButton.setTag(null);
        this.secondButton = (Button)bindings[2];
        this.secondButton.setTag(null);
        this.webView = (WebView)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites any pending bits, which is harmless because bit 2 alone already
            // triggers a full rebind.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 6 is stored. Any other id returns false so the caller knows it was not
        // consumed.
        switch(variableId) {
            case 6:
                this.setViewModel((SubscribeViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable SubscribeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // The OR keeps a pending invalidate bit, so an earlier invalidateAll is not lost.
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(6);
        // Schedules executeBindings instead of running it now, so several changes can be applied
        // in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes a snapshot of the mask and clears it under the lock, so a change made while
            // binding runs sets fresh bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SubscribeViewModel viewModel = this.viewModel;
        SecondClickListener viewModelOnSecondaryClick = null;
        ActivitySubscribeBinding.FirstClickListener viewModelOnPrimaryClick = null;

        // The two listener objects are created once and reused, and are only pointed at a non-null
        // model.
        if((dirtyFlags & 3L) != 0L && viewModel != null) {
            if(this.firstListener == null) {
                this.firstListener = new ActivitySubscribeBinding.FirstClickListener();
            }

            viewModelOnPrimaryClick = this.firstListener.setViewModel(viewModel);
            if(this.secondListener == null) {
                this.secondListener = new ActivitySubscribeBinding.SecondClickListener();
            }

            viewModelOnSecondaryClick = this.secondListener.setViewModel(viewModel);
        }

        // With a null model both listeners stay null, so rebinding removes the buttons' click
        // handling.
        if((dirtyFlags & 3L) != 0L) {
            this.firstButton.setOnClickListener(viewModelOnPrimaryClick);
            this.secondButton.setOnClickListener(viewModelOnSecondaryClick);
        }

    }

    @NonNull
    public static ActivitySubscribeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check makes sure the view was inflated from the subscribe layout before its
        // children are mapped by slot.
        if(!"layout/activity_subscribe_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivitySubscribeBinding(bindingComponent, view);
        }
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.action_bar, 3);
        viewsWithIds.put(R.id.web_view, 4);
    }

    /**
     * Forwards clicks on the second button to the model held in value.
     */
    public static class SecondClickListener implements View.OnClickListener {
        private SubscribeViewModel value;

        public SecondClickListener() {
        }

        @Override
        public void onClick(View arg0) {
            // This listener is attached only after a non-null model has been set, so value is
            // non-null by the time it is clicked.
            this.value.onSecondaryClick(arg0);
        }

        public ActivitySubscribeBinding.SecondClickListener setViewModel(SubscribeViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the button's listener in the
            // same step.
            return value == null?null:this;
        }
    }

    public static class FirstClickListener implements View.OnClickListener {
        private SubscribeViewModel value;

        public FirstClickListener() {
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPrimaryClick(arg0);
        }

        public ActivitySubscribeBinding.FirstClickListener setViewModel(SubscribeViewModel value) {
            this.value = value;
            return value == null?null:this;
        }
    }
}
