// Alias of the Facebook SDK's ShareDialog (facebook-share 4.41.0, served:
// com.facebook.share.widget.ShareDialog) under the obfuscated name the code uses. The served
// ShareDialog is final, so this one holds a real ShareDialog and hands show(...) on to it.
package com.facebook.d.c;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;

public class a_2 {

    private final ShareDialog dialog;

    public a_2(Activity activity) {
        dialog = new ShareDialog(activity);
    }

    public a_2(Fragment fragment) {
        dialog = new ShareDialog(fragment);
    }

    public void show(ShareContent content) {
        dialog.show(content);
    }
}
