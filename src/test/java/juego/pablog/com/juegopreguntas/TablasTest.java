/*
 * Opens the multiplication tables screen, picks table 7 in the spinner, and checks that only its
 * card stays visible. The card must show twelve rows "7 x n = 7n", read first down one column and
 * then the other.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TablasTest {
    @Test
    public void spinnerShowsOnlyTheChosenTableAsTwelveRows() {
        AppDriver app = AppDriver.start();
        app.tap(R.id.tablas);
        assertEquals(R.id.tablasFragment, app.screen());
        Spinner spinner = app.view(R.id.spinner);
        assertEquals(12, spinner.getCount());
        // Positions count from zero, so position 6 is table 7.
        spinner.setSelection(6);
        app.idle(0.1);
        assertEquals("Tabla del 7", ((TextView) spinner.getSelectedView()).getText().toString());

        ViewGroup tables = app.view(R.id.container_tablas);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < tables.getChildCount(); i++) {
            if (tables.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(tables.getChildAt(i));
            }
        }
        assertEquals(1, shown.size());
        View table = shown.get(0);
        assertEquals("Tabla del 7", ((TextView) table.findViewById(R.id.titulo_tabla)).getText().toString());
        List<String> rows = new ArrayList<>();
        // Rows are read from the first column and then the second, so the expected order holds
        // only if the first column has the lower products.
        for (int column : new int[] {R.id.detalle_tabla, R.id.detalle_tabla_2}) {
            ViewGroup group = table.findViewById(column);
            for (int i = 0; i < group.getChildCount(); i++) {
                rows.add(((TextView) group.getChildAt(i).findViewById(R.id.tabla_num)).getText().toString());
            }
        }
        List<String> expected = new ArrayList<>();
        for (int n = 1; n <= 12; n++) {
            // For example, n = 3 gives "7 x 3 = 21".
            expected.add("7 x " + n + " = " + 7 * n);
        }
        assertEquals(expected, rows);
    }
}
