// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the one in-process tree.
// setValue stores plain values, maps and beans (by their public getters); value listeners are
// told on attach and on every change under or above their path, on the main looper, until removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class DatabaseReference {

    /** Ordered by ASCII, so that push keys sort by time. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Object LOCK = new Object();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Registration> LISTENERS = new ArrayList<>();
    private static TreeMap<String, Object> root = new TreeMap<>();
    private static long pushCount;

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(childPath.toString());
    }

    /** A child with a new key: 8 characters of the time in millis, then 12 of a counter. */
    public DatabaseReference push() {
        long count;
        synchronized (LOCK) {
            count = pushCount++;
        }
        // The last 12 characters count pushes from zero in this process, where Firebase fills them
        // with random characters, so keys made in the same millisecond differ only by that count.
        return child(encode(System.currentTimeMillis(), 8) + encode(count, 12));
    }

    public Task<Void> setValue(Object value) {
        Object plain = toPlain(value, System.currentTimeMillis());
        synchronized (LOCK) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration registration : LISTENERS) {
                if (related(registration.path, path)) {
                    affected.add(registration);
                    before.add(read(registration.path));
                }
            }
            write(plain);
            for (int i = 0; i < affected.size(); i++) {
                Object after = read(affected.get(i).path);
                if (!Objects.equals(before.get(i), after)) {
                    notify(affected.get(i), after);
                }
            }
        }
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (LOCK) {
            Registration registration = new Registration(path, listener);
            LISTENERS.add(registration);
            notify(registration, read(path));
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (LOCK) {
            // This drops the listener from every path it was added at, where Firebase removes it
            // only from this reference's own path.
            LISTENERS.removeIf(registration -> registration.listener == listener);
        }
    }

    static void clear() {
        synchronized (LOCK) {
            root = new TreeMap<>();
            LISTENERS.clear();
        }
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private static void notify(Registration registration, Object value) {
        String key = registration.path.isEmpty() ? null
                : registration.path.substring(registration.path.lastIndexOf('/') + 1);
        DataSnapshot snapshot = new DataSnapshot(key, value);
        MAIN.post(() -> registration.listener.onDataChange(snapshot));
    }

    /** One path lies under the other (or they are the same). */
    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /** A deep copy of the value at a path, or null. */
    private static Object read(String at) {
        Object node = root;
        for (String segment : segments(at)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private void write(Object plain) {
        String[] segments = segments(path);
        if (segments.length == 0) {
            root = plain instanceof TreeMap ? (TreeMap<String, Object>) plain : new TreeMap<>();
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            parents.add(node);
            Object next = node.get(segments[i]);
            if (!(next instanceof TreeMap)) {
                next = new TreeMap<String, Object>();
                node.put(segments[i], next);
            }
            node = (TreeMap<String, Object>) next;
        }
        if (plain != null) {
            node.put(segments[segments.length - 1], plain);
            return;
        }
        node.remove(segments[segments.length - 1]);
        // A node left without children no longer exists.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(segments[i]);
            node = parents.get(i);
        }
    }

    private static String[] segments(String at) {
        return at.isEmpty() ? new String[0] : at.split("/");
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /**
     * What the tree stores: String, Boolean, Long, Double, or a TreeMap of those; null for nothing.
     * ServerValue.TIMESTAMP becomes the write time; other objects are read through their public
     * getX()/isX() methods.
     */
    private static Object toPlain(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            // A whole number is kept as a Double, so 2.0 reads back as 2.0 here, where Firebase
            // reads it back as Long 2.
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (ServerValue.TIMESTAMP.equals(value)) {
            return now;
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(children, String.valueOf(entry.getKey()), toPlain(entry.getValue(), now));
            }
        } else {
            // Only public no-argument getX()/isX() methods are read, and public fields, @Exclude
            // and @PropertyName are ignored, where Firebase's mapper honours them. A List is read
            // as a bean too, so an ArrayList stores just "empty", where Firebase keeps its
            // elements under keys 0, 1 and so on.
            for (Method method : value.getClass().getMethods()) {
                String property = propertyName(method);
                if (property != null) {
                    try {
                        putIfPresent(children, property, toPlain(method.invoke(value), now));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("cannot read " + method, e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putIfPresent(TreeMap<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** "senderId" for getSenderId(), "read" for boolean isRead(); null for other methods. */
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static String encode(long number, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (number % 64));
            number /= 64;
        }
        return new String(chars);
    }
}
