/*
 * The constructor maps eight slots, slot 7 being the included loading-screen binding, and queues a
 * first pass through invalidateAll. setViewModel observes the model as local field 0 and marks bit
 * 0x1; whole-object change notifications mark the same bit. invalidateAll marks bit 0x2, which
 * also makes the next pass attach text watchers to both fields. Each pass takes and clears the
 * bits under the lock, copies the model's listeners, text and loading flag into the views, then
 * runs the include's pass; the watchers carry edits back through two inverse listeners into the
 * model's setters.
 */
package com.velvalia.angel.authentication.databinding;

import android.view.View;

/**
 * Binds the e-mail sign-in layout to a SignUpViewModel. E-mail and password are two-way with the
 * model's firstName and lastName, the buttons go to the model's methods and the loading overlay
 * follows the loading flag.
 */
public class FragmentConnectionBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Eight slots: 0-6 are tagged views and 7 is the loading screen included by the root.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
    // The root, slot 0, includes the loading-screen layout into slot 7, so mapBindings returns a
    // child binding there rather than a view.
    sIncludes.setIncludes(0, 
        new String[] {"include_loading_screen"},
        new int[] {7},
        new int[] {com.velvalia.angel.R.layout.include_loading_screen});
    // Null means no untagged views are looked up by id; every view this binding needs carries a
    // binding tag.
    sViewsWithIds = null;
  }
  // views
  private final android.widget.RelativeLayout mboundView0;
  /**
   * Field order follows the layout's tag numbers 1 to 6, which must match the indexes cast in the
   * constructor.
   */
  private final android.widget.Button facebookButton;
  private final android.widget.Button googleButton;
  /**
   * Both fields are two-way: executeBindings writes the model's values in and the inverse
   * listeners below write typed text back.
   */
  private final android.widget.EditText emailField;
  private final android.widget.EditText passwordField;
  private final android.widget.Button confirmButton;
  private final android.widget.Button passwordLostButton;
  /**
   * Child binding for the overlay; invalidateAll, hasPendingBindings and executeBindings each
   * forward to it.
   */
  private final com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding loadingScreen;
  // variables
  private com.velvalia.angel.authentication.viewmodel.SignUpViewModel mViewModel;
  // listeners
  private FacebookClickListener mFacebookClickListener;
  /**
   * Each stub is created on first use in executeBindings and reused after that, with setValue
   * pointing it at the current model.
   */
  private GoogleClickListener mGoogleClickListener;
  private SubmitClickListener mSubmitClickListener;
  private LoginClickListener mLoginClickListener;
  // Inverse Binding Event Handlers
  private android.databinding.InverseBindingListener emailFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Runs from the watcher that executeBindings installs on emailField, after each change to
      // the field's text.
      @Override
      public void onChange() {
          // Inverse of viewModel.firstName
          //         is viewModel.setFirstName((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
          // The model is read at edit time, so edits go to whichever model is current; with none
          // set, the text stays only in the field.
          com.velvalia.angel.authentication.viewmodel.SignUpViewModel viewModel = mViewModel;
          if (viewModel != null) {
              viewModel.setFirstName(callbackArg_0);
          }
      }
  };
  private android.databinding.InverseBindingListener passwordFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Mirrors the e-mail listener for passwordField, writing the typed text to the model's
      // lastName.
      @Override
      public void onChange() {
          // Inverse of viewModel.lastName
          //         is viewModel.setLastName((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordField);
          // Same null check: with no model, the password text is not copied anywhere.
          com.velvalia.angel.authentication.viewmodel.SignUpViewModel viewModel = mViewModel;
          if (viewModel != null) {
              viewModel.setLastName(callbackArg_0);
          }
      }
  };
  // End Inverse Binding Event Handlers

  public FragmentConnectionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // One observed local field: 0 is the view model.
      super(bindingComponent, root, 1);
      // Eight matches the slot count given to IncludedLayouts; bindings[7] is the include's
      // binding.
      final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
      this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
      // Tags are cleared once the views are mapped, since they served only as markers for
      // mapBindings.
      this.mboundView0.setTag(null);
      this.facebookButton = (android.widget.Button) bindings[1];
      this.facebookButton.setTag(null);
      this.googleButton = (android.widget.Button) bindings[2];
      this.googleButton.setTag(null);
      this.emailField = (android.widget.EditText) bindings[3];
      this.emailField.setTag(null);
      this.passwordField = (android.widget.EditText) bindings[4];
      this.passwordField.setTag(null);
      this.confirmButton = (android.widget.Button) bindings[5];
      this.confirmButton.setTag(null);
      this.passwordLostButton = (android.widget.Button) bindings[6];
      this.passwordLostButton.setTag(null);
      this.loadingScreen = (com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding) bindings[7];
      setRootTag(root);
      // This first pass matches both masks, 0x3 and 0x2, so it fills the views and attaches the
      // text watchers.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          // Assigns rather than ORs: 0x2 replaces any pending 0x1, since a pass with 0x2 does all
          // that 0x1 would, plus the watchers.
          mDirtyFlags = 0x2L;
      }
      // The include is invalidated with its parent, so the include's pass at the end of
      // executeBindings refreshes it too.
      loadingScreen.invalidateAll();
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      // Pending work in the include also counts, so callers get one answer for the whole tree.
      if (loadingScreen.hasPendingBindings()) {
          return true;
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      switch (variableId) {
        // Only id 6 is accepted; any other id returns false and leaves the binding unchanged.
        case 6 : // viewModel
          // A value of another type fails this cast with ClassCastException.
          setViewModel((com.velvalia.angel.authentication.viewmodel.SignUpViewModel) variable);
          return true;
        default :
          variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(com.velvalia.angel.authentication.viewmodel.SignUpViewModel ViewModel) {
      // Local field 0, so the model's notifyChange comes back through onChangeViewModel.
      updateRegistration(0, ViewModel);
      // The model is only stored here; its text and flags are read in the next pass, not now.
      this.mViewModel = ViewModel;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      // Tells observers of this binding that variable 6 changed.
      notifyPropertyChanged(6);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // True tells the base class to schedule a rebind; false drops the notification.
        return onChangeViewModel((com.velvalia.angel.authentication.viewmodel.SignUpViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.velvalia.angel.authentication.viewmodel.SignUpViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // Only a whole-object notification, field id 0, marks the binding dirty; a change reported
      // for a single property id returns false and causes no pass.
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
    // The flags are copied and cleared under the lock, so a change arriving during the pass sets a
    // fresh bit and queues another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Read once into a local, so the whole pass uses one model even if setViewModel runs
    // meanwhile.
    com.velvalia.angel.authentication.viewmodel.SignUpViewModel viewModel = mViewModel;
    FacebookClickListener viewModelLoginWithFacebook = null;
    GoogleClickListener viewModelLoginWithGoogle = null;
    SubmitClickListener viewModelSubmit = null;
    LoginClickListener viewModelOpenLogin = null;
    java.lang.String viewModelFirstName = null;
    java.lang.String viewModelLastName = null;
    boolean viewModelLoading = false;

    // 0x3 means the view model changed or a full invalidate.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null view model the fields are cleared, the listeners stay null and the overlay
        // is hidden.
        if (viewModel != null) {
            // read viewModel::loginWithFacebook
            viewModelLoginWithFacebook = (((mFacebookClickListener == null) ? (mFacebookClickListener = new FacebookClickListener()) : mFacebookClickListener).setValue(viewModel));
            // read viewModel::loginWithGoogle
            viewModelLoginWithGoogle = (((mGoogleClickListener == null) ? (mGoogleClickListener = new GoogleClickListener()) : mGoogleClickListener).setValue(viewModel));
            // read viewModel::submit
            viewModelSubmit = (((mSubmitClickListener == null) ? (mSubmitClickListener = new SubmitClickListener()) : mSubmitClickListener).setValue(viewModel));
            // read viewModel::openLogin
            viewModelOpenLogin = (((mLoginClickListener == null) ? (mLoginClickListener = new LoginClickListener()) : mLoginClickListener).setValue(viewModel));
            // read viewModel.firstName
            viewModelFirstName = viewModel.getFirstName();
            // read viewModel.lastName
            viewModelLastName = viewModel.getLastName();
            // read viewModel.loading
            viewModelLoading = viewModel.getLoading();
        }
    }
    // Same mask as above; the views are written even when the model is null, and a null click
    // listener removes one set for an earlier model.
    if ((dirtyFlags & 0x3L) != 0) {

        this.facebookButton.setOnClickListener(viewModelLoginWithFacebook);
        this.googleButton.setOnClickListener(viewModelLoginWithGoogle);
        this.confirmButton.setOnClickListener(viewModelSubmit);
        // confirmButton calls submit and passwordLostButton calls openLogin.
        this.passwordLostButton.setOnClickListener(viewModelOpenLogin);
        // On the first pass the text is set before the watchers below exist, so filling the fields
        // does not call the model's setters.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelFirstName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelLastName);
        this.loadingScreen.setVisible(viewModelLoading);
    }
    // Text watchers are installed only on the pass after invalidateAll.
    if ((dirtyFlags & 0x2L) != 0) {

        // The three typed nulls add no extra callbacks; the watcher calls only the inverse
        // listener, which copies the field's text into the model.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailFieldandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordFieldandroidTextAttrChanged);
    }
    // Runs on every call, so the include is brought up to date even when this binding had no dirty
    // bits.
    loadingScreen.executePendingBindings();
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
  public static FragmentConnectionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The tag marks a root inflated from this layout; any other tag, or none, throws instead of
    // mapping the wrong views.
    if (!"layout/fragment_connection_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentConnectionBinding(bindingComponent, view);
  }
    // Listener Stub Implementations
    public static class FacebookClickListener implements android.view.View.OnClickListener{
        /**
         * Static stubs hold only the model, so they keep no reference to the binding or its views.
         */
        private com.velvalia.angel.authentication.viewmodel.SignUpViewModel value;
        public FacebookClickListener setValue(com.velvalia.angel.authentication.viewmodel.SignUpViewModel value) {
            this.value = value;
            // Returns null for a null model, so the button gets no listener instead of one holding
            // null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.loginWithFacebook(arg0);
        }
    }
    /**
     * Same pattern as the Facebook stub, for the Google, submit and openLogin methods.
     */
    public static class GoogleClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.SignUpViewModel value;
        public GoogleClickListener setValue(com.velvalia.angel.authentication.viewmodel.SignUpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.loginWithGoogle(arg0);
        }
    }
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.SignUpViewModel value;
        public SubmitClickListener setValue(com.velvalia.angel.authentication.viewmodel.SignUpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.submit(arg0);
        }
    }
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.SignUpViewModel value;
        public LoginClickListener setValue(com.velvalia.angel.authentication.viewmodel.SignUpViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openLogin(arg0);
        }
    }
}
