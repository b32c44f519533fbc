/*
 * Plays the timer mode, whose questions are statements "a x b = c" to be judged true or false, and
 * checks the counts on the results panel. play() reads each statement, works out whether it is
 * true with isTrue, and taps true or false. On one chosen question it waits out the clock instead.
 * The tests compare the number of true statements and the right and wrong totals.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrueFalseTest {

    /** "a x b = c" is true when a times b is c. */
    private static boolean isTrue(String statement) {
        // "7 x 3 = 21" splits into [7, x, 3, =, 21]; 7 times 3 is 21, so the statement is true.
        String[] p = statement.split(" ");
        return Integer.parseInt(p[0]) * Integer.parseInt(p[2]) == Integer.parseInt(p[4]);
    }

    /** Answers every statement right but the ones left to time out; returns how many were true. */
    private static int play(AppDriver app, int timeOutAt) {
        int trueOnes = 0;
        for (int q = 0; q < 10; q++) {
            // The short wait lets the next statement appear.
            app.idle(0.3);
            String statement = app.text(R.id.pregunta);
            // There is no "?" left, so even missing-factor statements arrive filled in.
            assertFalse(statement.contains("?"));
            boolean right = isTrue(statement);
            trueOnes += right ? 1 : 0;
            // A timeOutAt of -1 never matches, so every question is answered.
            if (q == timeOutAt) {
                // Seven seconds outlasts the clock, and the timed-out question is counted wrong.
                app.idle(7);
            } else {
                // The first layout answers true and the second answers false.
                app.tap(right ? R.id.layout_respuesta1 : R.id.layout_respuesta2);
                app.idle(0.6);
            }
        }
        // This wait lets the results panel appear after the tenth question.
        app.idle(1.5);
        return trueOnes;
    }

    @Test
    public void tenStatementsCountedThenReplayAndBack() {
        AppDriver app = AppDriver.start();
        app.openLevel(R.id.timer, 1);
        assertEquals(R.id.levelPlayGameVerdaderoFalsoFragment, app.screen());
        // Five of the ten statements are true, and all ten are answered right.
        assertEquals(5, play(app, -1));
        assertEquals("10", app.text(R.id.res_correctas));
        assertEquals("0", app.text(R.id.res_incorrectas));

        app.tap(R.id.btnProximoLevel);
        // Replaying starts again: respuesta3 reads 0 and the counter is back at question 1.
        assertEquals("0", app.text(R.id.respuesta3));
        assertEquals("Pregunta 1 / 10", app.text(R.id.nropregunta));

        app.tap(R.id.btnProximoLevel2);
        assertEquals(R.id.seleccionModoFragment, app.screen());
    }

    @Test
    public void leavingMidCountdownAnswersNothing() {
        AppDriver app = AppDriver.start();
        app.openLevel(R.id.timer, 1);
        app.idle(0.3);
        // Leaving during the countdown and then waiting past the 7 s clock must not pull the app
        // back into the game or its results.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(8);
        assertEquals(R.id.levelSelectorFragment, app.screen());
    }

    @Test
    public void missingFactorStatementsAndATimeOutCountedWrong() {
        AppDriver app = AppDriver.start();
        // Level 5 reviews "T x ? = P": each statement fills in the factor.
        app.openLevel(R.id.timer, 5);
        // The fourth question, index 3, times out, which leaves 9 right and 1 wrong.
        assertEquals(5, play(app, 3));
        assertEquals("9", app.text(R.id.res_correctas));
        assertEquals("1", app.text(R.id.res_incorrectas));
    }
}
