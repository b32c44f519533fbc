// Stand-in for Firebase (not served here): keeps the application context its services read.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context applicationContext;

    /**
     * Returns nothing, unlike the library's initializeApp, which returns the FirebaseApp.
     */
    public static void initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
