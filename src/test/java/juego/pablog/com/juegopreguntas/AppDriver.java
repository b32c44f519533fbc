/*
 * Test helper that wraps one started MainActivity. start resets shared Robolectric state and waits
 * past the splash. idle advances the main looper in 10 ms steps, and view, text and tap act on the
 * fragment currently on top of the navigation host. openLevel and openSubLevel chain taps from
 * mode selection, so they must be called while that screen is showing. Every tap idles 50 ms
 * afterwards, so the click's posted work and a frame run before the next assertion.
 */
package juego.pablog.com.juegopreguntas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Drives the app as a user does: starts it, lets time pass on the main looper and taps views.
 */
class AppDriver {
    final MainActivity activity;

    private AppDriver(MainActivity activity) {
        this.activity = activity;
    }

    /** Starts the app and lets the splash run out, so mode selection is on screen. */
    static AppDriver start() {
        // Frames follow the clock the test advances: the results panel's pulse never ends, and
        // unpaused frames would run it without ever handing back.
        ShadowChoreographer.setPaused(true);
        // Folders as on a device: public pictures lie in external storage, and each test's new
        // folders replace the ones FileProvider keeps from the first test.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            // sCache is a private static field of FileProvider. If it cannot be reached, the test
            // fails at once with an AssertionError instead of running against stale folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppDriver app = new AppDriver(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Six seconds is the same wait that AppHost and DuelTest use to get past the splash.
        app.idle(6);
        return app;
    }

    /** Lets time pass in small steps: with paused frames, one long step skips the timers. */
    void idle(double seconds) {
        // The bound is compared in milliseconds, so the loop takes about seconds × 100 steps; for
        // example, 6 seconds is 600 steps of 10 ms.
        for (long ms = 0; ms < seconds * 1000; ms += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment2);
    }

    int screen() {
        // The id of the current navigation destination, compared with R.id destination ids in the
        // tests.
        return nav().getCurrentDestination().getId();
    }

    /** The screen on top; the one it replaced may still be leaving. */
    Fragment fragment() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment2);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // requireView throws if the top fragment has no view yet. The unchecked cast lets callers
        // assign the result to any View type, and a wrong type fails at the assignment with a
        // ClassCastException.
        return (T) fragment().requireView().findViewById(id);
    }

    /** The text of a TextView (a Button included) on the screen on top. */
    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the view and lets the app react, a frame included. */
    void tap(View view) {
        // performClick runs the listener at once; the idle then runs whatever the listener posted.
        view.performClick();
        idle(0.05);
    }

    void tap(int id) {
        tap(view(id));
    }

    /** From mode selection: taps a mode tile, then the given level's row. */
    void openLevel(int modeTile, int level) {
        tap(modeTile);
        LinearLayout rows = view(R.id.level_selector_container);
        // A title and the banner come before the rows.
        tap(rows.getChildAt(1 + level).findViewById(R.id.clickeableGoLevel));
    }

    /** From mode selection: opens the level, then taps the row of the sub-level. */
    void openSubLevel(int modeTile, int level, int subLevel) {
        openLevel(modeTile, level);
        LinearLayout rows = view(R.id.level_selector_container);
        // Sub-level rows follow the same two leading children, so sub-level 1 is child 2. Here the
        // whole row is tapped, not a button inside it.
        tap(rows.getChildAt(1 + subLevel));
    }
}
