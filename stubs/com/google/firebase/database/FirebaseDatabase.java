/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: one database
 * per process, kept in memory as a tree whose inner nodes are maps sorted by key and whose
 * leaves are Strings, Longs, Doubles and Booleans. A write replaces the maps on its path
 * instead of changing them, so a snapshot never changes once it is taken.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;

    private long pushCount;

    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    Object get(List<String> path) {
        return walk(root, path);
    }

    String pushKey() {
        // Keys here are a dash and a twelve-digit counter, so they still sort in push order. They
        // differ from the real client's twenty-character keys, which are built from the time and
        // random characters.
        return String.format("-%012d", ++pushCount);
    }

    void set(List<String> path, Object value) {
        root = put(root, path, 0, store(value));
        // Listeners at, above or below the written path hear of it
        for (Map.Entry<ValueEventListener, Query> e : new ArrayList<>(listeners.entrySet())) {
            List<String> at = e.getValue().path;
            int n = Math.min(at.size(), path.size());
            // Any write on the same branch delivers again, even one that leaves the listened value
            // unchanged. The real client fires only when that data actually changes.
            if (at.subList(0, n).equals(path.subList(0, n))) {
                e.getValue().deliver(e.getKey());
            }
        }
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    static Object walk(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    // A value as the database keeps it: whole numbers as Long, a Map or an object (by its public
    // fields and getters) as a map; null and empty maps leave no node
    private static Object store(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(e.getKey()), store(e.getValue()));
                }
            } else {
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        map.put(f.getName(), store(f.get(value)));
                    }
                }
                for (Method m : value.getClass().getMethods()) {
                    String name = m.getName().replaceFirst("^(get|is)(?=[A-Z])", "");
                    if (!name.equals(m.getName()) && m.getParameterCount() == 0
                            && m.getDeclaringClass() != Object.class
                            && !Modifier.isStatic(m.getModifiers())) {
                        map.put(Character.toLowerCase(name.charAt(0)) + name.substring(1),
                                store(m.invoke(value)));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        map.values().removeIf(v -> v == null);
        return map.isEmpty() ? null : map;
    }
}
