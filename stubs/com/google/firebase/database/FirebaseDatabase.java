// Stand-in for Firebase Realtime Database (a server that can't be had here): see DatabaseReference.
package com.google.firebase.database;

public class FirebaseDatabase {
    /**
     * Returns a new object on every call, whereas Firebase returns a shared instance.
     */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
