// Stand-in for Firebase instance ids (Google's push service cannot be reached here): the device's push
// token, made here as a random one.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        if (!FirebaseApp.isInitialized()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    /** Completes with the current token, making a new one where there is none. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        final String current = token;
        Task<InstanceIdResult> task = new Task<>();
        task.setResult(() -> current);
        return task;
    }

    /** Drops the token, so that the next one is a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
