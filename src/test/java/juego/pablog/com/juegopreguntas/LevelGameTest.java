/*
 * Plays level games through the UI. rightAnswer computes the expected answer from the question
 * text, answer taps a matching answer row, and play runs a full ten-question game. The tests check
 * Normal scoring, saving, sharing and continuing, and the end of the game on the fourth mistake
 * with its retry. They also check the rewarded-video offer on time-out, and how Relajado and
 * Aprendizaje score and unlock.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LevelGameTest {
    private static final int[] ANSWERS = {R.id.respuesta1, R.id.respuesta2, R.id.respuesta3, R.id.respuesta4};
    private static final int[] LAYOUTS = {R.id.layout_respuesta1, R.id.layout_respuesta2, R.id.layout_respuesta3, R.id.layout_respuesta4};

    /** "T x n" asks for the product, "T x ? = P" for the missing factor. */
    static String rightAnswer(String question) {
        String[] p = question.split(" ");
        int t = Integer.parseInt(p[0]);
        // p[2] tells the two forms apart: "2 x 3" gives 6, and "2 x ? = 6" gives 6 / 2 = 3.
        return p[2].equals("?") ? "" + Integer.parseInt(p[4]) / t : "" + t * Integer.parseInt(p[2]);
    }

    /** Taps the answer that is (or is not) right; returns its position. */
    static int answer(AppDriver app, boolean right) {
        String expected = rightAnswer(app.text(R.id.pregunta));
        for (int a = 0; a < 4; a++) {
            String text = app.text(ANSWERS[a]);
            // Rows without a click listener are skipped, so only rows the game still accepts are
            // tapped.
            if (text.equals(expected) == right && app.view(LAYOUTS[a]).hasOnClickListeners()) {
                app.tap(LAYOUTS[a]);
                return a;
            }
        }
        throw new AssertionError("no answer to tap");
    }

    /** Answers the ten questions half a second after each shows, one wrong first at wrongAt. */
    static void play(AppDriver app, int wrongAt) {
        for (int q = 0; q < 10; q++) {
            // Half a second passes before each answer, so a timed question is always answered with
            // time left.
            app.idle(0.5);
            // A negative wrongAt plays with no mistakes.
            if (q == wrongAt) {
                answer(app, false);
            }
            answer(app, true);
            // 1.1 seconds lets the next question appear; the final 2.5 seconds lets the results
            // panel show.
            app.idle(1.1);
        }
        app.idle(2.5);
    }

    @Test
    public void normalGameIsScoredSavedSharedAndContinues() {
        AppDriver app = AppDriver.start();
        app.openSubLevel(R.id.modoNormal, 1, 1);
        assertEquals("2 x 1", app.text(R.id.pregunta));
        play(app, 4);
        assertEquals(View.VISIBLE, app.view(R.id.container_resultado).getVisibility());
        // Nine seconds left on each answer, plus two lives left, times level 1.
        assertEquals("Ganaste 92 puntos y desbloqueaste el siguiente subnivel", app.text(R.id.desbloqueo));
        // 92 is 10 × 9 + 2. The record is looked up by sub-level, level and mode.
        ScoreRecord record = new GameDatabase(app.activity).findRecord(1, 1, GameMode.NORMAL);
        assertEquals(92, record.points);

        app.tap(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT carries the text and a content URI for an
        // image.
        Intent chooser = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("¡Hice 92 puntos en Tabla del 2, modo Normal!", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Continue opens sub-level 2 of the same level; after two seconds its countdown bar has
        // moved.
        app.tap(R.id.btnProximoLevel);
        assertEquals(R.id.levelPlayGameFragment, app.screen());
        assertEquals("Estrella 2", app.text(R.id.nivelinfo2));
        app.idle(2);
        assertTrue(LevelPlayGameFragment.progressBar.getProgress() > 0);

        // Back to the first sub-level, played again without a mistake: the record accumulates.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(0.1);
        // With no mistake the play scores 10 × 9 + 3 = 93. The row adds it to reach 185 plays'
        // worth of points, while bestScore keeps the higher single play.
        play(app, -1);
        record = new GameDatabase(app.activity).findRecord(1, 1, GameMode.NORMAL);
        assertEquals(92 + 93, record.points);
        assertEquals(2, record.plays);
        assertEquals(93, record.bestScore);
    }

    @Test
    public void fourthWrongAnswerInNormalEndsTheGameWithARetry() {
        AppDriver app = AppDriver.start();
        app.openSubLevel(R.id.modoNormal, 1, 1);
        app.idle(0.5);
        // Three misses on question 1 leave one life and turn the first heart off. The right answer
        // ends that question, and the miss on question 2 is the fourth, which ends the game.
        for (int i = 0; i < 3; i++) {
            answer(app, false);
        }
        ImageView heart = app.view(R.id.vida1);
        assertEquals(R.drawable.corazonoff, shadowOf(heart.getDrawable()).getCreatedFromResId());
        answer(app, true);
        app.idle(1.5);
        answer(app, false);
        app.idle(2.5);
        assertEquals(View.VISIBLE, app.view(R.id.container_resultado).getVisibility());
        assertEquals("Intentar nuevamente", app.text(R.id.txtProximoNivel));
        assertTrue(Arrays.asList(app.activity.getResources().getStringArray(R.array.frases_aliento)).contains(app.text(R.id.resultado)));
        // A lost game saves no record.
        assertNull(new GameDatabase(app.activity).findRecord(1, 1, GameMode.NORMAL));

        // Retry restarts at the same first question with every heart back on.
        app.tap(R.id.btnProximoLevel);
        assertEquals(View.VISIBLE, app.view(R.id.container_general).getVisibility());
        assertEquals(R.drawable.corazon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("2 x 1", app.text(R.id.pregunta));

        // Left while the countdown runs, the game ends nothing.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        // Twelve seconds is longer than a question's time, yet the selector stays on screen.
        app.idle(12);
        assertEquals(R.id.subLevelSelectorFragment, app.screen());
    }

    @Test
    public void timeOutWithAVideoOnOfferEndsTheGameWhenTheVideoIsDeclined() {
        AppDriver app = AppDriver.start();
        // Replaces the static video with one that reports itself loaded, so a time-out offers the
        // video.
        MainActivity.rewardedVideoAd = new RewardedVideoAd() {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        app.openSubLevel(R.id.modoNormal, 1, 1);
        // 11.5 seconds lets the first question's time run out with no answer given.
        app.idle(11.5);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Quieres ver un video para recuperar tus vidas?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle(2.5);
        assertEquals(View.VISIBLE, app.view(R.id.container_resultado).getVisibility());
        assertEquals("Intentar nuevamente", app.text(R.id.txtProximoNivel));
    }

    @Test
    public void pointsAndUnlocksFollowTheMode() {
        AppDriver app = AppDriver.start();
        // Relajado: ten points an answer, one life lost, times level 2.
        app.openSubLevel(R.id.modoRelajado, 2, 1);
        // One mistake on question 1: 10 × 10 points plus 2 lives left gives 102, times level 2
        // gives 204. The row is found as sub-level 1 of level 2.
        play(app, 0);
        assertEquals(204, new GameDatabase(app.activity).findRecord(1, 2, GameMode.RELAXED).points);

        // Aprendizaje: no lives, so four mistakes don't end it and no bonus is added; one play
        // unlocks nothing, and continue plays the same sub-level again.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(0.1);
        app.openSubLevel(R.id.modoAprendizaje, 1, 1);
        app.idle(0.5);
        // Four mistakes spread over questions 1 and 2; in Normal the fourth would have ended the
        // game.
        answer(app, false);
        answer(app, false);
        answer(app, false);
        answer(app, true);
        app.idle(1.1);
        answer(app, false);
        answer(app, true);
        app.idle(1.1);
        for (int q = 2; q < 10; q++) {
            app.idle(0.5);
            answer(app, true);
            app.idle(1.1);
        }
        app.idle(2.5);
        // 10 answers × 10 gives 100 despite the mistakes, with no lives bonus and no unlock
        // sentence.
        assertEquals("Ganaste 100 puntos", app.text(R.id.desbloqueo));
        // Continue replays sub-level 1, so the first question is the same again.
        app.tap(R.id.btnProximoLevel);
        assertEquals(View.VISIBLE, app.view(R.id.container_general).getVisibility());
        assertEquals("2 x 1", app.text(R.id.pregunta));
    }
}
