/*
 * Calls LevelManager's static unlock checks directly, without going through the screens. save()
 * reuses the stored record's id, so a second save for the same sub-level replaces its points
 * instead of adding a row. Each test sets AppConfig.roundCount to a mode and loads the levels, and
 * the checks then count only that mode's records.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the results panel asks before it offers the next sub-level or level. */
@RunWith(RobolectricTestRunner.class)
public class UnlockRulesTest {

    private static void save(GameDatabase db, int subLevel, int level, int points, int mode) {
        ScoreRecord found = db.findRecord(subLevel, level, mode);
        // Id 0 stores a new record; every record is saved as played once.
        db.saveRecord(new ScoreRecord(found == null ? 0 : found.id, subLevel, level, points, 1, mode, points));
    }

    @Test
    public void levelsNeedThePreviousLevelsThreeStars() {
        AppDriver app = AppDriver.start();
        GameDatabase db = new GameDatabase(app.activity);
        AppConfig.roundCount = GameMode.NORMAL;
        new LevelManager(app.activity).loadLevels();
        assertTrue(LevelManager.isLevelUnlocked(1, app.activity));
        save(db, 1, 1, 100, GameMode.NORMAL);
        save(db, 2, 1, 40, GameMode.NORMAL);
        // 100 + 40 = 140 is below the bar.
        assertFalse(LevelManager.isLevelUnlocked(2, app.activity));
        // Level 2 asks for more than 150 points over the three stars of level 1.
        save(db, 3, 1, 10, GameMode.NORMAL);
        assertFalse(LevelManager.isLevelUnlocked(2, app.activity));
        save(db, 3, 1, 11, GameMode.NORMAL);
        assertTrue(LevelManager.isLevelUnlocked(2, app.activity));

        // Relajado asks each star for 300 points times the level.
        AppConfig.roundCount = GameMode.RELAXED;
        // 600 + 600 + 599 = 1799 keeps level 2 shut; 1800 opens it.
        save(db, 1, 1, 600, GameMode.RELAXED);
        save(db, 2, 1, 600, GameMode.RELAXED);
        save(db, 3, 1, 599, GameMode.RELAXED);
        assertFalse(LevelManager.isLevelUnlocked(2, app.activity));
        save(db, 3, 1, 600, GameMode.RELAXED);
        assertTrue(LevelManager.isLevelUnlocked(2, app.activity));
    }

    @Test
    public void subLevelsNeedTheStarsBeforeThem() {
        AppDriver app = AppDriver.start();
        GameDatabase db = new GameDatabase(app.activity);
        AppConfig.roundCount = GameMode.NORMAL;
        new LevelManager(app.activity).loadLevels();
        assertTrue(LevelManager.isSubLevelUnlocked(1, 1, app.activity));
        assertFalse(LevelManager.isSubLevelUnlocked(2, 1, app.activity));
        // Level 1: star 2 asks star 1 for 50 points, star 3 asks both for 100.
        save(db, 1, 1, 50, GameMode.NORMAL);
        assertTrue(LevelManager.isSubLevelUnlocked(2, 1, app.activity));
        // 50 + 49 = 99 is short of 100; 50 + 50 opens star 3.
        save(db, 2, 1, 49, GameMode.NORMAL);
        assertFalse(LevelManager.isSubLevelUnlocked(3, 1, app.activity));
        save(db, 2, 1, 50, GameMode.NORMAL);
        assertTrue(LevelManager.isSubLevelUnlocked(3, 1, app.activity));
        // The last level is always open; a level not reached keeps its stars shut.
        assertTrue(LevelManager.isSubLevelUnlocked(3, 10, app.activity));
        assertFalse(LevelManager.isSubLevelUnlocked(1, 3, app.activity));

        AppConfig.roundCount = GameMode.RELAXED;
        // The relaxed records are kept apart from the normal ones, so here star 1 alone needs 300.
        save(db, 1, 1, 299, GameMode.RELAXED);
        assertFalse(LevelManager.isSubLevelUnlocked(2, 1, app.activity));
        save(db, 1, 1, 300, GameMode.RELAXED);
        assertTrue(LevelManager.isSubLevelUnlocked(2, 1, app.activity));
    }
}
