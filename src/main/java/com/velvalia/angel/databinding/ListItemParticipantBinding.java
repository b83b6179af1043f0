/*
 * Binds one participant row. The avatar and name come from a ProfileInfo, the visibility of both
 * buttons from a Participant, and their click handlers from a ParticipantHolder presenter: the
 * first button calls onSmsClick and the second calls onCallClick. Setters and change callbacks set
 * bits in mDirtyFlags. executeBindings updates only the groups whose bits are set, adding
 * temporary bits to its local copy to record which branch of the visibility rule it took. info and
 * user are observed in local slots 0 and 1, so their own change notices also trigger a rebind.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.angel.model.Trip.Participant;
import com.velvalia.angel.model.ProfileInfo;
import com.velvalia.angel.views.holders.ParticipantHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListItemParticipantBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = null;

    // views
    private final LinearLayout rootLayout;
    private final CircleImageView avatar;
    private final TextView nameText;
    private final Button firstButton;
    private final Button secondButton;
    // variables
    private ParticipantHolder presenter;
    private Participant info;
    private ProfileInfo user;
    // listeners
    private ListItemParticipantBinding.ParticipantClickListener clickListener;
    private ListItemParticipantBinding.ParticipantSecondaryClickListener secondaryClickListener;
    /**
     * Bits: 0x1 info, 0x2 user, 0x4 presenter, 0x8 full rebind. Bits 0x10 through 0x800 are only
     * set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    public ListItemParticipantBinding(DataBindingComponent bindingComponent, View root) {
        // Two local field slots, for the observed info (0) and user (1).
        super(bindingComponent, root, 2);
        // Five views, all found by tag because VIEW_IDS is null. Their tags are cleared once
        // picked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.firstButton = (android.widget.Button) bindings[3];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.Button) bindings[4];
        this.secondButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 6 :
                setPresenter((ParticipantHolder) variable);
                break;
            case 3 :
                setInfo((Participant) variable);
                break;
            case 4 :
                setUser((ProfileInfo) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(ParticipantHolder presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setInfo(Participant info) {
        // Moves slot 0's observation to the new object before storing it, so changes on the
        // previous participant stop dirtying this row.
        updateRegistration(0, info);
        this.info = info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public Participant getInfo() {
        return info;
    }

    public void setUser(ProfileInfo user) {
        // Same as for info, but on slot 1 and bit 0x2.
        updateRegistration(1, user);
        this.user = user;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number tells which observed object changed. Slots other than 0 and 1 are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onInfoChange((Participant) object, fieldId);
            case 1 :
                return onUserChange((ProfileInfo) object, fieldId);
        }
        return false;
    }

    private boolean onInfoChange(Participant info, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks info dirty and returns true; any other field id leaves the
            // flags alone.
            case 0 : {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onUserChange(ProfileInfo user, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean shouldDisplayInfo = null;
        java.lang.String userPictureUrl = null;
        ParticipantHolder presenter = this.presenter;
        java.lang.String userFull_name = null;
        Participant info = this.info;
        ProfileInfo user = this.user;
        int infoPhoneViewGONEViewVISIBLE = 0;
        boolean infoPhoneNull = false;
        ListItemParticipantBinding.ParticipantClickListener presenterOnSmsClickAndroidViewViewOnClickListener = null;
        boolean infoCreator = false;
        ListItemParticipantBinding.ParticipantSecondaryClickListener presenterOnCallClickAndroidViewViewOnClickListener = null;
        java.lang.Boolean infoDisplay_phone = null;
        boolean infoDisplay_phoneNotNull = false;

        // 0xc covers a presenter change or a full rebind. With a null presenter both listeners
        // stay null, and the buttons lose their click handlers below.
        if ((dirtyFlags & 0xcL) != 0) {
            if (presenter != null) {
                // read presenter::onCallClick
                presenterOnCallClickAndroidViewViewOnClickListener = (secondaryClickListener == null) ? (secondaryClickListener = new ListItemParticipantBinding.ParticipantSecondaryClickListener()) : secondaryClickListener;
                presenterOnCallClickAndroidViewViewOnClickListener = presenterOnCallClickAndroidViewViewOnClickListener.withPresenter(presenter);
                // read presenter::onSmsClick
                presenterOnSmsClickAndroidViewViewOnClickListener = (clickListener == null) ? (clickListener = new ListItemParticipantBinding.ParticipantClickListener()) : clickListener;
                presenterOnSmsClickAndroidViewViewOnClickListener = presenterOnSmsClickAndroidViewViewOnClickListener.withPresenter(presenter);
            }
        }
        // 0x9 covers an info change or a full rebind. A null info counts as having no phone. 0x80
        // or 0x40 records which case applies.
        if ((dirtyFlags & 0x9L) != 0) {
            infoPhoneNull = ((info != null ? info.phone : null) == null);
            if (infoPhoneNull) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if (user != null) {
                userPictureUrl = user.getPicture_url();
                userFull_name = user.getFull_name();
            }
        }
        // Only runs when the phone is present. A null info would leave infoCreator false, and
        // 0x400 then leads to the display_phone check.
        if ((dirtyFlags & 0x40L) != 0) {
            if (info != null) {
                infoCreator = info.getIsCreator();
            }
            if (infoCreator) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
        }
        // Only non-creators reach this. A null info or a null display_phone gives false via the
        // 0x100 branch, so unboxing never meets null.
        if ((dirtyFlags & 0x400L) != 0) {
            if (info != null) {
                infoDisplay_phone = info.display_phone;
            }
            infoDisplay_phoneNotNull = infoDisplay_phone != null;
            if (infoDisplay_phoneNotNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            shouldDisplayInfo = Boolean.valueOf(infoDisplay_phoneNotNull ? infoDisplay_phone.booleanValue() : false);
        }
        // the buttons are shown for the creator or when the participant shares the phone
        if ((dirtyFlags & 0x40L) != 0) {
            // For a creator the ternary picks true without unboxing shouldDisplayInfo, which is
            // null on that path. Example: with a phone present, not creator and display_phone
            // true, the bits are 0x40, 0x400, 0x200, shouldDisplayInfo is true and the buttons are
            // VISIBLE. With display_phone null instead, the result is false and the buttons are
            // GONE.
            boolean showButtons = infoCreator ? true : shouldDisplayInfo;
            if (showButtons) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            infoPhoneViewGONEViewVISIBLE = showButtons ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // without a phone number the buttons are always hidden
        if ((dirtyFlags & 0x9L) != 0) {
            if (infoPhoneNull) {
                infoPhoneViewGONEViewVISIBLE = android.view.View.GONE;
            }
        } else {
            infoPhoneViewGONEViewVISIBLE = android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // When user is null, both the URL and the name passed here are null.
            ParticipantHolder.setImageUrl(this.avatar, userPictureUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userFull_name);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Both buttons always share a single visibility value.
            this.firstButton.setVisibility(infoPhoneViewGONEViewVISIBLE);
            this.secondButton.setVisibility(infoPhoneViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The first button gets the SMS handler and the second the call handler. Both are null
            // together when there is no presenter.
            this.firstButton.setOnClickListener(presenterOnSmsClickAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(presenterOnCallClickAndroidViewViewOnClickListener);
        }
    }

    public static ListItemParticipantBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag, including none, throws a RuntimeException naming the tag
        // found.
        if (!"layout/list_item_participant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemParticipantBinding(bindingComponent, view);
    }

    /**
     * Cached in clickListener and reused across bind passes; only its presenter is replaced.
     */
    public static class ParticipantClickListener implements android.view.View.OnClickListener {
        private ParticipantHolder presenter;

        public ListItemParticipantBinding.ParticipantClickListener withPresenter(ParticipantHolder presenter) {
            this.presenter = presenter;
            // A null presenter yields no listener at all. executeBindings only passes a non-null
            // one.
            return (this.presenter == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onSmsClick(arg0);
        }
    }

    /**
     * The call counterpart, cached separately in secondaryClickListener so each button keeps its
     * own handler.
     */
    public static class ParticipantSecondaryClickListener implements android.view.View.OnClickListener {
        private ParticipantHolder presenter;

        public ListItemParticipantBinding.ParticipantSecondaryClickListener withPresenter(ParticipantHolder presenter) {
            this.presenter = presenter;
            return (this.presenter == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Uses the presenter from the last bind pass.
            this.presenter.onCallClick(arg0);
        }
    }
}
