/*
 * Checks PremiumManager.checkPremium against the premium_end date stored under protected_users for
 * a signed-up user. No value or a past date gives false, a future date gives true, and an
 * unparsable value reaches the error callback as a ParseException.
 */
package com.velvalia.angel.cresus;

import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PremiumManagerTest {
    /**
     * Milliseconds in one day. The L suffix makes fromToday * DAY long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void premiumOnlyUntilTheEndDate() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        assertEquals(false, check(uid));

        TestSupport.write("protected_users/" + uid + "/premium_end", day(-2));
        assertEquals(false, check(uid));

        // paid: only a test writes a future end date
        TestSupport.write("protected_users/" + uid + "/premium_end", day(2));
        assertEquals(true, check(uid));

        TestSupport.write("protected_users/" + uid + "/premium_end", "soon");
        assertTrue(check(uid) instanceof ParseException);
    }

    /**
     * Formats today shifted by fromToday days as yyyy-MM-dd in the default time zone. Using ±2
     * keeps each case two days away from the boundary.
     */
    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    /** What checkPremium gives: the Boolean, or the error. */
    private static Object check(String uid) {
        // The one-slot array lets the lambdas hand back a value. It stays null if neither callback
        // has run by the time idle returns.
        final Object[] result = new Object[1];
        PremiumManager.getInstance().checkPremium(uid).subscribe(value -> result[0] = value, error -> result[0] = error);
        TestSupport.idle();
        return result[0];
    }
}
