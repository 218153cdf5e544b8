package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database error, which can't be had here. The local replacement
 * has no server, so it reports none.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
