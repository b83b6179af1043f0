// Stand-in for the Firebase Realtime Database client (not the real library): the server and the
// client in one process. One JSON tree in memory per process, made of TreeMaps (children in
// Firebase key order) and Long, Double, String, Boolean leaves; a write builds new maps along
// its path instead of changing old ones, so snapshots stay as they were. Listeners are called on
// the main looper: first with the current data, then on every change of the data they watch.
// Objects are turned into the tree and back by Jackson. A new application under the host (a new
// process) gets a fresh database.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * All data lives in this process with no server, no security rules and no disk, so unlike the real
 * client no listener gets onCancelled, every completion listener gets a null error, and nothing is
 * kept once the process ends.
 */
public class FirebaseDatabase {

    /**
     * Public fields and getters, setters; properties the class lacks are ignored. A member marked
     * {@link Exclude} is not seen, while the other members of the same name still are.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.USE_LONG_FOR_INTS, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setVisibility(new VisibilityChecker.Std(Visibility.PUBLIC_ONLY, Visibility.PUBLIC_ONLY,
                    Visibility.ANY, Visibility.ANY, Visibility.PUBLIC_ONLY) {
                @Override
                public boolean isGetterVisible(AnnotatedMethod m) {
                    return !m.hasAnnotation(Exclude.class) && super.isGetterVisible(m);
                }

                @Override
                public boolean isIsGetterVisible(AnnotatedMethod m) {
                    return !m.hasAnnotation(Exclude.class) && super.isIsGetterVisible(m);
                }

                @Override
                public boolean isSetterVisible(AnnotatedMethod m) {
                    return !m.hasAnnotation(Exclude.class) && super.isSetterVisible(m);
                }

                @Override
                public boolean isFieldVisible(AnnotatedField f) {
                    return !f.hasAnnotation(Exclude.class) && super.isFieldVisible(f);
                }
            });

    /** Keys that are 32-bit integers come first, by value; the others follow as strings. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a);
            Integer y = intKey(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        }
    };

    private static final Object INFO = Collections.singletonMap(".info", Collections.singletonMap("connected", true));
    private static final Object INFO_OFFLINE = Collections.singletonMap(".info", Collections.singletonMap("connected", false));

    private static FirebaseDatabase instance;
    private static Application process;

    private Object data;
    private boolean online = true;
    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final String path;
        final Object listener;
        Object last;
        volatile boolean active = true;

        Registration(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        // One instance per process: a new application (a new process of the host) starts afresh.
        if (instance == null || process != ActivityThread.currentApplication()) {
            instance = new FirebaseDatabase();
            process = ActivityThread.currentApplication();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    public void setPersistenceEnabled(boolean enabled) {
        // Nothing outlives the process here.
    }

    /** The link to the server drops (e.g. no network): .info/connected turns false. */
    public void goOffline() {
        setOnline(false);
    }

    public void goOnline() {
        setOnline(true);
    }

    private synchronized void setOnline(boolean online) {
        this.online = online;
        for (Registration registration : registrations) {
            Object now = read(registration.path);
            if (!Objects.equals(now, registration.last)) {
                deliver(registration, now);
            }
        }
    }

