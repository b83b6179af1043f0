// Alias of the Facebook SDK's FacebookSdk (facebook-android-sdk 4.41.0, served) under the
// obfuscated name the code uses: a(Context) = sdkInitialize(Context).
package com.facebook;

import android.content.Context;

public final class l {

    private l() {
    }

    @SuppressWarnings("deprecation")
    public static void a(Context applicationContext) {
        FacebookSdk.sdkInitialize(applicationContext);
    }
}
