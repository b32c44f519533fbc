/*
 * Checks that the game screen's sound button flips its icon and stores the choice under "sound" (2
 * for off, 1 for on). It also checks that a new start reads the stored choice back into
 * AppConfig.soundEnabled.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundToggleTest {

    private static int icon(AppDriver app) {
        return shadowOf(((ImageView) app.view(R.id.sonido)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundSwitchesAndIsRememberedAtTheNextStart() {
        AppDriver app = AppDriver.start();
        app.openSubLevel(R.id.modoNormal, 1, 1);
        assertEquals(R.drawable.soundon2, icon(app));
        app.tap(R.id.sonido);
        assertEquals(R.drawable.soundoff2, icon(app));
        assertEquals(2, AppConfig.preferences.getInt("sound", 0));

        // A new process starts with sound on until the stored choice is read.
        AppConfig.soundEnabled = true;
        app = AppDriver.start();
        assertFalse(AppConfig.soundEnabled);
        // The timer tile's true-or-false game shows the same button, already in its off state.
        app.openLevel(R.id.timer, 1);
        assertEquals(R.drawable.soundoff2, icon(app));
        app.tap(R.id.sonido);
        assertEquals(R.drawable.soundon2, icon(app));
        assertEquals(1, AppConfig.preferences.getInt("sound", 0));
    }
}
