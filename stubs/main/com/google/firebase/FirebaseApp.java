// Stand-in for Firebase (Google's push service cannot be reached here): the default app that
// initializeApp makes and that FirebaseInstanceId needs.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {}

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    public static synchronized boolean isInitialized() {
        return defaultApp != null;
    }
}
