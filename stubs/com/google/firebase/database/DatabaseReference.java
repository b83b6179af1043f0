// Stand-in for the Firebase Realtime Database client (not the real library): a location in the
// in-process tree kept by FirebaseDatabase. Writes change the tree at once; listeners and
// completion listeners are called later on the main looper, as the real client does.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    private final FirebaseDatabase database;
    /** Segments joined by '/', no leading or trailing '/'; "" is the root. */
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        StringBuilder joined = new StringBuilder();
        for (String segment : segments(path)) {
            joined.append(joined.length() == 0 ? "" : "/").append(segment);
        }
        this.path = joined.toString();
    }

    static String[] segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * A child with a new 20-character key: 8 characters of the time in milliseconds, then 12
     * random ones (counted up within one millisecond), so keys sort in the order they were made.
     */
    public DatabaseReference push() {
        char[] key = new char[20];
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                for (int i = 0; i < 12; i++) {
                    lastPushRandom[i] = random.nextInt(64);
                }
            } else {
                int i = 11;
                while (lastPushRandom[i] == 63) {
                    lastPushRandom[i--] = 0;
                }
                lastPushRandom[i]++;
            }
            long time = lastPushTime;
            for (int i = 7; i >= 0; i--) {
                key[i] = PUSH_CHARS.charAt((int) (time % 64));
                time /= 64;
            }
            for (int i = 0; i < 12; i++) {
                key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
            }
        }
        return child(new String(key));
    }

    /** The last segment of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the data here; null removes it. */
    public void setValue(Object value, CompletionListener listener) {
        database.write(this, Collections.singletonMap("", value), listener);
    }

    /** Each key is a path below this location ("a/b" allowed); a null value removes that path. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        database.write(this, update, listener);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    public void keepSynced(boolean keepSynced) {
        // All data is in memory already.
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(this, listener);
    }
}
