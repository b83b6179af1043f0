// Stand-in for the Firebase Realtime Database client (not the real library): a placeholder that
// FirebaseDatabase replaces with System.currentTimeMillis() when it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
