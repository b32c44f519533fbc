/*
 * Drives the exam mode: a menu of table ranges, a play screen with a numeric keypad and an "n /
 * 10" counter, and a result dialog. The dialog lists each question with the typed answer and a
 * right or wrong icon. Expected answers are computed from the product shown, so the tests hold
 * whatever questions are drawn. They check the keypad and its delete key, and that grading
 * compares exact text. They also check that repeat asks the same ten questions again but grades
 * the new answers, and which tables each menu entry and table tile asks.
 */
package juego.pablog.com.juegopreguntas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /**
     * KEYS[d] is the key for digit d, so type can index it with c - '0'; only digits may be typed.
     */
    private static final int[] KEYS = {R.id.com0, R.id.com1, R.id.com2, R.id.com3, R.id.com4,
            R.id.com5, R.id.com6, R.id.com7, R.id.com8, R.id.com9};
    private AppDriver app;

    /** The product of the "T x n" on screen. */
    private String solution() {
        // "7 x 8" splits on " x " into 7 and 8, giving "56".
        String[] q = app.text(R.id.pregunta).split(" x ");
        return "" + Integer.parseInt(q[0]) * Integer.parseInt(q[1]);
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            app.tap(KEYS[c - '0']);
        }
    }

    /** Answers the question on screen with the typed text and returns the question. */
    private String answer(String typed) {
        String question = app.text(R.id.pregunta);
        type(typed);
        // comenter2 submits whatever was typed, an empty entry included, and moves on to the next
        // question.
        app.tap(R.id.comenter2);
        return question;
    }

    private Dialog result() {
        // After the tenth answer the result dialog comes up; 1.1 seconds of idling lets it show
        // before it is read.
        app.idle(1.1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> lines(Dialog dialog) {
        List<String> lines = new ArrayList<>();
        ViewGroup list = dialog.findViewById(R.id.container_verificaciones);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.img);
            // The icon's drawable resource tells a right line (positivo) from a wrong one; each
            // line becomes "+ " or "- " followed by its text.
            boolean right = shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.positivo;
            lines.add((right ? "+ " : "- ") + ((TextView) list.getChildAt(i).findViewById(R.id.texto)).getText());
        }
        return lines;
    }

    private void openExam(int entry) {
        app = AppDriver.start();
        app.tap(R.id.examen);
        assertEquals(R.id.menuExamenFragment, app.screen());
        app.tap(entry);
    }

    @Test
    public void keypadEntersAnswersAndResultListsThemThenRepeatAndClose() {
        openExam(R.id.examen_2al5);
        assertEquals(R.id.examenPlayGameFragment, app.screen());
        assertEquals("1 / 10", app.text(R.id.nropregunta));
        // Typing 9 then 7 and deleting once leaves "9". Two more deletes empty the field, so a
        // delete on an empty field does nothing.
        type("97");
        app.tap(R.id.comdelete);
        assertEquals("9", app.text(R.id.texto_usuario));
        app.tap(R.id.comdelete);
        app.tap(R.id.comdelete);
        assertEquals("", app.text(R.id.texto_usuario));
        String right = solution();
        type(right);
        assertEquals(right, app.text(R.id.texto_usuario));
        List<String> asked = new ArrayList<>();
        // The right answer is already typed, so submitting with nothing more grades it right; the
        // field is then cleared for question 2.
        asked.add(answer(""));
        assertEquals("2 / 10", app.text(R.id.nropregunta));
        assertEquals("", app.text(R.id.texto_usuario));
        // Question 2 gets "0" and the rest get their products, so the result is 9 of 10.
        asked.add(answer("0"));
        while (asked.size() < 10) {
            asked.add(answer(solution()));
        }
        Dialog dialog = result();
        List<String> lines = lines(dialog);
        assertEquals(10, lines.size());
        assertEquals("+ " + asked.get(0) + " = " + right, lines.get(0));
        // A wrong line ends with the right answer in parentheses, for example "- 3 x 4 = 0 (12)".
        assertTrue(lines.get(1), lines.get(1).startsWith("- " + asked.get(1) + " = 0 ("));
        assertTrue(lines.get(9), lines.get(9).startsWith("+ " + asked.get(9) + " = "));
        assertEquals("Respondiste bien 9 de 10", ((TextView) dialog.findViewById(R.id.puntajeExamen)).getText().toString());

        // Repeat closes the dialog and restarts at question 1. The loop below shows the same ten
        // questions come back in the same order.
        dialog.findViewById(R.id.repetir).performClick();
        app.idle(0.1);
        assertEquals(false, dialog.isShowing());
        assertEquals("1 / 10", app.text(R.id.nropregunta));
        List<String> again = new ArrayList<>();
        while (again.size() < 10) {
            again.add(answer(""));
        }
        assertEquals(asked, again);
        result().findViewById(R.id.cerrar).performClick();
        app.idle(0.1);
        assertEquals(R.id.menuExamenFragment, app.screen());
    }

    @Test
    public void gradingIsExactAndARepeatGradesTheNewAnswers() {
        openExam(R.id.examen_todo);
        String first = app.text(R.id.pregunta);
        String product = solution();
        // A leading zero makes "056" differ from "56", so the first question is graded wrong:
        // grading compares text, not numbers.
        answer("0" + product);
        String second = answer(solution());
        for (int i = 2; i < 10; i++) {
            answer(solution());
        }
        Dialog dialog = result();
        assertEquals("- " + first + " = 0" + product + " (" + product + ")", lines(dialog).get(0));
        assertEquals("Respondiste bien 9 de 10", ((TextView) dialog.findViewById(R.id.puntajeExamen)).getText().toString());
        dialog.findViewById(R.id.repetir).performClick();
        app.idle(0.1);
        answer(product);
        // The product is read before the empty submission, which moves to the next question.
        String secondProduct = solution();
        answer("");
        for (int i = 2; i < 10; i++) {
            answer(solution());
        }
        dialog = result();
        List<String> lines = lines(dialog);
        assertEquals("+ " + first + " = " + product, lines.get(0));
        assertEquals("- " + second + " =  (" + secondProduct + ")", lines.get(1));
        assertEquals("Respondiste bien 9 de 10", ((TextView) dialog.findViewById(R.id.puntajeExamen)).getText().toString());
    }

    /** The tables of the ten questions an entry asks, each question asked once. */
    private Set<Integer> tablesAsked() {
        assertEquals(R.id.examenPlayGameFragment, app.screen());
        Set<String> asked = new HashSet<>();
        Set<Integer> tables = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            String question = app.text(R.id.pregunta);
            asked.add(question);
            tables.add(Integer.parseInt(question.split(" x ")[0]));
            // The tenth question is not submitted, so no result dialog opens, and back returns to
            // the screen that started the exam.
            if (i < 9) {
                app.tap(R.id.comenter2);
            }
        }
        assertEquals(10, asked.size());
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(0.1);
        return tables;
    }

    @Test
    public void everyMenuEntryAndPickedTableStartsTheExamOnItsTables() {
        openExam(R.id.examen_2al5);
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 4, 5)), tablesAsked());
        app.tap(R.id.examen_5al10);
        Set<Integer> tables = tablesAsked();
        // Ten questions need not cover all six tables, so at least five different ones are
        // required.
        assertTrue(tables.toString(), tables.size() >= 5 && new HashSet<>(Arrays.asList(5, 6, 7, 8, 9, 10)).containsAll(tables));
        app.tap(R.id.examen_todo);
        tables = tablesAsked();
        assertTrue(tables.toString(), tables.size() >= 5 && new HashSet<>(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10)).containsAll(tables));
        assertEquals(R.id.menuExamenFragment, app.screen());
        app.tap(R.id.examen_elegir);
        assertEquals(R.id.selectTablaExamenFragment, app.screen());
        int[] tiles = {R.id.tabla2, R.id.tabla3, R.id.tabla4, R.id.tabla5, R.id.tabla6, R.id.tabla7, R.id.tabla8, R.id.tabla9, R.id.tabla10};
        for (int t = 2; t <= 10; t++) {
            app.tap(tiles[t - 2]);
            // Each tile starts an exam on its own table only, and back returns to the tile screen
            // for the next tile.
            assertEquals(new HashSet<>(Arrays.asList(t)), tablesAsked());
            assertEquals(R.id.selectTablaExamenFragment, app.screen());
        }
    }
}
