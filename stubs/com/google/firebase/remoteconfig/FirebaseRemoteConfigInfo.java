// Stand-in for Firebase Remote Config (not served here): the settings in use.
package com.google.firebase.remoteconfig;

/**
 * Lacks the library's fetch time and last fetch status.
 */
public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
