/*
 * The constructor maps six slots, slot 5 being the included loading-screen binding, then calls
 * invalidateAll so a first pass is queued. setViewModel observes the model as local field 0 and
 * sets dirty bit 0x1; a whole-object change notification from the model sets the same bit through
 * onFieldChange. invalidateAll sets bit 0x2 instead and invalidates the include as well.
 * executeBindings takes and clears the bits under the lock, reads the model, points four reused
 * listener stubs at it, pushes the listeners and the loading flag to the views, and then runs the
 * include's pass.
 */
package com.velvalia.angel.authentication.databinding;

import android.view.View;

/**
 * Binds the sign-in layout to a LoginViewModel. The four buttons go to the model's sign-in and
 * navigation methods, and the loading overlay follows the loading flag.
 */
public class FragmentAuthenticationBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Six slots: 0-4 are tagged views and 5 is the loading screen included by the root.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    // The root, slot 0, includes the loading-screen layout into slot 5, so mapBindings returns a
    // child binding there rather than a view.
    sIncludes.setIncludes(0, 
        new String[] {"include_loading_screen"},
        new int[] {5},
        new int[] {com.velvalia.angel.R.layout.include_loading_screen});
    // Null means no untagged views are looked up by id; every view this binding needs carries a
    // binding tag.
    sViewsWithIds = null;
  }
  // views
  private final android.widget.RelativeLayout mboundView0;
  /**
   * Field order follows the layout's tag numbers 1 to 4, which must match the indexes cast in the
   * constructor.
   */
  private final android.widget.Button facebookButton;
  private final android.widget.Button googleButton;
  private final android.widget.Button connectionButton;
  private final android.widget.Button signupButton;
  /**
   * Child binding for the overlay; invalidateAll, hasPendingBindings and executeBindings each
   * forward to it.
   */
  private final com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding loadingScreen;
  // variables
  private com.velvalia.angel.authentication.viewmodel.LoginViewModel mViewModel;
  // listeners
  private FacebookClickListener mFacebookClickListener;
  /**
   * Each stub is created on first use in executeBindings and reused after that, with setValue
   * pointing it at the current model.
   */
  private GoogleClickListener mGoogleClickListener;
  private SignUpClickListener mSignUpClickListener;
  private ForgotPasswordClickListener mForgotPasswordClickListener;

  public FragmentAuthenticationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // One observed local field: 0 is the view model.
      super(bindingComponent, root, 1);
      // Six matches the slot count given to IncludedLayouts; bindings[5] is the include's binding.
      final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
      // Tags are cleared once the views are mapped, since they served only as markers for
      // mapBindings.
      this.mboundView0.setTag(null);
      this.facebookButton = (android.widget.Button) bindings[1];
      this.facebookButton.setTag(null);
      this.googleButton = (android.widget.Button) bindings[2];
      this.googleButton.setTag(null);
      this.connectionButton = (android.widget.Button) bindings[3];
      this.connectionButton.setTag(null);
      this.signupButton = (android.widget.Button) bindings[4];
      this.signupButton.setTag(null);
      this.loadingScreen = (com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding) bindings[5];
      setRootTag(root);
      // Queues the first pass, so the views are bound even if no view model is ever set.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          // Assigns rather than ORs: 0x2 replaces any pending 0x1, since both bits trigger the
          // same full pass.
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
          setViewModel((com.velvalia.angel.authentication.viewmodel.LoginViewModel) variable);
          return true;
        default :
          variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(com.velvalia.angel.authentication.viewmodel.LoginViewModel ViewModel) {
      // Local field 0, so the model's notifyChange comes back through onChangeViewModel.
      updateRegistration(0, ViewModel);
      // The model is only stored here; its values are read in the next pass, not now.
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
        return onChangeViewModel((com.velvalia.angel.authentication.viewmodel.LoginViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.velvalia.angel.authentication.viewmodel.LoginViewModel ViewModel, int fieldId) {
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
    com.velvalia.angel.authentication.viewmodel.LoginViewModel viewModel = mViewModel;
    FacebookClickListener viewModelLoginWithFacebook = null;
    GoogleClickListener viewModelLoginWithGoogle = null;
    SignUpClickListener viewModelOpenSignUp = null;
    ForgotPasswordClickListener viewModelOpenForgotPassword = null;
    boolean viewModelLoading = false;

    // 0x3 means the view model changed or a full invalidate.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null view model the listeners stay null and the overlay is hidden.
        if (viewModel != null) {
            // read viewModel::loginWithFacebook
            viewModelLoginWithFacebook = (((mFacebookClickListener == null) ? (mFacebookClickListener = new FacebookClickListener()) : mFacebookClickListener).setValue(viewModel));
            // read viewModel::loginWithGoogle
            viewModelLoginWithGoogle = (((mGoogleClickListener == null) ? (mGoogleClickListener = new GoogleClickListener()) : mGoogleClickListener).setValue(viewModel));
            // read viewModel::openSignUp
            viewModelOpenSignUp = (((mSignUpClickListener == null) ? (mSignUpClickListener = new SignUpClickListener()) : mSignUpClickListener).setValue(viewModel));
            // read viewModel::openForgotPassword
            viewModelOpenForgotPassword = (((mForgotPasswordClickListener == null) ? (mForgotPasswordClickListener = new ForgotPasswordClickListener()) : mForgotPasswordClickListener).setValue(viewModel));
            // read viewModel.loading
            viewModelLoading = viewModel.getLoading();
        }
    }
    // Same mask as above; the views are written even when the model is null, and a null click
    // listener removes one set for an earlier model.
    if ((dirtyFlags & 0x3L) != 0) {

        this.facebookButton.setOnClickListener(viewModelLoginWithFacebook);
        this.googleButton.setOnClickListener(viewModelLoginWithGoogle);
        // connectionButton calls openSignUp and signupButton calls openForgotPassword.
        this.connectionButton.setOnClickListener(viewModelOpenSignUp);
        this.signupButton.setOnClickListener(viewModelOpenForgotPassword);
        this.loadingScreen.setVisible(viewModelLoading);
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
  public static FragmentAuthenticationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The tag marks a root inflated from this layout; any other tag, or none, throws instead of
    // mapping the wrong views.
    if (!"layout/fragment_authentication_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentAuthenticationBinding(bindingComponent, view);
  }
    // Listener Stub Implementations
    public static class FacebookClickListener implements android.view.View.OnClickListener{
        /**
         * Static stubs hold only the model, so they keep no reference to the binding or its views.
         */
        private com.velvalia.angel.authentication.viewmodel.LoginViewModel value;
        public FacebookClickListener setValue(com.velvalia.angel.authentication.viewmodel.LoginViewModel value) {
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
     * Same pattern as the Facebook stub, for the Google, sign-up and forgot-password methods.
     */
    public static class GoogleClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.LoginViewModel value;
        public GoogleClickListener setValue(com.velvalia.angel.authentication.viewmodel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.loginWithGoogle(arg0);
        }
    }
    public static class SignUpClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.LoginViewModel value;
        public SignUpClickListener setValue(com.velvalia.angel.authentication.viewmodel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openSignUp(arg0);
        }
    }
    public static class ForgotPasswordClickListener implements android.view.View.OnClickListener{
        private com.velvalia.angel.authentication.viewmodel.LoginViewModel value;
        public ForgotPasswordClickListener setValue(com.velvalia.angel.authentication.viewmodel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openForgotPassword(arg0);
        }
    }
}
