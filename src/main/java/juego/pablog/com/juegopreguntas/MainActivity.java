/*
 * Hosts the app's single activity and the services its screens share. onCreate loads the default
 * preferences into AppConfig, initialises Firebase, builds two interstitials and the rewarded
 * video, and only then inflates the layout that holds the navigation host. Fragments reach the
 * ads, the options menu and the action bar through the static fields and methods, so those statics
 * always point at the latest activity and menu created. The ad listeners start loading the next ad
 * as soon as one closes. The rewarded listener records the outcome in videoRewardState, which
 * onGameStart resets before every play.
 */
package juego.pablog.com.juegopreguntas;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.FirebaseApp;

/**
 * The start of the app. Every screen is a fragment of the NavHostFragment nav_host_fragment2;
 * they reach the ads, the options menu and the action bar through the statics here.
 */
public class MainActivity extends AppCompatActivity {

    public static InterstitialAd interstitialAd;
    /**
     * Shown when a game is lost.
     */
    public static InterstitialAd lossInterstitialAd;
    public static RewardedVideoAd rewardedVideoAd;
    /**
     * Outcome of the last rewarded video: 0 waiting, 1 rewarded, 2 closed without a reward.
     */
    public static int videoRewardState;
    /**
     * Item 0 goes back to mode selection, item 1 opens the achievements; the screens show and hide
     * them.
     */
    public static Menu optionsMenu;
    /**
     * Set in onCreate so that the static refresh methods can reach an action bar;
     * refreshNavigation needs an activity to have been created first.
     */
    private static MainActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // Must be assigned before the sound flag is read from it on the next line.
        AppConfig.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "sound" is 1 for on and 2 for off; sound is on until the player turns it off.
        AppConfig.soundEnabled = AppConfig.preferences.getInt("sound", 1) == 1;
        FirebaseApp.initializeApp(this);

        interstitialAd = createInterstitial();
        lossInterstitialAd = createInterstitial();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                videoRewardState = 1;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // onRewarded runs before the close, so a rewarded video keeps state 1 here; a
                // close with no reward turns 0 into 2.
                if (videoRewardState == 0) {
                    videoRewardState = 2;
                }
                // Loads the next video right away, so a later offer can find one ready.
                rewardedVideoAd.loadAd("", new AdRequest.Builder().build());
            }
        });
        rewardedVideoAd.loadAd("", new AdRequest.Builder().build());

        // Set last, so the screens that this layout's navigation host creates find AppConfig and
        // the ads already in place.
        setContentView(R.layout.activity_main);
    }

    /**
     * Builds an interstitial that starts loading at once. Each time it closes, it sets
     * AppConfig.adClosed and loads a fresh ad, so the same object can be shown again.
     */
    private InterstitialAd createInterstitial() {
        final InterstitialAd ad = new InterstitialAd(this);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppConfig.adClosed = true;
                ad.loadAd(new AdRequest.Builder().build());
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept for the screens that hide or show items 0 and 1; it stays null until this runs,
        // which refreshScreen checks for.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items replace the current screen through the navigation controller; any other item
        // falls through to the default handling.
        if (item.getItemId() == R.id.menu_modos) {
            Navigation.findNavController(this, R.id.nav_host_fragment2).navigate(R.id.seleccionModoFragment);
            return true;
        }
        if (item.getItemId() == R.id.menu_logros) {
            Navigation.findNavController(this, R.id.nav_host_fragment2).navigate(R.id.logrosFragment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up moves back through the navigation graph instead of finishing the activity.
        return Navigation.findNavController(this, R.id.nav_host_fragment2).navigateUp();
    }

    public void setScreenTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * The action bar offers "up" while there is a screen to go back to.
     */
    public static void refreshNavigation() {
        // Reads AppConfig.screenHistory, the list of visited screens; with one entry or none the
        // arrow is hidden.
        current.getSupportActionBar().setDisplayHomeAsUpEnabled(AppConfig.screenHistory.size() > 1);
    }

    /**
     * A game screen shows none of the options.
     */
    public static void refreshScreen() {
        // The checks guard the two getItem calls: before the menu exists, or with fewer than two
        // items, nothing is hidden.
        if (optionsMenu != null && optionsMenu.size() > 1) {
            optionsMenu.getItem(0).setVisible(false);
            optionsMenu.getItem(1).setVisible(false);
        }
    }

    /**
     * A play starts: no reward of an earlier video carries over, and the game hides the options.
     */
    public static void onGameStart() {
        // Cleared before any offer in this play, so the state reads 0 until the listener sees a
        // reward or a close.
        videoRewardState = 0;
        refreshScreen();
    }
}
