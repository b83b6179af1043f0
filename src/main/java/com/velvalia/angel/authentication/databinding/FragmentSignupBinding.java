/*
 * Two-way binds a five-field sign-up form, a submit button and an included loading overlay to a
 * SignUpFormViewModel. Typing in an EditText fires its inverse listener, which pushes the text
 * into the matching view model setter. That setter's notifyChange comes back through onFieldChange
 * as dirty bit 0x1, and executeBindings then copies every view model value back into the views and
 * toggles the overlay. Dirty bits in mDirtyFlags are set under the object lock by setViewModel,
 * invalidateAll and the change callbacks. executeBindings consumes them all in one pass and also
 * flushes the included overlay binding.
 */
package com.velvalia.angel.authentication.databinding;

import android.view.View;

public class FragmentSignupBinding extends android.databinding.ViewDataBinding {
  /**
   * Describes includes per parent slot: the root (slot 0) contains include_loading_screen, whose
   * binding lands in slot 7. The 9 is the total slot count, the same number later passed to
   * mapBindings.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
        new String[] {"include_loading_screen"},
        new int[] {7},
        new int[] {com.velvalia.angel.R.layout.include_loading_screen});
    sViewsWithIds = new android.util.SparseIntArray();
    // header_container carries no binding tag, so it is located by id and stored in slot 8.
    sViewsWithIds.put(com.velvalia.angel.R.id.header_container, 8);
  }
  // views
  public final android.widget.Button submitButton;
  public final android.widget.EditText emailField;
  public final android.widget.EditText firstNameField;
  public final android.widget.LinearLayout headerContainer;
  public final android.widget.EditText lastNameField;
  /**
   * Child binding for the included overlay; its visible variable is driven from viewModel.loading,
   * and invalidateAll and hasPendingBindings are forwarded to it.
   */
  public final com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding loadingScreen;
  /**
   * Root RelativeLayout from slot 0, kept so its tag can be cleared in the constructor.
   */
  private final android.widget.RelativeLayout mboundView0;
  public final android.widget.EditText passwordField;
  public final android.widget.EditText confirmPasswordField;
  // variables
  private com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel mViewModel;
  // listeners
  private ClickListener mAndroidViewViewOnClickListener;
  // Inverse Binding Event Handlers
  private android.databinding.InverseBindingListener emailFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Runs on each edit of emailField once setTextWatcher has installed it, and copies the
      // field's current text into the view model. With no view model bound, the edit stays in the
      // view only.
      @Override
      public void onChange() {
          // Inverse of viewModel.email
          //         is viewModel.setEmail((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
          com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel viewModel = mViewModel;
          // localize variables for thread safety
          if (viewModel != null) {
              viewModel.setEmail(callbackArg_0);
          }
      }
  };
  private android.databinding.InverseBindingListener firstNameFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Same path for firstNameField: the text goes to setFirstName, whose notifyChange marks
      // dirty bit 0x1 and schedules a rebind that writes the values back into all five fields.
      @Override
      public void onChange() {
          // Inverse of viewModel.firstName
          //         is viewModel.setFirstName((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameField);
          com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel viewModel = mViewModel;
          // localize variables for thread safety
          if (viewModel != null) {
              viewModel.setFirstName(callbackArg_0);
          }
      }
  };
  private android.databinding.InverseBindingListener lastNameFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Feeds lastNameField edits into setLastName; submit later treats null or empty as a missing
      // field.
      @Override
      public void onChange() {
          // Inverse of viewModel.lastName
          //         is viewModel.setLastName((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameField);
          com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel viewModel = mViewModel;
          // localize variables for thread safety
          if (viewModel != null) {
              viewModel.setLastName(callbackArg_0);
          }
      }
  };
  private android.databinding.InverseBindingListener passwordFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Feeds passwordField edits into setPassword, the value submit checks for length and
      // compares with confirmPassword.
      @Override
      public void onChange() {
          // Inverse of viewModel.password
          //         is viewModel.setPassword((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordField);
          com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel viewModel = mViewModel;
          // localize variables for thread safety
          if (viewModel != null) {
              viewModel.setPassword(callbackArg_0);
          }
      }
  };
  private android.databinding.InverseBindingListener confirmPasswordFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
      // Feeds confirmPasswordField edits into setConfirmPassword, the other side of the password
      // match check in submit.
      @Override
      public void onChange() {
          // Inverse of viewModel.confirmPassword
          //         is viewModel.setConfirmPassword((java.lang.String) callbackArg_0)
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPasswordField);
          com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel viewModel = mViewModel;
          // localize variables for thread safety
          if (viewModel != null) {
              viewModel.setConfirmPassword(callbackArg_0);
          }
      }
  };
  // End Inverse Binding Event Handlers

  public FragmentSignupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // The 2 is the number of observable slots this binding watches: slot 0 for the view model
      // and slot 1 for the loading screen binding, matching the cases in onFieldChange.
      super(bindingComponent, root, 2);
      // Walks the view tree once and returns 9 objects indexed by slot: tagged views land at their
      // tag index, headerContainer at 8 by id, and the included binding at 7.
      final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.submitButton = (android.widget.Button) bindings[6];
      // These tags only served to locate the views in mapBindings, so each is cleared once its
      // view is captured.
      this.submitButton.setTag(null);
      this.emailField = (android.widget.EditText) bindings[3];
      this.emailField.setTag(null);
      this.firstNameField = (android.widget.EditText) bindings[2];
      this.firstNameField.setTag(null);
      // Found by id rather than by tag, so there is no tag to clear here.
      this.headerContainer = (android.widget.LinearLayout) bindings[8];
      this.lastNameField = (android.widget.EditText) bindings[1];
      this.lastNameField.setTag(null);
      this.loadingScreen = (com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding) bindings[7];
      this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.passwordField = (android.widget.EditText) bindings[4];
      this.passwordField.setTag(null);
      this.confirmPasswordField = (android.widget.EditText) bindings[5];
      this.confirmPasswordField.setTag(null);
      // Stores this binding on the root view, so the root can later be resolved back to this
      // binding.
      setRootTag(root);
      // Sets dirty bit 0x4, so the first executeBindings installs the five text watchers as well
      // as the values.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
              // Assigns rather than ORs: bit 0x4 alone passes both the 0x5 and the 0x4 tests in
              // executeBindings, so everything is redone.
              mDirtyFlags = 0x4L;
      }
      // Cascades to the included overlay so it also redraws from scratch.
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
      // A pending change in the overlay counts as pending here too, since executeBindings flushes
      // it.
      if (loadingScreen.hasPendingBindings()) {
          return true;
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      switch (variableId) {
        // Only id 6 is accepted; any other id returns false, so the caller can tell the variable
        // was not applied.
        case 6 : // viewModel
          setViewModel((com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel) variable);
          return true;
        default :
          variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel ViewModel) {
      // Watches the new view model in observable slot 0, so its notifyChange calls reach
      // onFieldChange.
      updateRegistration(0, ViewModel);
      this.mViewModel = ViewModel;
      synchronized(this) {
          // Bit 0x1 makes the next executeBindings re-read all view model values and rebind the
          // click listener.
          mDirtyFlags |= 0x1L;
      }
      // Notifies observers of this binding itself that its viewModel variable (id 6) changed.
      notifyPropertyChanged(6);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the view model registered in setViewModel; slot 1 is the loading screen
        // binding.
        return onChangeViewModel((com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel) object, fieldId);
      case 1 :
        return onChangeLoadingScreen((com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // Field id 0 is what notifyChange reports, so every setter in SignUpFormViewModel lands
      // here. Any other field id returns false and schedules no rebind.
      case 0: { // all properties
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeLoadingScreen(com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding LoadingScreen, int fieldId) {
    switch (fieldId) {
      // Bit 0x2 keeps hasPendingBindings true until executeBindings clears all bits. The overlay
      // itself is refreshed by the executePendingBindings call at the end of that method.
      case 0: { // all properties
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
    // Takes and clears the bits under the lock, so a change that arrives while the views are being
    // updated sets fresh bits for the next pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String viewModelPassword = null;
    // Read once into a local, so one pass works against a single view model even if setViewModel
    // runs meanwhile.
    com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel viewModel = mViewModel;
    java.lang.String viewModelConfirmPassword = null;
    ClickListener androidViewViewOnClickListener = null;
    java.lang.String viewModelLastName = null;
    java.lang.String viewModelFirstName = null;
    java.lang.String viewModelEmail = null;
    // These defaults apply when no view model is bound: null text in every field and a hidden
    // overlay.
    boolean viewModelLoading = false;

    // 0x5 is bit 0x1 (view model changed) or bit 0x4 (invalidate all). After setViewModel the bits
    // are 0x1, and 0x1 & 0x5 = 0x1, so values are re-read while the watchers below are left alone.
    if ((dirtyFlags & 0x5L) != 0) {

        if (viewModel != null) {
            // read viewModel.password
            viewModelPassword = viewModel.getPassword();
            // read viewModel.confirmPassword
            viewModelConfirmPassword = viewModel.getConfirmPassword();
        }


        if (viewModel != null) {
            // A single ClickListener is created lazily and reused; each pass only re-points it at
            // the current view model.
            if (mAndroidViewViewOnClickListener == null) {
                mAndroidViewViewOnClickListener = new ClickListener();
            }
            // Stays null when viewModel is null, so setOnClickListener below removes any click
            // handler.
            androidViewViewOnClickListener = mAndroidViewViewOnClickListener.withViewModel(viewModel);
        }


        if (viewModel != null) {
            // read viewModel.lastName
            viewModelLastName = viewModel.getLastName();
            // read viewModel.firstName
            viewModelFirstName = viewModel.getFirstName();
            // read viewModel.email
            viewModelEmail = viewModel.getEmail();
            // read viewModel.loading
            viewModelLoading = viewModel.getLoading();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // All values are read above before any view is touched, so the views are written from one
        // consistent snapshot.
        this.submitButton.setOnClickListener(androidViewViewOnClickListener);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmail);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameField, viewModelFirstName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameField, viewModelLastName);
        // Drives the overlay's visible variable from viewModel.loading; the overlay applies it
        // when it is flushed at the end of this method.
        this.loadingScreen.setVisible(viewModelLoading);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelPassword);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPasswordField, viewModelConfirmPassword);
    }
    // The watchers do not depend on the view model, so they are installed only when bit 0x4 is
    // set, that is, from the constructor or invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {

        // The three per-phase callbacks are null and only the inverse listener is attached, so
        // edits feed back into the view model.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailFieldandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameFieldandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameFieldandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordFieldandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPasswordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordFieldandroidTextAttrChanged);
    }
    // Runs unconditionally, so the overlay picks up the visible value set above in the same pass.
    loadingScreen.executePendingBindings();
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): loadingScreen
      flag 2 (0x4L): null
    flag mapping end*/
  public static FragmentSignupBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The tag includes the ID name, not the integer ID.
    if (!"layout/fragment_signup_0".equals(view.getTag())) {
        // Thrown when the root tag shows the view was not inflated from fragment_signup.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSignupBinding(bindingComponent, view);
  }
    /**
     * Adapts View.OnClickListener to submit on the held view model. withViewModel returns itself
     * only for a non-null model, so a null model yields no listener.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel value;
        public ClickListener withViewModel(com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to submit, which validates the form before anything is sent.
            this.value.submit(arg0); 
        }
    }
}