    /**
     * Unlike the real client, this stub does not check keys or update paths. The real client
     * throws a DatabaseException for keys containing '.', '#', '$', '[' or ']', and for
     * updateChildren paths where one is an ancestor of another. Here keys are stored as given, and
     * overlapping update paths are applied one after another in the map's order.
     */
    void write(final DatabaseReference ref, Map<String, Object> values, final DatabaseReference.CompletionListener listener) {
        Map<String, Object> trees = new LinkedHashMap<>();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            trees.put(ref.path + "/" + value.getKey(), toTree(value.getValue()));
        }
        synchronized (this) {
            for (Map.Entry<String, Object> tree : trees.entrySet()) {
                data = put(data, DatabaseReference.segments(tree.getKey()), 0, tree.getValue());
            }
            for (Registration registration : registrations) {
                Object now = read(registration.path);
                if (!Objects.equals(now, registration.last)) {
                    deliver(registration, now);
                }
            }
            // The real client calls this once the server has confirmed the write. Here it is
            // posted straight after the local change.
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(null, ref);
                    }
                });
            }
        }
    }

    synchronized void listen(DatabaseReference ref, Object listener) {
        Registration registration = new Registration(ref.path, listener);
        registrations.add(registration);
        deliver(registration, read(ref.path));
    }

    synchronized void unlisten(DatabaseReference ref, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(ref.path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    synchronized void readOnce(DatabaseReference ref, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(ref, read(ref.path));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private Object read(String path) {
        return childNode(path.startsWith(".info") ? (online ? INFO : INFO_OFFLINE) : data, DatabaseReference.segments(path));
    }

    /** Posts the change from the data last given to this registration to {@code node}. */
    private void deliver(final Registration registration, final Object node) {
        final Object old = registration.last;
        registration.last = node;
        final DatabaseReference ref = new DatabaseReference(this, registration.path);
        post(new Runnable() {
            @Override
            public void run() {
                if (registration.listener instanceof ValueEventListener) {
                    if (registration.active) {
                        ((ValueEventListener) registration.listener).onDataChange(new DataSnapshot(ref, node));
                    }
                    return;
                }
                ChildEventListener listener = (ChildEventListener) registration.listener;
                Map<String, Object> before = children(old);
                Map<String, Object> after = children(node);
                for (Map.Entry<String, Object> child : before.entrySet()) {
                    if (!after.containsKey(child.getKey()) && registration.active) {
                        listener.onChildRemoved(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> child : after.entrySet()) {
                    Object was = before.get(child.getKey());
                    DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                    if (was == null && registration.active) {
                        listener.onChildAdded(snapshot, previous);
                    } else if (was != null && !was.equals(child.getValue()) && registration.active) {
                        listener.onChildChanged(snapshot, previous);
                    }
                    previous = child.getKey();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A copy of {@code node} with {@code value} at the path; empty maps are dropped. */
    private static Object put(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(children(node));
        Object child = put(copy.get(segments[index]), segments, index + 1, value);
        if (child == null) {
            copy.remove(segments[index]);
        } else {
            copy.put(segments[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object childNode(Object node, String[] segments) {
        for (String segment : segments) {
            node = children(node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object toTree(Object value) {
        return value == null ? null : fromJson(MAPPER.valueToTree(value));
    }

    private static Object fromJson(JsonNode json) {
        if (json.isObject() || json.isArray()) {
            // The real server fills in its own clock when it applies the write. Here the device
            // clock at the moment of writing is stored instead.
            if (json.size() == 1 && "timestamp".equals(json.path(".sv").textValue())) {
                return System.currentTimeMillis();
            }
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            Iterator<String> names = json.fieldNames();
            for (int i = 0; i < json.size(); i++) {
                String key = json.isObject() ? names.next() : String.valueOf(i);
                Object child = fromJson(json.isObject() ? json.get(key) : json.get(i));
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isIntegralNumber()) {
            return json.longValue();
        }
        if (json.isNumber()) {
            double d = json.doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.2e18 ? (Object) (long) d : (Object) d;
        }
        if (json.isBoolean()) {
            return json.booleanValue();
        }
        return json.textValue();
    }

    /** The tree as the real getValue() gives it: maps keyed 0..n (more than half filled) as Lists. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = children(node);
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = intKey(key);
            max = index == null || index < 0 ? Integer.MAX_VALUE : Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> child : map.entrySet()) {
                list.set(Integer.parseInt(child.getKey()), toPlain(child.getValue()));
            }
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) {
            copy.put(child.getKey(), toPlain(child.getValue()));
        }
        return copy;
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }
}
