// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-process tree shared by every
// reference; resetForTests empties it between runs.
package com.google.firebase.database;

public final class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** For runs: removes all data and all listeners. */
    public static void resetForTests() {
        DatabaseReference.clear();
    }
}
