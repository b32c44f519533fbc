// Stand-in for Firebase Remote Config (not served here). There is no server: a fetch never
// succeeds, so nothing is activated and getString gives the defaults from the XML resource.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * Reads a defaults map: entries of a key and a value.
     */
    public void setDefaults(int xmlResourceId) {
        // Needs FirebaseApp.initializeApp first or this throws NullPointerException, since
        // getInstance here, unlike the library's, never checks for an initialized app.
        XmlResourceParser parser = FirebaseApp.getApplicationContext().getResources().getXml(xmlResourceId);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable defaults " + xmlResourceId, e);
        } finally {
            parser.close();
        }
    }

    public String getString(String key) {
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Always fails and ignores the expiration, unlike the library, which fetches from the
        // Remote Config backend.
        return Tasks.forException(new IllegalStateException("No remote config server is reachable"));
    }

    /**
     * Nothing was ever fetched, so nothing becomes active.
     */
    public boolean activate() {
        return false;
    }
}
