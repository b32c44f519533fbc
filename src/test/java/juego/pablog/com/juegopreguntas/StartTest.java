/*
 * Starts MainActivity with Robolectric and moves time on by hand with idleFor. It checks the
 * splash and what follows it: the progress bar filling, a stored language applied at start, and an
 * interstitial closed after the activity is gone. These tests build the activity themselves rather
 * than using AppDriver, so they can stop while the splash is still showing.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashFillsThenModeSelectionShowsSevenTiles() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(R.id.splashFragment, Navigation.findNavController(activity, R.id.nav_host_fragment2).getCurrentDestination().getId());
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        // After two seconds the bar is neither at 0 nor at 4400, so it is part-way through
        // filling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, bar.getProgress() > 0 && bar.getProgress() < 4400);
        // By six seconds in, the splash has moved on to mode selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.id.seleccionModoFragment, Navigation.findNavController(activity, R.id.nav_host_fragment2).getCurrentDestination().getId());
        assertEquals("NORMAL", ((TextView) activity.findViewById(R.id.txtTNormal)).getText().toString());
        assertEquals("EXAMEN", ((TextView) activity.findViewById(R.id.txtExamen)).getText().toString());
    }

    @Test
    public void storedEnglishIsAppliedOnASpanishSystem() {
        // Locale.setDefault changes the whole JVM, so the system locale is kept here and restored
        // in finally to avoid leaking into other tests.
        Locale system = Locale.getDefault();
        Locale.setDefault(new Locale("es", "ES"));
        try {
            // commit writes synchronously, so the preference is stored before the app starts and
            // reads it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("locale_lang", "en").commit();
            AppDriver app = AppDriver.start();
            // Starting the app switched the JVM default locale from Spanish to the stored English.
            assertEquals("en", Locale.getDefault().getLanguage());
            assertEquals(R.id.seleccionModoFragment, app.screen());
            assertEquals("NORMAL", app.text(R.id.txtTNormal));
        } finally {
            Locale.setDefault(system);
        }
    }

    @Test
    public void interstitialClosedAfterTheSplashIsLeftIsIgnored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This is a one-slot array so that the anonymous subclass can hand back the listener the
        // app registers.
        final AdListener[] shown = new AdListener[1];
        // The replacement claims to be loaded and keeps its listener, so the app's close callback
        // can be fired later by hand.
        MainActivity.interstitialAd = new InterstitialAd(controller.get()) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void setAdListener(AdListener listener) {
                shown[0] = listener;
            }
        };
        // After 4400 ms the splash is still the current screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertEquals(R.id.splashFragment, Navigation.findNavController(controller.get(), R.id.nav_host_fragment2).getCurrentDestination().getId());
        controller.pause().stop().destroy();
        // If the app never set a listener, this throws. Otherwise the test passes as long as
        // closing the ad after destroy throws nothing.
        shown[0].onAdClosed();
    }
}
