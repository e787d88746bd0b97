/*
 * Stand-in for the Firebase Realtime Database's Query; see FirebaseDatabase. It answers the
 * children whose named child equals the value, ordered by that child, then by key.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    DataSnapshot snapshot() {
        DatabaseReference ref = new DatabaseReference(database, path);
        Object node = database.get(path);
        if (orderBy == null || !(node instanceof Map)) {
            return new DataSnapshot(ref, node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            if (equalTo == null || equalTo.equals(orderValue(child))) {
                children.add(child);
            }
        }
        children.sort((a, b) -> {
            Object x = orderValue(a);
            Object y = orderValue(b);
            // Orders numbers by value and all else by text, with null read as "null"; the library
            // puts nulls first, then false, true, numbers, strings and objects.
            int order = x instanceof Number && y instanceof Number
                    ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                    : String.valueOf(x).compareTo(String.valueOf(y));
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            answer.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(ref, answer.isEmpty() ? null : answer);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }
}
