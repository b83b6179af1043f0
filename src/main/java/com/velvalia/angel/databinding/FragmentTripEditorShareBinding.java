/*
 * Binds a trip-sharing screen's views to a TripShareViewModel and a Trip. Clicks on four buttons
 * become view model calls, and the trip's share URL drives the URL text, the progress bar, the
 * link container and the share button. Setters and change callbacks only set bits in mDirtyFlags
 * and request a rebind: 0x1 for the view model, 0x2 for the trip and 0x4 for a full refresh.
 * executeBindings later takes and clears those bits under the object lock and redraws only the
 * view groups whose inputs changed. The view model and the trip are observed in slots 0 and 1, so
 * their whole-object change notifications reach the same dirty bits.
 */
package com.velvalia.angel.databinding;

import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.viewmodels.TripShareViewModel;

public class FragmentTripEditorShareBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the action bar is looked up by id, into slot 8 of the nine-slot bindings array;
        // every other view is found through its layout tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 8);
    }
    // views
    public final android.support.v7.widget.Toolbar actionBar;
    public final android.widget.Button copyLinkButton;
    public final android.widget.Button shareButton;
    private final android.widget.LinearLayout shareContainer;
    private final android.widget.ProgressBar progressBar;
    private final android.widget.LinearLayout shareLinkContainer;
    private final android.widget.TextView shareUrlText;
    private final android.widget.Button whatsappButton;
    private final android.widget.Button moreButton;
    // variables
    private TripShareViewModel mViewModel;
    private Trip mShareInfo;
    // listeners
    private com.velvalia.angel.databinding.FragmentTripEditorShareBinding.ShareClickListener shareListener;
    private com.velvalia.angel.databinding.FragmentTripEditorShareBinding.CopyLinkClickListener copyListener;
    private com.velvalia.angel.databinding.FragmentTripEditorShareBinding.WhatsappClickListener whatsappListener;
    private com.velvalia.angel.databinding.FragmentTripEditorShareBinding.MoreClickListener moreListener;

    public FragmentTripEditorShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed objects, matching registration slot 0 (view model) and
        // slot 1 (trip) used by the two setters.
        super(bindingComponent, root, 2);
        // Slot 0 is the root container and slots 1 to 7 are tagged views, whose tags are cleared
        // to null once found; the action bar was found by id and keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.actionBar = (android.support.v7.widget.Toolbar) bindings[8];
        this.copyLinkButton = (android.widget.Button) bindings[6];
        this.copyLinkButton.setTag(null);
        this.shareButton = (android.widget.Button) bindings[7];
        this.shareButton.setTag(null);
        this.shareContainer = (android.widget.LinearLayout) bindings[0];
        this.shareContainer.setTag(null);
        this.shareLinkContainer = (android.widget.LinearLayout) bindings[2];
        this.shareLinkContainer.setTag(null);
        this.shareUrlText = (android.widget.TextView) bindings[3];
        this.shareUrlText.setTag(null);
        this.whatsappButton = (android.widget.Button) bindings[4];
        this.whatsappButton.setTag(null);
        this.moreButton = (android.widget.Button) bindings[5];
        this.moreButton.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // The first bind is queued with both variables still null, so at first the progress bar is
        // VISIBLE, the link container INVISIBLE, the share button disabled and no button has a
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x4 matches both the 0x5 and the
                // 0x6 mask in executeBindings, so every view group is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including one set by an observed change that has
            // not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Id 6 selects the view model and id 5 the trip; any other id returns false so the caller
        // knows this layout has no such variable, and a value of the wrong type fails the cast
        // with a ClassCastException.
        switch(variableId) {
            default:
                return false;
            // viewModel
            case 6:
                setViewModel((TripShareViewModel) variable);
                return true;
            // shareInfo
            case 5:
                setShareInfo((Trip) variable);
                return true;
        }
    }

    public void setViewModel(TripShareViewModel ViewModel) {
        // Registering in slot 0 replaces the previously observed view model, so only the current
        // one's change notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setShareInfo(Trip ShareInfo) {
        updateRegistration(1, ShareInfo);
        this.mShareInfo = ShareInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public Trip getShareInfo() {
        return mShareInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TripShareViewModel) object, fieldId);
            case 1 :
                return onChangeShareInfo((Trip) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TripShareViewModel ViewModel, int fieldId) {
        // Only field id 0, a change to the object as a whole, sets bit 0x1; a notification for a
        // single named property returns false and leaves the dirty bits untouched.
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
    private boolean onChangeShareInfo(Trip ShareInfo, int fieldId) {
        // Same rule for the trip: only a whole-object change (field id 0) sets bit 0x2, so the
        // URL-driven views are recomputed.
        switch (fieldId) {
            // any property of the share info
            case 0: {
                synchronized(this) {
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
            // Copying and zeroing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits and is bound on the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TripShareViewModel viewModel = mViewModel;
        Trip shareInfo = mShareInfo;
        android.view.View.OnClickListener viewModelShareTripAndroidViewViewOnClickListener = null;
        int shareLinkContainerVisibility = 0;
        boolean shareInfoShareUrlIsEmpty = false;
        android.view.View.OnClickListener viewModelSelectTripAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelEditTripAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelShareOnFacebookAndroidViewViewOnClickListener = null;
        java.lang.String shareInfoShareUrl = null;
        int progressBarVisibility = 0;
        boolean shareInfoShareUrlIsEmpty1 = false;

        // Runs for a view model change (0x1) or a full refresh (0x4); with a null view model all
        // four listeners stay null, so the buttons below lose their click handlers.
        if ((dirtyFlags & 0x5L) != 0) {



                // Each listener object is created once and afterwards only re-pointed at the
                // current view model, so repeated rebinds reuse the same four instances.
                if (viewModel != null) {
                    // read viewModel::shareTrip(android.view.View)
                    viewModelShareTripAndroidViewViewOnClickListener = (((shareListener == null) ? (shareListener = new com.velvalia.angel.databinding.FragmentTripEditorShareBinding.ShareClickListener()) : shareListener).setViewModel(viewModel));
                    // read viewModel::selectTrip(android.view.View)
                    viewModelSelectTripAndroidViewViewOnClickListener = (((copyListener == null) ? (copyListener = new com.velvalia.angel.databinding.FragmentTripEditorShareBinding.CopyLinkClickListener()) : copyListener).setViewModel(viewModel));
                    // read viewModel::editTrip(android.view.View)
                    viewModelEditTripAndroidViewViewOnClickListener = (((whatsappListener == null) ? (whatsappListener = new com.velvalia.angel.databinding.FragmentTripEditorShareBinding.WhatsappClickListener()) : whatsappListener).setViewModel(viewModel));
                    // read viewModel::shareOnFacebook(android.view.View)
                    viewModelShareOnFacebookAndroidViewViewOnClickListener = (((moreListener == null) ? (moreListener = new com.velvalia.angel.databinding.FragmentTripEditorShareBinding.MoreClickListener()) : moreListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null trip leaves the URL null, and TextUtils.isEmpty treats null like an empty
                // string.
                if (shareInfo != null) {
                    // read shareInfo.share_url
                    shareInfoShareUrl = shareInfo.getShare_url();
                }


                // read TextUtils.isEmpty(shareInfo.share_url)
                shareInfoShareUrlIsEmpty = android.text.TextUtils.isEmpty(shareInfoShareUrl);
            if((dirtyFlags & 0x6L) != 0) {
                if(shareInfoShareUrlIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read TextUtils.isEmpty(shareInfo.share_url) ? View.VISIBLE : View.GONE
                progressBarVisibility = ((shareInfoShareUrlIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read !TextUtils.isEmpty(shareInfo.share_url)
                shareInfoShareUrlIsEmpty1 = !shareInfoShareUrlIsEmpty;
            if((dirtyFlags & 0x6L) != 0) {
                if(shareInfoShareUrlIsEmpty1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read !TextUtils.isEmpty(shareInfo.share_url) ? View.VISIBLE : View.INVISIBLE
                shareLinkContainerVisibility = ((shareInfoShareUrlIsEmpty1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Going by the calls made, copy link runs selectTrip, share runs shareTrip, the
            // WhatsApp button runs editTrip and the more button runs shareOnFacebook, each
            // receiving the clicked view.
            this.copyLinkButton.setOnClickListener(viewModelSelectTripAndroidViewViewOnClickListener);
            this.shareButton.setOnClickListener(viewModelShareTripAndroidViewViewOnClickListener);
            this.whatsappButton.setOnClickListener(viewModelEditTripAndroidViewViewOnClickListener);
            this.moreButton.setOnClickListener(viewModelShareOnFacebookAndroidViewViewOnClickListener);
        }
        // Example: a null or empty URL gives progress bar VISIBLE, link container INVISIBLE (it
        // keeps its space) and share disabled; a URL such as "abc" gives GONE, VISIBLE and
        // enabled. The text view shows the URL as it is.
        if ((dirtyFlags & 0x6L) != 0) {

            // The share button's click listener is set in the 0x5 block and its enabled state
            // here, so a trip change can disable it without touching its handler.
            this.shareButton.setEnabled(shareInfoShareUrlIsEmpty1);
            this.progressBar.setVisibility(progressBarVisibility);
            this.shareLinkContainer.setVisibility(shareLinkContainerVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shareUrlText, shareInfoShareUrl);
        }
    }

    public static FragmentTripEditorShareBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's marker string is accepted; any other tag,
        // including null, throws before any view is looked up.
        if (!"layout/fragment_trip_editor_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTripEditorShareBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class ShareClickListener implements android.view.View.OnClickListener{
        /**
         * Set by setViewModel and read on every click; the binding installs this listener only
         * after giving it a non-null view model.
         */
        private TripShareViewModel viewModel;
        /**
         * Returning null for a null model lets the caller pass the result straight to
         * setOnClickListener, so the button gets no handler instead of one that would dereference
         * null.
         */
        public ShareClickListener setViewModel(TripShareViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.shareTrip(arg0);
        }
    }
    public static class CopyLinkClickListener implements android.view.View.OnClickListener{
        private TripShareViewModel viewModel;
        /**
         * Same null rule as the other listeners; this one is installed on the copy-link button.
         */
        public CopyLinkClickListener setViewModel(TripShareViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.selectTrip(arg0);
        }
    }
    public static class WhatsappClickListener implements android.view.View.OnClickListener{
        private TripShareViewModel viewModel;
        public WhatsappClickListener setViewModel(TripShareViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.editTrip(arg0);
        }
    }
    public static class MoreClickListener implements android.view.View.OnClickListener{
        private TripShareViewModel viewModel;
        public MoreClickListener setViewModel(TripShareViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.shareOnFacebook(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
