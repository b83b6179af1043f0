/*
 * Binds a compact participant row whose root is a single avatar image. The avatar shows the
 * picture URL of a ProfileInfo through ParticipantHolder.setImageUrl. setUser moves the
 * observation in local slot 1 to the new user and sets bit 0x2. A change notice with field id 0
 * from that user sets 0x2 too. executeBindings redraws the avatar whenever 0x2 or the full-rebind
 * bit 0x4 is set.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velvalia.angel.model.Trip.Participant;
import com.velvalia.angel.model.ProfileInfo;
import com.velvalia.angel.views.holders.ParticipantHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListItemParticipantSmallBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = null;

    // views
    private final CircleImageView avatar;
    // variables
    private ProfileInfo user;
    /**
     * Bits: 0x1 from onInfoChange, 0x2 user, 0x4 full rebind. The -1 start value becomes 0x4 in
     * the constructor.
     */
    private long mDirtyFlags = -1;

    public ListItemParticipantSmallBinding(DataBindingComponent bindingComponent, View root) {
        // Two local field slots are reserved, matching the slots onFieldChange switches on.
        super(bindingComponent, root, 2);
        // One slot: the avatar is the root view itself, at index 0, found by tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS);
        this.avatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[0];
        this.avatar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x4 alone forces the avatar to be drawn on the next pass.
            mDirtyFlags = 0x4L;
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
        // Id 3 is reported as handled without storing anything, and id 4 sets the user. Other ids
        // return false.
        boolean variableSet = true;
        switch (variableId) {
            case 3 :
                break;
            case 4 :
                setUser((ProfileInfo) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setInfo(Participant info) {
    }

    public void setUser(ProfileInfo user) {
        // Switches the slot-1 observation to the new user, so changes on a previous user no longer
        // redraw this avatar.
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
            case 0 : {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only field id 0 marks the user dirty and returns true. Other ids are ignored.
     */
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
        // Reads and clears the flags in one locked step, so a setUser call made during a bind pass
        // is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userPictureUrl = null;
        com.velvalia.angel.model.ProfileInfo user = this.user;

        // 0x6 covers a user change or a full rebind. A null user passes a null URL on to
        // setImageUrl.
        if ((dirtyFlags & 0x6L) != 0) {
            if (user != null) {
                userPictureUrl = user.getPicture_url();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ParticipantHolder.setImageUrl(this.avatar, userPictureUrl);
        }
    }

    public static ListItemParticipantSmallBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_item_participant_small_0".equals(view.getTag())) {
            // Any other root tag, or a missing one, throws a RuntimeException naming the tag
            // found.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemParticipantSmallBinding(bindingComponent, view);
    }
}
