/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a place in the
 * tree, written at once; the Tasks it returns have succeeded.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.set(path, value);
        // The write is applied before the Task is returned, and the Task has already succeeded, so
        // its listeners run at once. The real client completes such a Task only after the server
        // confirms the write.
        return Tasks.forResult(null);
    }

    // One database in one process: nothing writes between the handler's read and its write
    public void runTransaction(Transaction.Handler handler) {
        MutableData data = handler.doTransaction(new MutableData(database.get(path))).data;
        database.set(path, data.value);
        DataSnapshot current = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, true, current));
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(snapshot());
    }
}
