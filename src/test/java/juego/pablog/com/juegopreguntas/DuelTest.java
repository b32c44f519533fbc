/*
 * Plays two-player duels from mode selection. Both players see the same question and the same
 * answer buttons. A wrong tap scores nothing, and the first right tap scores for that player;
 * about a second later the next question replaces it. After ten questions each side shows its
 * result with rematch and exit. The test also checks that a second duel keeps the same question
 * pool, that equal scores give a draw, and that the action bar returns afterwards.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuelTest {
    /**
     * Row 0 holds player 1's four buttons and row 1 holds player 2's, in the same order on both
     * sides.
     */
    private static final int[][] ANSWERS = {
            {R.id.respuesta1_jugador1, R.id.respuesta2_jugador1, R.id.respuesta3_jugador1, R.id.respuesta4_jugador1},
            {R.id.respuesta1_jugador2, R.id.respuesta2_jugador2, R.id.respuesta3_jugador2, R.id.respuesta4_jugador2}};
    private AppDriver app;

    @Before
    public void openDuel() {
        app = AppDriver.start();
        app.tap(R.id.duelos);
        assertEquals(R.id.duelosFragment, app.screen());
    }

    /** A button of the player that holds (or not) the answer of "T x ? = P", which is P / T. */
    private Button answer(int player, boolean right) {
        String[] q = app.text(R.id.pregunta_jugador1).split(" ");
        // Reads player 1's side, which matches player 2's. "3 x ? = 12" splits into [3, x, ?, =,
        // 12], so the solution is 12 / 3 = 4.
        String solution = "" + Integer.parseInt(q[4]) / Integer.parseInt(q[0]);
        for (int id : ANSWERS[player - 1]) {
            Button b = app.view(id);
            // With right false, the first button whose text differs from the solution is returned.
            if (b.getText().toString().equals(solution) == right) {
                return b;
            }
        }
        throw new AssertionError("no such answer");
    }

    private String scores() {
        return app.text(R.id.txtAciertosJugador1) + ":" + app.text(R.id.txtAciertosJugador2);
    }

    @Test
    public void duelPlaysTenQuestionsThenRematchAndExit() {
        int pool = DuelosFragment.questions.size();
        assertEquals(app.text(R.id.pregunta_jugador1), app.text(R.id.pregunta_jugador2));
        for (int i = 0; i < 4; i++) {
            assertEquals(app.text(ANSWERS[0][i]), app.text(ANSWERS[1][i]));
        }
        String first = app.text(R.id.pregunta_jugador1);
        // Player 1 misses and then taps the right answer, yet the score stays 0:0, so after a miss
        // that player scores nothing on this question. Player 2 then scores, and player 1's later
        // right tap adds nothing.
        app.tap(answer(1, false));
        app.tap(answer(1, true));
        assertEquals("0:0", scores());
        app.tap(answer(2, true));
        app.tap(answer(1, true));
        assertEquals("0:1", scores());
        // 1.1 seconds lets the next question replace this one.
        app.idle(1.1);
        assertEquals(false, first.equals(app.text(R.id.pregunta_jugador1)));
        // Player 1 takes the nine remaining questions, so player 1 wins 9 to 1.
        for (int q = 2; q <= 10; q++) {
            app.tap(answer(1, true));
            app.idle(1.1);
        }
        assertEquals(View.GONE, app.view(R.id.duelo_jugador1).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.resultado_jugador1).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.resultado_jugador2).getVisibility());
        assertEquals("¡Ganaste!", app.text(R.id.resultado_texto_jugador1));
        assertEquals("Perdiste", app.text(R.id.resultado_texto_jugador2));

        // A rematch from player 2's side shows that player's duel again, with the scores back at
        // 0:0.
        app.tap(R.id.boton_revancha_jugador2);
        assertEquals(View.VISIBLE, app.view(R.id.duelo_jugador2).getVisibility());
        assertEquals(View.GONE, app.view(R.id.resultado_jugador2).getVisibility());
        assertEquals("0:0", scores());
        app.tap(answer(2, true));
        assertEquals("0:1", scores());

        // Exit leads through the splash, which reaches mode selection after six seconds.
        app.tap(R.id.boton_salir_jugador2);
        assertEquals(R.id.splashFragment, app.screen());
        app.idle(6);
        assertEquals(R.id.seleccionModoFragment, app.screen());

        // A second duel draws from the same pool, and equal scores are a draw.
        app.tap(R.id.duelos);
        assertEquals(pool, DuelosFragment.questions.size());
        for (int q = 1; q <= 10; q++) {
            // q % 2 + 1 alternates players 2, 1, 2, ..., so each player wins five questions: 5:5.
            app.tap(answer(q % 2 + 1, true));
            app.idle(1.1);
        }
        assertEquals("Empate", app.text(R.id.resultado_texto_jugador1));
        assertEquals("Empate", app.text(R.id.resultado_texto_jugador2));
        app.tap(R.id.boton_salir_jugador1);
        app.idle(6);
        // Only the duel hides the action bar: the level selector's menu opens the achievements.
        assertTrue(app.activity.getSupportActionBar().isShowing());
        app.tap(R.id.modoNormal);
        assertTrue(app.activity.getSupportActionBar().isShowing());
        shadowOf(app.activity).clickMenuItem(R.id.menu_logros);
        app.idle(0.05);
        assertEquals(R.id.logrosFragment, app.screen());
    }
}
