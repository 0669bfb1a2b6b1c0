/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a change that a
 * handler makes from the value it finds (DatabaseReference.runTransaction).
 */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {

        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
