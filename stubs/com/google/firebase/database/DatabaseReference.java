// Stand-in for a Firebase Realtime Database location: keeps what setValue is given, by path, in memory.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseReference {
    public static final Map<String, Object> values = new ConcurrentHashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    /**
     * Stores the value in memory and succeeds at once, unlike Firebase, which writes to a server.
     */
    public Task<Void> setValue(Object value) {
        values.put(path, value);
        return Tasks.forResult(null);
    }
}
