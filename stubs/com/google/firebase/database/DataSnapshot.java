/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot; see FirebaseDatabase.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) child.getKey()), child.getValue()));
            }
        }
        return children;
    }

    /**
     * Builds the object with its no-argument constructor and sets the fields named as the record's
     * children.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            // Sets declared fields directly and converts only int, long and double, so a stored 3L
            // lands in an int field as 3; the library also goes through setters and public fields,
            // converts nested objects and lists, and throws DatabaseException where this throws
            // ClassCastException or IllegalArgumentException.
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Field field;
                try {
                    field = type.getDeclaredField((String) child.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.setAccessible(true);
                Object stored = child.getValue();
                Class<?> fieldType = field.getType();
                if (fieldType == int.class || fieldType == Integer.class) {
                    stored = ((Number) stored).intValue();
                } else if (fieldType == long.class || fieldType == Long.class) {
                    stored = ((Number) stored).longValue();
                } else if (fieldType == double.class || fieldType == Double.class) {
                    stored = ((Number) stored).doubleValue();
                }
                field.set(object, stored);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't read " + type.getName(), e);
        }
    }
}
