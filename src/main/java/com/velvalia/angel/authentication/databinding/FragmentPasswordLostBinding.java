/*
 * Keeps the password reset form and a ForgotPasswordViewModel in step. A changed model or email
 * sets dirty bits and asks for a rebind, and executeBindings later reads and clears those bits to
 * choose which views to touch. Email text flows both ways: executeBindings writes viewModel.email
 * into the EditText, and the inverse listener copies typed text back. The two click listeners are
 * cached instances re-pointed at the current model, and all dirty-bit access is synchronized on
 * the binding.
 */
package com.velvalia.angel.authentication.databinding;

import android.view.View;

/**
 * Binds the password reset layout to a ForgotPasswordViewModel. The model is a plain object, so
 * only its email field is observed; the field is two-way with the e-mail box and the two buttons
 * go to sendResetEmail and cancel.
 */
public class FragmentPasswordLostBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  private final android.widget.LinearLayout mboundView0;
  private final android.widget.EditText emailField;
  private final android.widget.Button sendButton;
  private final android.widget.Button cancelButton;
  // variables
  private com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel mViewModel;
  // listeners
  private SendResetEmailClickListener mSendResetEmailClickListener;
  private CancelClickListener mCancelClickListener;
  // Inverse Binding Event Handlers
  private android.databinding.InverseBindingListener emailFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      @Override
      public void onChange() {
          // Inverse of viewModel.email.get()
          //         is viewModel.email.set((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
          com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel viewModel = mViewModel;
          if (viewModel != null) {
              android.databinding.ObservableField<java.lang.String> viewModelEmail = viewModel.email;
              if (viewModelEmail != null) {
                  viewModelEmail.set(callbackArg_0);
              }
          }
      }
  };
  // End Inverse Binding Event Handlers

  public FragmentPasswordLostBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // One observed local field: 0 is viewModel.email.
      super(bindingComponent, root, 1);
      // Expects four tagged views: index 0 is the root and 1 to 3 are the email box, send and
      // cancel buttons; clearing their tags stops them from being picked up again.
      final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.mboundView0 = (android.widget.LinearLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.emailField = (android.widget.EditText) bindings[1];
      this.emailField.setTag(null);
      this.sendButton = (android.widget.Button) bindings[2];
      this.sendButton.setTag(null);
      this.cancelButton = (android.widget.Button) bindings[3];
      this.cancelButton.setTag(null);
      setRootTag(root);
      // Starts the first pass with bit 0x4, the only bit that installs the text watcher.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          // Assigns rather than ORs, because 0x4 alone falls inside both masks 0x7 and 0x6 in
          // executeBindings, so every branch runs.
          mDirtyFlags = 0x4L;
      }
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          // Any set bit means a pass is still owed.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      switch (variableId) {
        // 6 is the id of the viewModel variable; any other id returns false, so the caller learns
        // this layout lacks that variable.
        case 6 : // viewModel
          setViewModel((com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel) variable);
          return true;
        default :
          variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel ViewModel) {
      // Not registered: the model is not Observable. Its email field is registered on each pass.
      this.mViewModel = ViewModel;
      synchronized(this) {
          // Bit 0x2 makes the next pass re-point both click listeners and re-read the email field.
          mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(6);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registered slot, so other local ids report no change.
        return onChangeViewModelEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEmail(android.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
    switch (fieldId) {
      // ObservableField.set reports field id 0; returning true asks for a rebind with bit 0x1 set.
      case 0: { // all properties
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        dirtyFlags = mDirtyFlags;
        // Snapshots and clears under the lock, so a change arriving mid-pass sets fresh bits for a
        // later pass instead of being lost.
        mDirtyFlags = 0;
    }
    com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel viewModel = mViewModel;
    android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
    java.lang.String viewModelEmailGet = null;
    SendResetEmailClickListener viewModelSendResetEmail = null;
    CancelClickListener viewModelCancel = null;

    // 0x7 means the email changed, the view model changed or a full invalidate.
    if ((dirtyFlags & 0x7L) != 0) {

        // Example: an email-only change gives dirty 0x1, and 0x1 & 0x6 is 0, so the listeners are
        // left alone while the text is still refreshed.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            // read viewModel::sendResetEmail
            viewModelSendResetEmail = (((mSendResetEmailClickListener == null) ? (mSendResetEmailClickListener = new SendResetEmailClickListener()) : mSendResetEmailClickListener).setValue(viewModel));
            // read viewModel::cancel
            viewModelCancel = (((mCancelClickListener == null) ? (mCancelClickListener = new CancelClickListener()) : mCancelClickListener).setValue(viewModel));
        }
        // With a null model, every local stays null: the buttons get null listeners and the text
        // is set to null.
        if (viewModel != null) {
            // read viewModel.email
            viewModelEmail = viewModel.email;
        }
        // Slot 0 follows the current view model's email field.
        updateRegistration(0, viewModelEmail);

        // A null field leaves the text null, which is what the EditText then shows.
        if (viewModelEmail != null) {
            // read viewModel.email.get()
            viewModelEmailGet = viewModelEmail.get();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // Runs under the same 0x6 mask as the listener block, so the values set there are always
        // the ones applied.
        this.sendButton.setOnClickListener(viewModelSendResetEmail);
        this.cancelButton.setOnClickListener(viewModelCancel);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmailGet);
    }
    // The text watcher is installed only on the pass after invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {

        // Passes only the inverse listener; the before, on and after text callbacks are null.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailFieldandroidTextAttrChanged);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.email
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
  public static FragmentPasswordLostBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root tag is set when this layout is inflated, so a view from another layout throws.
    if (!"layout/fragment_password_lost_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentPasswordLostBinding(bindingComponent, view);
  }
    // Listener Stub Implementations
    public static class SendResetEmailClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel value;
        public SendResetEmailClickListener setValue(com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel value) {
            this.value = value;
            // A null model yields a null listener, which detaches the click handler from the
            // button.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls whichever model setValue stored last; the one instance is reused across
            // passes.
            this.value.sendResetEmail(arg0);
        }
    }
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel value;
        public CancelClickListener setValue(com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Like the send listener, it follows the model from the latest pass that had bit 0x6
            // set.
            this.value.cancel(arg0);
        }
    }
}
