/*
 * Checks the selectors that lead into a game: mode tiles, the level list with points and stars,
 * sub-level rows that unlock by score or by a rewarded video, and the action bar's up arrow. Tests
 * seed scores by saving ScoreRecord rows through GameDatabase before they open a screen, and the
 * lists then show those stored records. The helper row() indexes level_selector_container, where a
 * title and a banner come first.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectorsTest {

    /**
     * Item n sits at child n + 1: child 0 is the title and child 1 the banner.
     */
    private static View row(AppDriver app, int child) {
        return ((LinearLayout) app.view(R.id.level_selector_container)).getChildAt(child);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void modeTileOpensItsLevelsWithTheirPointsAndStars() {
        AppDriver app = AppDriver.start();
        // Id 0 stores a new record: sub-level 1 of level 1, 150 points, played once, in relaxed
        // mode.
        new GameDatabase(app.activity).saveRecord(new ScoreRecord(0, 1, 1, 150, 1, GameMode.RELAXED, 150));
        app.tap(R.id.modoRelajado);
        assertEquals(R.id.levelSelectorFragment, app.screen());
        // Choosing the tile puts the mode in AppConfig.roundCount and that mode's stored total in
        // modeScore.
        assertEquals(GameMode.RELAXED, AppConfig.roundCount);
        assertEquals(150, AppConfig.modeScore);
        // Choosing a mode also loads the six achievements.
        assertEquals(6, Achievements.achievements.size());
        // A title, the banner and ten levels; 150 points in level 1 light two stars.
        assertEquals(12, ((LinearLayout) app.view(R.id.level_selector_container)).getChildCount());
        assertNotNull(row(app, 1).findViewById(R.id.adView));
        View first = row(app, 2);
        assertEquals("Tabla del 2", ((TextView) first.findViewById(R.id.titulo)).getText().toString());
        assertEquals("Puntos obtenidos: 150", ((TextView) first.findViewById(R.id.subtitulo)).getText().toString());
        // getCreatedFromResId tells which star drawable an ImageView holds.
        assertEquals(R.drawable.star_on, shadowOf(((ImageView) first.findViewById(R.id.star2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_off, shadowOf(((ImageView) first.findViewById(R.id.star3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void holdingATileThreeSecondsStoresItsFlag() {
        AppDriver app = AppDriver.start();
        View tile = app.view(R.id.modoAprendizaje);
        // Down and up use the same event time. It is the shift of AppConfig.startTime by 3000 ms
        // that makes the press count as three seconds long, with no real wait.
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppConfig.startTime -= 3000;
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        app.idle(0.05);
        // The hold stores the flag as 1. The tap still goes on to open the learning mode's levels.
        assertEquals(1, AppConfig.preferences.getInt("MODO_APRENDIZAJE_HACK", 0));
        assertEquals(R.id.levelSelectorFragment, app.screen());
        assertEquals(GameMode.LEARNING, AppConfig.roundCount);
    }

    @Test
    public void subLevelRowsUnlockByScoreOrVideo() {
        AppDriver app = AppDriver.start();
        // Sub-level 1 of level 1 gets 60 points in normal mode.
        new GameDatabase(app.activity).saveRecord(new ScoreRecord(0, 1, 1, 60, 1, GameMode.NORMAL, 60));
        app.openLevel(R.id.modoNormal, 1);
        assertEquals(R.id.subLevelSelectorFragment, app.screen());
        // Sub-level 1 has 60 points, more than its 50: row 2 plays, row 3 is locked.
        assertNotNull(row(app, 3).findViewById(R.id.star1));
        View locked = row(app, 4);
        // Locked rows carry no star views, so a missing star1 marks a row as locked.
        assertNull(locked.findViewById(R.id.star1));
        app.tap(locked);
        assertEquals("Debes superar el subnivel anterior para jugar este.", message(ShadowAlertDialog.getLatestAlertDialog()));

        // The video icon on a locked row offers to unlock it.
        app.tap(locked.findViewById(R.id.viewVideo));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Quieres ver un video para desbloquear este subnivel?", message(offer));
        // Closed with back, the offer opens again.
        offer.cancel();
        app.idle(0.05);
        app.tap(locked.findViewById(R.id.viewVideo));
        // A new dialog is built on each tap instead of the cancelled one being shown again.
        assertTrue(offer != ShadowAlertDialog.getLatestAlertDialog());
        offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stand-in has no video: it reports closed without a reward, and nothing unlocks.
        app.idle(1.5);
        assertEquals(R.id.subLevelSelectorFragment, app.screen());
        assertNull(row(app, 4).findViewById(R.id.star1));
        // A video closed without a reward leaves videoRewardState at 2.
        assertEquals(2, MainActivity.videoRewardState);

        // A rewarded video unlocks the row and the screen says so.
        app.tap(row(app, 4).findViewById(R.id.viewVideo));
        offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(0.05);
        // Setting the state to 1 while the offer is pending makes the next idle treat the video as
        // rewarded.
        MainActivity.videoRewardState = 1;
        app.idle(1.5);
        assertNotNull(row(app, 4).findViewById(R.id.star1));
        assertEquals("¡Has desbloqueado el subnivel!", message(ShadowAlertDialog.getLatestAlertDialog()));

        app.tap(row(app, 4));
        assertEquals(R.id.levelPlayGameFragment, app.screen());
        // The unlocked row plays sub-level 3, labelled "Estrella 3".
        assertEquals("Estrella 3", app.text(R.id.nivelinfo2));
    }

    @Test
    public void learningModeOpensARowAfterThreePlaysOfThePreviousOne() {
        AppDriver app = AppDriver.start();
        GameDatabase db = new GameDatabase(app.activity);
        // Level 1, sub-level 1 is played once with 30 points in learning mode. That is not enough
        // to open row 2.
        db.saveRecord(new ScoreRecord(0, 1, 1, 30, 1, GameMode.LEARNING, 30));
        app.openLevel(R.id.modoAprendizaje, 1);
        assertNull(row(app, 3).findViewById(R.id.star1));

        ScoreRecord record = db.findRecord(1, 1, GameMode.LEARNING);
        // Saving under the found id replaces the record, now with 3 plays.
        db.saveRecord(new ScoreRecord(record.id, 1, 1, 30, 3, GameMode.LEARNING, 30));
        // Going back and opening the level again rebuilds the rows from the updated record.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(0.1);
        app.tap(row(app, 2).findViewById(R.id.clickeableGoLevel));
        assertNotNull(row(app, 3).findViewById(R.id.star1));
        int up = ActionBar.DISPLAY_HOME_AS_UP;
        // The sub-level screen shows the up arrow.
        assertEquals(up, app.activity.getSupportActionBar().getDisplayOptions() & up);

        // Back at mode selection there is nothing to go up to.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(0.1);
        assertEquals(R.id.seleccionModoFragment, app.screen());
        assertEquals(0, app.activity.getSupportActionBar().getDisplayOptions() & up);
    }
}
