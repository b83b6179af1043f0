// Stand-in for the Firebase Realtime Database client (not the real library): an unchanging copy of
// the data at one location of the in-process tree kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    /**
     * Map, List (for children keyed 0..n), Long, Double, String, Boolean, or null when nothing is
     * stored here. The caller gets its own copy.
     */
    public Object getValue() {
        return FirebaseDatabase.toPlain(node);
    }

    /**
     * Maps the data onto the class with Jackson: public fields, getters and setters, members marked
     * {@link Exclude} skipped, properties the class lacks ignored.
     */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(getValue(), valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.childNode(node, DatabaseReference.segments(path)));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.children(node).entrySet()) {
            children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
        }
        return children;
    }
}
