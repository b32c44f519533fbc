package juego.pablog.com.juegopreguntas;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;

/**
 * Global mutable state shared by every screen; it lives only as long as the process and is never
 * saved here.
 */
public class AppConfig {
    public static int questionCount;
    public static int maxQuestions;
    public static String modeKey = "";
    public static boolean soundEnabled = true;
    public static Bundle adExtras;
    public static ConsentStatus consentStatus;
    public static boolean personalAds;
    public static String playerTag = "";
    public static int roundCount;
    public static int modeScore;
    public static int correctCount;
    public static int wrongCount;
    public static SharedPreferences preferences;
    /**
     * Screens clear and refill this list when they open, so it reflects only the last screen
     * built.
     */
    public static ArrayList<String> modeNames = new ArrayList<>();
    /**
     * The reference is final, but the list contents can still change.
     */
    public static final ArrayList<Level> categories = new ArrayList<>();
    public static int questionLimit = 10;
    public static String currentScreen = "home";
    public static int questionIndex = 0;
    public static int streakCount = 0;
    public static int bestStreak = 0;
    public static int hintsLeft = 0;
    public static ArrayList<Question> questions = new ArrayList<>();
    public static boolean isGameOver = false;
    public static boolean isPaused = false;
    public static boolean adShown = false;
    public static boolean tutorialShown = false;
    public static long startTime = 0L;
    public static long elapsedTime = 0L;
    public static boolean sfxOn = true;
    public static String pendingText = "";
    public static boolean musicOn = true;
    public static boolean vibrationOn = false;
    /**
     * Sub-level the next screen opens, beside hintsLeft (its mode) and bestStreak (its level).
     */
    public static int lives;
    /**
     * False while an interstitial is on screen.
     */
    public static boolean adClosed = true;
}
