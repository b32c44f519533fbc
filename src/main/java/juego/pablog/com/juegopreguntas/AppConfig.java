/*
 * Shared, process-wide state kept in public static fields that screens and GameDatabase read and
 * write directly, with no locking or persistence in the class itself. Values live only as long as
 * the process and start from the initializers here. TablasFragment resets screenHistory,
 * currentScreen and modeKey when it builds its view, and GameDatabase.refreshModeScore writes its
 * sum into modeScore.
 */
package juego.pablog.com.juegopreguntas;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;

public class AppConfig {
    public static int videoSubLevel;
    public static int maxQuestions;
    /**
     * Mode identifier in the form "<screen>_modo", for example "tablas_modo" once the tables
     * screen is built.
     */
    public static String modeKey = "";
    public static boolean soundEnabled = true;
    public static Bundle adExtras;
    public static ConsentStatus consentStatus;
    public static boolean personalAds;
    public static String examTables = "";
    public static int roundCount;
    /**
     * Sum of puntos for one mode, filled by GameDatabase.refreshModeScore instead of returned from
     * it.
     */
    public static int modeScore;
    public static int currentLevel;
    public static int currentSubLevel;
    public static SharedPreferences preferences;
    /**
     * Navigation trail of screen names; a screen may replace it entirely rather than append to it.
     */
    public static ArrayList<String> screenHistory = new ArrayList<>();
    /**
     * Only the reference is final; the list contents can still be changed by anyone.
     */
    public static final ArrayList<Level> categories = new ArrayList<>();
    public static int questionLimit = 10;
    public static String currentScreen = "home";
    public static int videoLevel = 0;
    public static int nextStep = 0;
    public static int nextLevel = 0;
    public static int nextMode = 0;
    public static ArrayList<Question> unlockedAchievements = new ArrayList<>();
    public static boolean isGameOver = false;
    public static boolean isPaused = false;
    public static boolean adShown = false;
    public static boolean inGame = false;
    public static long startTime = 0L;
    public static long lastAdTime = 0L;
    public static boolean sfxOn = true;
    public static String gameType = "";
    public static boolean musicOn = true;
    public static boolean vibrationOn = false;
    /**
     * Sub-level the next screen opens, beside nextMode (its mode) and nextLevel (its level).
     */
    public static int nextSubLevel;
    /**
     * False while an interstitial is on screen.
     */
    public static boolean adClosed = true;
}
