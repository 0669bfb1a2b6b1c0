/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the in-memory
 * database refuses no read, so nothing reports one of these.
 */
package com.google.firebase.database;

public class DatabaseError {

    /**
     * This field is never assigned in this stub, so getMessage gives null.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
