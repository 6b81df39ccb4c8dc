// Stand-in for Firebase Realtime Database's reference: a path into FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Takes keys with '.', '#', '$', '[' or ']', which Firebase rejects.
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** Replaces the node at this path; null removes it. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Called now with the current value, and again after every change at, below or above this path. */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }

    /** Reads, changes and writes the value at this path with no other write between. */
    public void runTransaction(Transaction.Handler handler) {
        // doTransaction runs just once here; Firebase may call it again.
        database.transact(path, handler);
    }
}
