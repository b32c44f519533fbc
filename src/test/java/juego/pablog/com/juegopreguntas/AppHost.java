/*
 * Runs MainActivity under Robolectric as a one-test entry point. It advances the main looper six
 * seconds in a single step, then prints the action bar title and, depth first, every visible
 * non-empty text under the navigation host.
 */
package juego.pablog.com.juegopreguntas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (see README): runs the app in Robolectric, lets the splash run out and prints
 * the texts of the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StringBuilder screen = new StringBuilder("== " + activity.getSupportActionBar().getTitle() + " ==\n");
        printTexts(activity.findViewById(R.id.nav_host_fragment2), screen);
        System.out.println(screen);
    }

    private static void printTexts(View view, StringBuilder screen) {
        // isShown also checks the ancestors, and returning here skips a hidden view's whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
