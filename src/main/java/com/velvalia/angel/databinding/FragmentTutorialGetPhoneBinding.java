/*
 * Holds references to a phone-number tutorial screen's views: a country code picker, a phone text
 * field, its input layout, three images and the root container. No variable is bound. setVariable
 * accepts the view model id without storing it, setViewModel ignores its argument, and
 * executeBindings only clears the dirty flags. All view state therefore comes from outside code
 * through the public fields.
 */
package com.velvalia.angel.databinding;

import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.views.viewmodels.PhoneNumberViewModel;

public class FragmentTutorialGetPhoneBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The six inner views are found by id into slots 1 to 6 and keep their tags; only the root
        // in slot 0 is found by tag and has its tag cleared.
        sViewsWithIds.put(R.id.tuto_phone_liberty, 1);
        sViewsWithIds.put(R.id.tuto_text_input_layout_phone, 2);
        sViewsWithIds.put(R.id.edit_tuto_phone, 3);
        sViewsWithIds.put(R.id.ccp, 4);
        sViewsWithIds.put(R.id.tuto_check_phone, 5);
        sViewsWithIds.put(R.id.tuto_warning_phone, 6);
    }
    // views
    public final com.hbb20.CountryCodePicker countryCodePicker;
    public final android.widget.EditText phoneEditText;
    private final android.widget.LinearLayout phoneContainer;
    public final android.widget.ImageView checkImage;
    public final android.widget.ImageView libertyImage;
    public final android.support.design.widget.TextInputLayout phoneInputLayout;
    public final android.widget.ImageView warningImage;

    public FragmentTutorialGetPhoneBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed objects, since nothing here is bound.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.countryCodePicker = (com.hbb20.CountryCodePicker) bindings[4];
        this.phoneEditText = (android.widget.EditText) bindings[3];
        this.phoneContainer = (android.widget.LinearLayout) bindings[0];
        this.phoneContainer.setTag(null);
        this.checkImage = (android.widget.ImageView) bindings[5];
        this.libertyImage = (android.widget.ImageView) bindings[1];
        this.phoneInputLayout = (android.support.design.widget.TextInputLayout) bindings[2];
        this.warningImage = (android.widget.ImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            default:
                return false;
            // viewModel is accepted but not bound in this layout
            case 6:
                // Returning true reports the id as handled, so the caller gets no sign that the
                // value was dropped; any other id returns false.
                return true;
        }
    }

    /**
     * Does nothing with its argument, so setting a view model here changes no view.
     */
    public void setViewModel(PhoneNumberViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // A pass only resets the flags, so invalidateAll and the initial bind change nothing
            // visible.
            mDirtyFlags = 0;
        }
    }

    public static FragmentTutorialGetPhoneBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, including a null tag, by
        // throwing.
        if (!"layout/fragment_tutorial_get_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTutorialGetPhoneBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
