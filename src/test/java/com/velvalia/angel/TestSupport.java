package com.velvalia.angel;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the main looper, a signed-in account, the database. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs what is posted to the main looper (listeners, task results), as the device would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an e-mail account, which signs it in, and returns it. */
    public static FirebaseUser signUp(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value, null);
        idle();
    }

    /** The value at the path, as DataSnapshot.getValue() gives it (maps, lists, leaves), or null. */
    public static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        idle();
        return value[0];
    }

    /** A GPS fix of accuracy 5 m at the given place and speed, delivered as the phone would. */
    public static void gpsFix(double latitude, double longitude, float metresPerSecond) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setSpeed(metresPerSecond);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /** The index-th view of this type under root, in layout order (bound views lose their tags). */
    public static <T extends android.view.View> T view(android.view.View root, Class<T> type, int index) {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        java.util.Deque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.push(root);
        while (!todo.isEmpty()) {
            android.view.View view = todo.pop();
            if (type.isInstance(view)) found.add(view);
            if (view instanceof android.view.ViewGroup)
                for (int i = ((android.view.ViewGroup) view).getChildCount() - 1; i >= 0; i--)
                    todo.push(((android.view.ViewGroup) view).getChildAt(i));
        }
        return type.cast(found.get(index));
    }

    /**
     * As on a device: Play services and the Play Store installed, enabled, up to date and signed
     * with Google's certificate (the one play-services-basement checks; its own copy is read here).
     */
    public static void installPlayServices() throws Exception {
        java.lang.reflect.Field certificates = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certificates.setAccessible(true);
        java.lang.reflect.Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        android.content.pm.Signature google = new android.content.pm.Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = name;
            info.versionCode = 20000000;
            info.signatures = new android.content.pm.Signature[]{google};
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }
}
