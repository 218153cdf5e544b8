package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database value listener, which can't be had here.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
