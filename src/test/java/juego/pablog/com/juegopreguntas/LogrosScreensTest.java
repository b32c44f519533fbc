/*
 * Drives the achievement screens through AppDriver: the menu list, which ticks unlocked
 * achievements and shows progress on locked ones, and the cards shown after a game that unlocked
 * some. Each test builds progress by calling the Achievements counters directly, then opens the
 * screen and reads its views by id. assertSharedImage reads the next chooser intent that a share
 * button started, so it must come right after the tap that shares.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LogrosScreensTest {
    /**
     * Each test sets this from AppDriver.start(); answerRight reads it, so it needs a started
     * driver.
     */
    private AppDriver app;

    /**
     * Throws if the id is not under parent or is not a TextView, which fails the test at once.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The started chooser shares a JPEG of the achievement, named by its id and mode, that other
     * apps read through the app's file provider.
     */
    private static void assertSharedImage(String name) throws IOException {
        // Takes the oldest activity start not yet read, so each call checks exactly one share.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals(name, image.getLastPathSegment());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(image)) {
            // Reading one byte proves that the provider serves a file and that the file is not
            // empty.
            assertTrue(in.read() != -1);
        }
    }

    @Test
    public void listTicksUnlockedAchievementsThatShareAndShowsProgressOfLockedOnes() throws IOException {
        app = AppDriver.start();
        app.tap(R.id.modoNormal);
        // A hundred answers unlock "Cien aciertos". Four in a row leave "Racha de 10" at 4 of 10,
        // which the list shows as 40 % with 6 still missing.
        for (int i = 0; i < 100; i++) {
            Achievements.incrementTotalAnswers();
        }
        for (int i = 0; i < 4; i++) {
            Achievements.incrementStreak(app.activity);
        }
        // Only the hundred-answer achievement is new, because the streak is not reached.
        assertEquals(1, Achievements.getNewlyUnlocked(app.activity).size());
        shadowOf(app.activity).clickMenuItem(R.id.menu_logros);
        // The idle lets navigation finish before the current screen is read.
        app.idle(0.1);
        assertEquals(R.id.logrosFragment, app.screen());

        ViewGroup list = app.view(R.id.container_logros);
        // There are six rows, the same six achievements that SelectorsTest counts after a mode is
        // chosen.
        assertEquals(6, list.getChildCount());
        View streak = list.getChildAt(0);
        assertEquals("Racha de 10", text(streak, R.id.nombre));
        assertEquals(View.GONE, streak.findViewById(R.id.correcto).getVisibility());
        assertEquals("40 %", text(streak, R.id.percent));
        assertEquals("Te faltan 6 aciertos seguidos", text(streak, R.id.logro_texto));
        View hundred = list.getChildAt(1);
        assertEquals(View.VISIBLE, hundred.findViewById(R.id.correcto).getVisibility());
        assertEquals(View.GONE, hundred.findViewById(R.id.percent).getVisibility());

        // Tapping an unlocked row opens a dialog that repeats its name and text and offers a share
        // button.
        app.tap(hundred);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("Cien aciertos", text(share.getWindow().getDecorView(), R.id.nombre));
        assertEquals("Acierta 100 respuestas", text(share.getWindow().getDecorView(), R.id.logro_texto));
        share.findViewById(R.id.botonShare).performClick();
        app.idle(0.1);
        assertEquals(false, share.isShowing());
        // Achievement 2 in the normal mode gives logro_2_modo_1; the relaxed game in the next test
        // gives modo_2.
        assertSharedImage("logro_2_modo_1.jpg");
    }

    /**
     * Parses the question "a x b" into its factors. For "3 x 4" it looks for the answer text "12",
     * then taps that answer's layout rather than its text. If no answer matches, it throws.
     */
    private void answerRight() {
        String[] q = app.text(R.id.pregunta).split(" x ");
        String product = "" + Integer.parseInt(q[0].trim()) * Integer.parseInt(q[1].trim());
        // Each pair holds the text id to read and the layout id to tap.
        int[][] answers = {{R.id.respuesta1, R.id.layout_respuesta1}, {R.id.respuesta2, R.id.layout_respuesta2},
                {R.id.respuesta3, R.id.layout_respuesta3}, {R.id.respuesta4, R.id.layout_respuesta4}};
        for (int[] answer : answers) {
            if (app.text(answer[0]).equals(product)) {
                app.tap(answer[1]);
                // The idle gives the game time to move to the next question before it is read
                // again.
                app.idle(1.1);
                return;
            }
        }
        throw new AssertionError("no right answer to " + q[0] + " x " + q[1]);
    }

    @Test
    public void gameThatUnlocksTwoAchievementsShowsACardForEachThenTheLevelSelector() throws IOException {
        app = AppDriver.start();
        app.tap(R.id.modoRelajado);
        // These ninety answers, plus the ten right answers of the game below, reach 100. Ten right
        // in a row also complete "Racha de 10", so one game unlocks both achievements.
        for (int i = 0; i < 90; i++) {
            Achievements.incrementTotalAnswers();
        }
        app.tap(app.view(R.id.clickeableGoLevel));
        assertEquals(R.id.subLevelSelectorFragment, app.screen());
        // The sub-level row tagged 1 starts the game.
        app.tap(((ViewGroup) app.view(R.id.level_selector_container)).findViewWithTag(1));
        assertEquals(R.id.levelPlayGameFragment, app.screen());
        for (int q = 0; q < 10; q++) {
            answerRight();
        }
        // The extra wait after the last answer lets the results panel appear before its button is
        // tapped.
        app.idle(1.1);
        app.tap(R.id.btnProximoLevel);
        assertEquals(R.id.logrosPostJuegoFragment, app.screen());

        ViewGroup cards = app.view(R.id.container_logrados);
        // The cards come one at a time: only the first is visible and the others are gone until
        // continued.
        assertEquals(2, cards.getChildCount());
        assertEquals(View.VISIBLE, cards.getChildAt(0).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).getVisibility());
        // The streak card comes before the hundred-answer card.
        assertEquals("Racha de 10", text(cards.getChildAt(0), R.id.nombre));
        assertEquals("Cien aciertos", text(cards.getChildAt(1), R.id.nombre));

        app.tap(cards.getChildAt(0).findViewById(R.id.botonShare));
        // The streak achievement is id 1, and it is shared from the relaxed game as modo_2.
        assertSharedImage("logro_1_modo_2.jpg");
        // After sharing, the continue button is visible.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.botonContinuar).getVisibility());

        app.tap(cards.getChildAt(0).findViewById(R.id.botonContinuar));
        assertEquals(View.GONE, cards.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(1).getVisibility());
        app.tap(cards.getChildAt(1).findViewById(R.id.botonContinuar));
        // Continuing past the last card leaves for the level selector.
        assertEquals(R.id.levelSelectorFragment, app.screen());

        // Back on this screen, its cards start again from the first.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(0.1);
        assertEquals(R.id.logrosPostJuegoFragment, app.screen());
        cards = app.view(R.id.container_logrados);
        assertEquals(View.VISIBLE, cards.getChildAt(0).getVisibility());
        // A tap on the card itself, and not only on its continue button, also brings up the next
        // card.
        app.tap(cards.getChildAt(0));
        assertEquals(View.VISIBLE, cards.getChildAt(1).getVisibility());
    }
}
