/*
 * Stand-in for the Firebase Realtime Database (firebase-database), which no registry here serves.
 * One in-memory tree for the process, of maps, strings, longs, doubles and booleans. Objects are
 * stored through their public getters and read back into their fields. A listener gets the
 * current answer when it is added and again after each change under its path, on the main thread;
 * a single-value listener gets the first answer alone.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Query> queries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(this, keys);
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /**
     * Puts value (null removes) at path, drops the maps the removal leaves empty, and tells the
     * listeners whose path lies above or below it.
     */
    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value) {
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new TreeMap<String, Object>();
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                node = parents.get(i);
                node.remove(path.get(i));
            }
        } else {
            node.put(last, value);
        }
        for (int i = 0; i < queries.size(); i++) {
            List<String> watched = queries.get(i).path;
            int common = Math.min(watched.size(), path.size());
            // Tells every overlapping listener even when its data is unchanged, where the library
            // fires only on an actual change.
            if (watched.subList(0, common).equals(path.subList(0, common))) {
                deliver(queries.get(i), listeners.get(i));
            }
        }
    }

    /**
     * Listeners stay registered for the life of the process; the library can drop them with
     * removeEventListener.
     */
    synchronized void listen(Query query, ValueEventListener listener) {
        queries.add(query);
        listeners.add(listener);
        deliver(query, listener);
    }

    void deliver(Query query, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(query.snapshot()));
    }
}
