/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value that a
 * transaction reads and replaces.
 */
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return new DataSnapshot(null, value).getValue(type);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
