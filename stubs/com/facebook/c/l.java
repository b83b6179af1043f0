// Alias of the Facebook SDK's LoginManager (facebook-login 4.41.0, served) under the obfuscated
// name the code uses: a() = getInstance(), a(Fragment, Collection) = logInWithReadPermissions.
package com.facebook.c;

import android.support.v4.app.Fragment;

import com.facebook.login.LoginManager;

import java.util.Collection;

public final class l {

    private static final l INSTANCE = new l();

    private l() {
    }

    public static l a() {
        return INSTANCE;
    }

    public void a(Fragment fragment, Collection<String> permissions) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
    }
}
