/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/** Data map of a data item. */
public class m {
    private final HashMap<String, Object> values;

    public m() {
        this(new HashMap<String, Object>());
    }

    private m(HashMap<String, Object> values) {
        this.values = values;
    }

    /** Reads a map from the bytes of a data item. */
    @SuppressWarnings("unchecked")
    public static m a(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return new m((HashMap<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a data map", e);
        }
    }

    /** The bytes of this map, as a data item holds them. */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(values);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public Object a(String key) {
        return values.get(key);
    }

    public boolean b(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void a(String key, boolean value) {
        values.put(key, value);
    }
}
