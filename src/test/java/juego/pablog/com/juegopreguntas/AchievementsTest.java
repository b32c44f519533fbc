/*
 * Checks each Normal-mode achievement by feeding Achievements the counters it reads and comparing
 * the progress text before and after the threshold. The text is a percentage, an "@" and the
 * missing part. Every test starts from mode selection with Normal chosen, and stars are written as
 * ScoreRecords through GameDatabase. assertLocked and assertUnlocks check the progress,
 * checkAndUnlock and isUnlocked together, so each step sees both the text and the unlock state.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the six kinds of achievement in mode Normal: AC:10, TR:100, PT:90:1, TSE:1, TSET,
 * TTLT (ids 1 to 6).
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    private Context context;
    private GameDatabase db;

    @Before
    public void chooseNormal() {
        AppDriver app = AppDriver.start();
        app.tap(R.id.modoNormal);
        context = app.activity;
        db = new GameDatabase(context);
    }

    /**
     * A star is a Normal row with 100 points and one play. The sub-level goes before the level,
     * matching ScoreRecord's constructor.
     */
    private void star(int level, int subLevel) {
        db.saveRecord(new ScoreRecord(0, subLevel, level, 100, 1, GameMode.NORMAL, 100));
    }

    private static String progress(int which, Context context) {
        return Achievements.getProgressText(which, context);
    }

    private void assertLocked(int which, String progress) {
        assertEquals(progress, progress(which, context));
        assertEquals(false, Achievements.checkAndUnlock(which, context));
        assertEquals(false, Achievements.isUnlocked(which));
    }

    private void assertUnlocks(int which) {
        assertEquals(true, Achievements.checkAndUnlock(which, context));
        // The achievements list is indexed from 0, while achievement ids start at 1.
        assertEquals(true, Achievements.achievements.get(which - 1).answered);
        assertEquals(true, Achievements.isUnlocked(which));
    }

    @Test
    public void streakCountsConsecutiveRightAnswersOfTheModeOnly() {
        // The reset after nine keeps the streak from ever reaching ten. The four that follow give
        // 4 of 10, which is 40 percent with 6 missing, and six more reach ten.
        for (int i = 0; i < 9; i++) {
            Achievements.incrementStreak(context);
        }
        Achievements.resetStreak();
        for (int i = 0; i < 4; i++) {
            Achievements.incrementStreak(context);
        }
        assertLocked(1, "40@Te faltan 6 aciertos seguidos");
        for (int i = 0; i < 6; i++) {
            Achievements.incrementStreak(context);
        }
        assertUnlocks(1);
        // Under Relajado the same achievement reads as locked and cannot unlock, so the unlock
        // belongs to Normal only.
        AppConfig.roundCount = GameMode.RELAXED;
        assertEquals(false, Achievements.isUnlocked(1));
        assertEquals(false, Achievements.checkAndUnlock(1, context));
    }

    @Test
    public void totalAnswersUnlockAtTheRequiredCount() {
        for (int i = 0; i < 99; i++) {
            Achievements.incrementTotalAnswers();
        }
        // 99 of 100 answers gives 99 percent with 1 missing; the hundredth unlocks it.
        assertLocked(2, "99@Te faltan 1 aciertos");
        Achievements.incrementTotalAnswers();
        assertUnlocks(2);
    }

    @Test
    public void tablePercentNeedsTheRateAndTheThreeStarsOfThatTable() {
        // Ten answers on table 1, nine of them counted right, meet the 90 percent rate, so only
        // the stars are missing.
        for (int i = 0; i < 10; i++) {
            Achievements.incrementAnswerCount(context, 1);
            if (i < 9) {
                Achievements.incrementStreakFor(1);
            }
        }
        assertLocked(3, "25@Te faltan las tres estrellas");
        star(1, 1);
        assertLocked(3, "50@Te faltan la segunda y la tercera estrella");
        star(1, 2);
        // A star of table 2 counts nothing for table 1, so the 75 comes from star(1, 2) alone.
        star(2, 3);
        assertLocked(3, "75@Te falta la tercera estrella");
        star(1, 3);
        // Two answers with no right ones drop the rate to 9 of 12, so all three stars still don't
        // unlock it. Two more right ones make 11 of 12, above 90 percent.
        Achievements.incrementAnswerCount(context, 1);
        Achievements.incrementAnswerCount(context, 1);
        assertLocked(3, "67@");
        Achievements.incrementStreakFor(1);
        Achievements.incrementStreakFor(1);
        assertUnlocks(3);
    }

    @Test
    public void safeZonesOfATableNeedAllThree() {
        assertLocked(4, "0@Te faltan las tres zonas seguras");
        Achievements.incrementPerfectCount(1, 3, context);
        // Zone 1 of table 2 counts nothing for table 1, so zones 1 and 2 are still named as
        // missing.
        Achievements.incrementPerfectCount(2, 1, context);
        assertLocked(4, "0@Te faltan las zonas seguras 1 y 2");
        Achievements.incrementPerfectCount(1, 1, context);
        assertLocked(4, "30@Te falta la zona segura 2");
        Achievements.incrementPerfectCount(1, 2, context);
        assertUnlocks(4);
    }

    @Test
    public void safeZonesOfAllTablesNameTheMissingOnes() {
        // Levels 1 to 8 get all three zones and levels 9 and 10 lack zone 3, so 8 of the 10 levels
        // are complete; the text expects 80.
        for (Level level : AppConfig.categories) {
            for (int zone = 1; zone <= 3; zone++) {
                if (level.levelId < 9 || zone < 3) {
                    Achievements.incrementPerfectCount(level.levelId, zone, context);
                }
            }
        }
        assertLocked(5, "80@Te faltan zonas seguras en: Tabla del 9, Repaso final");
        Achievements.incrementPerfectCount(9, 3, context);
        Achievements.incrementPerfectCount(10, 3, context);
        assertUnlocks(5);
    }

    @Test
    public void starsOfAllTablesNameTheMissingOnes() {
        for (Level level : AppConfig.categories) {
            for (int sub = 1; sub <= 3; sub++) {
                // Every sub-level gets a star except sub-level 3 of level 1 and sub-level 1 of
                // level 10, so again 8 of 10 levels are complete.
                if ((level.levelId != 1 || sub != 3) && (level.levelId != 10 || sub != 1)) {
                    star(level.levelId, sub);
                }
            }
        }
        assertLocked(6, "80@Te faltan estrellas en: Tabla del 2, Repaso final");
        star(1, 3);
        star(10, 1);
        assertUnlocks(6);
    }
}
