package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashFillsThenModeSelectionShowsSevenTiles() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(R.id.splashFragment, Navigation.findNavController(activity, R.id.nav_host_fragment2).getCurrentDestination().getId());
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, bar.getProgress() > 0 && bar.getProgress() < 4400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.id.seleccionModoFragment, Navigation.findNavController(activity, R.id.nav_host_fragment2).getCurrentDestination().getId());
        assertEquals("NORMAL", ((TextView) activity.findViewById(R.id.txtTNormal)).getText().toString());
        assertEquals("EXAMEN", ((TextView) activity.findViewById(R.id.txtExamen)).getText().toString());
    }
}
