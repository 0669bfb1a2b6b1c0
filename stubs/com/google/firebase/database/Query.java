/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path, and the
 * children of it whose child key holds one value. Listeners are called back on the main thread
 * after the call that added them has returned, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;

    final List<String> path;

    private final String orderBy;

    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    /**
     * The key is only recorded. Without equalTo the children stay in key order, unlike the real
     * client, which orders them by this child's value.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public Query equalTo(boolean value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    void deliver(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    DataSnapshot snapshot() {
        Object value = database.get(path);
        if (equalTo != null && value instanceof Map) {
            TreeMap<String, Object> matches = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (equalTo.equals(FirebaseDatabase.walk(e.getValue(), FirebaseDatabase.split(orderBy)))) {
                    matches.put((String) e.getKey(), e.getValue());
                }
            }
            value = matches.isEmpty() ? null : matches;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }
}
