// Stand-in for Firebase Realtime Database (not served here): one JSON tree for the process, kept
// in memory, or in the file named by the system property firebase.database.file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private final File file;
    private Map<String, Object> root = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    /** One database for each value of firebase.database.file (none: one in memory). */
    public static synchronized FirebaseDatabase getInstance() {
        String path = System.getProperty("firebase.database.file", "");
        FirebaseDatabase db = instances.get(path);
        if (db == null) {
            db = new FirebaseDatabase(path.isEmpty() ? null : new File(path));
            instances.put(path, db);
        }
        return db;
    }

    private FirebaseDatabase(File file) {
        this.file = file;
        if (file != null && file.exists()) {
            try {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                Object tree = normalize(gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType()));
                if (tree instanceof Map) root = (Map<String, Object>) tree;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    /** The value at path: String, Boolean, Long, Double or a copied Map; null where none. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return normalize(node);
    }

    synchronized void write(List<String> path, Object value) {
        value = normalize(value);
        if (path.isEmpty()) {
            // A non-map value at the root leaves an empty tree here; Firebase keeps a primitive at
            // the root.
            root = value instanceof Map ? (Map<String, Object>) value : new TreeMap<String, Object>();
        } else {
            Map<String, Object> parent = root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(parent);
                Object child = parent.get(key);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>();
                    parent.put(key, child);
                }
                parent = (Map<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(last);
                // parents left empty vanish
                for (int i = parents.size() - 1; i >= 0 && parent.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    parent = parents.get(i);
                }
            } else {
                parent.put(last, value);
            }
        }
        save();
        for (Listener listener : new ArrayList<>(listeners)) {
            if (startsWith(listener.path, path) || startsWith(path, listener.path)) {
                deliver(listener.path, listener.callback);
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener callback) {
        listeners.add(new Listener(path, callback));
        deliver(path, callback);
    }

    synchronized void unlisten(List<String> path, ValueEventListener callback) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.path.equals(path) && listener.callback == callback) listeners.remove(listener);
        }
    }

    /** Runs the handler's change under this database's lock, then reports the commit on the main looper. */
    synchronized void transact(List<String> path, final Transaction.Handler handler) {
        MutableData data = handler.doTransaction(new MutableData(read(path))).data;
        write(path, data.getValue());
        final DataSnapshot snapshot = new DataSnapshot(read(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always committed with no error; Firebase can report an aborted or failed
                // transaction.
                handler.onComplete(null, true, snapshot);
            }
        });
    }

    void deliver(List<String> path, final ValueEventListener callback) {
        final DataSnapshot snapshot = new DataSnapshot(read(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDataChange(snapshot);
            }
        });
    }

    private void save() {
        if (file == null) return;
        try {
            Files.write(file.toPath(), gson.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Copies a value into the stored form: whole numbers as Long, maps as sorted maps; empty maps as null. */
    private static Object normalize(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return ((Number) value).longValue();
            return d;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) copy.put(String.valueOf(entry.getKey()), child);
            }
            return copy.isEmpty() ? null : copy;
        }
        // Lists and other objects stay as given; Firebase turns beans into maps of their
        // properties.
        return value;
    }

    private static class Listener {
        final List<String> path;
        final ValueEventListener callback;

        Listener(List<String> path, ValueEventListener callback) {
            this.path = path;
            this.callback = callback;
        }
    }
}
