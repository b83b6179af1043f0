/*
 * Holds the root layout, logo image and text view of a notification list row so callers can fill
 * them directly. No values are bound from data, so executeBindings only clears the pending flags.
 * bind rejects any view whose tag is not this layout's string.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.angel.R;

public class ListItemNotificationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The logo and text are found by id in slots 1 and 2. The root sits in slot 0 and is found
        // by its tag.
        VIEW_IDS.put(R.id.notif_logo, 1);
        VIEW_IDS.put(R.id.notif_text, 2);
    }

    // views
    public final LinearLayout rootLayout;
    public final ImageView notifLogo;
    public final TextView notifText;
    /**
     * Starts at -1 and is set to 0x2 by the constructor's invalidateAll. Either way
     * hasPendingBindings reports true until the first bind pass.
     */
    private long mDirtyFlags = -1;

    public ListItemNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root and the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notifLogo = (android.widget.ImageView) bindings[1];
        this.notifText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since there is only one kind of pending work here.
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
        // Id 2 is reported as handled even though nothing is stored. Every other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 2 :
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the constructor passes zero local fields), so no field change ever
        // asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound here; only the pending flags are cleared
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ListItemNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag, or none, throws a RuntimeException naming that tag.
        if (!"layout/list_item_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemNotificationBinding(bindingComponent, view);
    }
}
