// Stand-in for Firebase Realtime Database's ValueEventListener: told of a path's value on attach
// and on every change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
