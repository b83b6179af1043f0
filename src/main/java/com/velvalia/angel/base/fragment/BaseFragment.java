/*
 * Base fragment that fills shared auth, permission manager and preferences fields in onCreate, and
 * installs shared-element enter and return transitions on API 21 and above.
 */
package com.velvalia.angel.base.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.velvalia.angel.core.base.transition.SharedElementTransition;
import com.velvalia.angel.core.util.PermissionManager;

public class BaseFragment extends Fragment {
    public FirebaseAuth auth;
    public PermissionManager permissionManager;
    public SharedPreferences preferences;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    auth = FirebaseAuth.getInstance();
    preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    permissionManager = PermissionManager.getInstance();

    // Shared-element transitions exist only from Lollipop, so older devices skip them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setSharedElementEnterTransition(new SharedElementTransition());
      setSharedElementReturnTransition(new SharedElementTransition());
    }
  }

  /**
   * Returns an empty string instead of calling getString while the fragment is not added, where
   * getString would throw IllegalStateException.
   */
  public final String getStringSafe(@StringRes int resId) {
    String text = "";
    if (isAdded()) text = getString(resId);
    return text;
  }

}
