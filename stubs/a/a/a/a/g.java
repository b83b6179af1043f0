// Alias of libphonenumber-android's PhoneNumberUtil (io.michaelrocks:libphonenumber-android,
// served) under the obfuscated name the code uses: a(Context) = createInstance(Context),
// b(PhoneNumber) = isValidNumber. The metadata comes from the library's assets.
package a.a.a.a;

import android.content.Context;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public final class g {

    private final PhoneNumberUtil util;

    private g(PhoneNumberUtil util) {
        this.util = util;
    }

    public static g a(Context context) {
        return new g(PhoneNumberUtil.createInstance(context));
    }

    public boolean b(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }
}
