/*
 * Runs a ten-question exam screen whose questions have text of the form "a x b" and are answered
 * on an on-screen digit keypad. onCreateView wires the keypad and sets the static view and
 * database references, then calls startExam, which fills aResponder from raw JSON files through
 * loadQuestions, shuffles it and trims it to ten. Each Enter press goes through
 * verificarRespuesta, which moves the head of aResponder into respondidas and calls
 * mostrarPregunta to show the next question. When no questions remain, an interstitial ad may be
 * shown, and showResultDialog lists every answer as right or wrong. Retry puts the answered
 * questions back into the pending list. The static fields are shared by every instance and read by
 * these methods, so onCreateView must assign them before startExam runs.
 */
package juego.pablog.com.juegopreguntas;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamenPlayGameFragment extends Fragment {

    /**
     * Timer that watches for a loaded interstitial at the end of an exam. startExam and
     * verificarRespuesta cancel the previous one before replacing it, so only one timer started
     * from these paths is running.
     */
    public static CountDownTimer countDown;
    public static TextView textoPregunta;
    /**
     * startExam sets this to 3 in NORMAL or RELAXED mode and to 0 otherwise. In this class it is
     * only printed to the log afterwards.
     */
    public static int errores = 0;
    public static int erroresTotales = 0;
    /**
     * Set to false when Retry is pressed.
     */
    public static boolean primerIntento = true;
    /**
     * Reset to false by startExam. mostrarPregunta reads it when no questions remain: false starts
     * the ad timer and a delayed result dialog, true shows the dialog at once.
     */
    public static boolean mas20seg;
    /**
     * Cancelled at exam start and on every submitted answer, so any per-question timer running at
     * those moments stops.
     */
    public static CountDownTimer countdownRespuesta;
    /**
     * The current level and sublevel. findNextLevel and unlockNextLevel treat levels as going up
     * to 10 and sublevels up to 3. They are static, so they must hold the intended stage before
     * onCreateView calls startExam.
     */
    public static int nivelActual = 0;
    public static int subnivelActual = 0;
    /**
     * Recreated on every onCreateView. It is used by findNextLevel and unlockNextLevel to read
     * stored scores.
     */
    public static GameDatabase dbProgress;
    /**
     * Set by startExam (questionLimit in NORMAL mode, otherwise 0) before any loadQuestions call,
     * because every Question2 built there takes this value.
     */
    public static int duracionRespuesta = 0;
    /**
     * In NORMAL mode this value is copied into the answered question's timeLimit when the answer
     * is submitted.
     */
    public static int actualSegundos = 0;
    public static TextView textoNroPregunta;
    /**
     * Holds unlockNextLevel(true) as computed at exam start.
     */
    public static boolean nivelDesbloqueado = false;
    public static Button btnLogros;
    /**
     * Raw sound ids, cleared and refilled with four entries on each onCreateView so that repeated
     * visits don't add duplicates.
     */
    public static ArrayList<Integer> sonidosAplausos = new ArrayList<Integer>();

    /**
     * showResultDialog dismisses the previous dialog before building a new one, so at most one
     * result dialog is open from that path.
     */
    public Dialog resultDialog;
    private TextView textoRespuesta;
    /**
     * Kept from onCreateView so that showResultDialog can inflate one row per answered question
     * later.
     */
    private LayoutInflater inflater;
    private String remoteConfigView;

    /**
     * The strings below are filled by the Remote Config fetch callback in onCreateView. They are
     * set after the fetch completes, whether or not it succeeded.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String bannerGame;
    private String botonSalida;
    private String textoSalida;

    private String colorBackgroundSalida;
    private String colorTextSalida;

    /**
     * Pending questions. Index 0 is always the one on screen, and verificarRespuesta removes it
     * after answering.
     */
    private ArrayList<Question2> aResponder = new ArrayList<Question2>();
    /**
     * Answered questions in the order they were answered. The result dialog reads them, and Retry
     * appends them back to aResponder.
     */
    private ArrayList<Question2> respondidas = new ArrayList<Question2>();

    /**
     * Limits the end-of-exam timers to one interstitial per exam. It is set when the ad is shown
     * and reset by startExam.
     */
    public boolean adMostrado = false;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Checks if the next level has been unlocked yet.
     */
    public boolean unlockNextLevel(boolean firstRun) {

        int nextSubLevelUnlock, nextLevelUnlock;
        boolean levelUnlocked = false;


        // Level 10 sublevel 3 has no following stage, so this returns false without touching the
        // database.
        if (nivelActual == 10 && subnivelActual == 3) { // No next level yet
            return levelUnlocked;
        }


        // A non-null record means the following stage already has a stored score. In that case
        // levelUnlocked stays false and only a log line is written.
        ScoreRecord nextRecord = findNextLevel();
        int puntaje = 0;


        // Hasn't unlocked the next level yet
        if (nextRecord == null) {

            // Check if next sub level gets unlocked
            if (subnivelActual < 3) {
                // The next stage is the next sublevel of the same level. For example, 4/2 leads to
                // 4/3.
                nextSubLevelUnlock = subnivelActual + 1;
                nextLevelUnlock = nivelActual;
            }
            // Check if next level gets unlocked
            else {
                // After sublevel 3 the next stage is sublevel 1 of the next level. For example,
                // 4/3 leads to 5/1. The 0/0 fallback only applies to values past the range handled
                // above.
                if (nivelActual < 10) {
                    nextLevelUnlock = nivelActual + 1;
                    nextSubLevelUnlock = 1;
                } else {
                    nextLevelUnlock = 0;
                    nextSubLevelUnlock = 0;
                }
            }


            // Points for the next level in the current mode. They are only logged here and do not
            // affect the result.
            puntaje = dbProgress.categoryPoints(AppConfig.roundCount, nextLevelUnlock);


            System.out.println("NIVEL " + nextLevelUnlock + " SUBNIVEL " + nextSubLevelUnlock + " SCORE " + puntaje);


            Level nivel = LevelManager.findLevel(nextLevelUnlock);
            // A move to a higher level asks whether the whole level is unlocked; a move within the
            // level asks about the sublevel. For example, 4/2 calls isSubLevelUnlocked(3, 4, ...),
            // and 4/3 calls isLevelUnlocked(5, ...).
            if (nextLevelUnlock > nivelActual) {

                levelUnlocked = LevelManager.isLevelUnlocked(nextLevelUnlock, getContext());
                System.out.println("PNIVEL1:" + nextLevelUnlock + " - " + nextSubLevelUnlock + " - DESBLO:" + (levelUnlocked ? "si" : "no") + " ANTES:" + (firstRun ? "no" : "si"));
            } else {


                levelUnlocked = LevelManager.isSubLevelUnlocked(nextSubLevelUnlock, nextLevelUnlock, getContext());
                System.out.println("PNIVEL2:" + nextLevelUnlock + " - " + nextSubLevelUnlock + " - DESBLO:" + (levelUnlocked ? "si" : "no") + " ANTES:" + (firstRun ? "no" : "si"));
            }
        } else {

            System.out.println("NIVEL YA DESBLOQUEADO " + nextRecord.categoryId + " SUBNIVEL " + nextRecord.gameId + " SCORE " + nextRecord.points);
        }

        return levelUnlocked;
    }

    /**
     * Polls every 500 ms and shows the results once AppConfig.adClosed is set.
     */
    public void pollAdLoaded() {
        try {
            // The no-argument Handler binds to the calling thread's looper. Each 500 ms Timer tick
            // posts the flag check back to that thread, which is the UI thread when this is
            // reached from the Enter button, so showResultDialog touches views from that thread.
            final Handler handle = new Handler();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    handle.post(new Runnable() {
                        @Override
                        public void run() {

                            // Until the flag is true, the timer keeps posting a check every 500
                            // ms. Once it is true, the dialog is shown and the timer is cancelled,
                            // so the dialog opens once per poll sequence.
                            if (AppConfig.adClosed) {
                                showResultDialog();
                                timer.cancel();

                            }


                        }
                    });
                }
            }, 0, 500);
        } catch (Exception e) {

        }

    }


    /**
     * Builds a full-screen dialog with one inflated row per answered question and counts the rows
     * whose typed answer matches the correct one. It then fills the score line and wires Close
     * (back to the exam menu) and Retry (answer the same questions again).
     */
    public void showResultDialog() {
        if (resultDialog != null) {
            resultDialog.dismiss();
        }

        resultDialog = new Dialog(getContext());
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.layout_modal_resultado_examen);
        LinearLayout containerPreguntas = (LinearLayout) resultDialog.findViewById(R.id.container_verificaciones);

        int correctas = 0;

        for (int i = 0; i < respondidas.size(); i++) {
            LinearLayout linearLayout = null;
            linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_respuesta_examen, null);


            TextView lblPregunta = (TextView) linearLayout.findViewById(R.id.texto);
            ImageView img = (ImageView) linearLayout.findViewById(R.id.img);

            // The check is exact string equality. An empty answer, or one typed as "08" when the
            // correct answer is "8", counts as wrong.
            if (respondidas.get(i).correctAnswer.equals(respondidas.get(i).userAnswer)) {
                img.setImageResource(R.drawable.positivo);
                lblPregunta.setText(respondidas.get(i).text + " = " + respondidas.get(i).userAnswer);
                correctas++;
            } else {
                img.setImageResource(R.drawable.negativo);
                // Wrong rows show the typed answer followed by the correct one in parentheses, for
                // example "3 x 4 = 13 (12)".
                lblPregunta.setText(respondidas.get(i).text + " = " + respondidas.get(i).userAnswer + " (" + respondidas.get(i).correctAnswer + ")");
            }
            containerPreguntas.addView(linearLayout);
        }
        TextView lblPuntaje = (TextView) resultDialog.findViewById(R.id.puntajeExamen);

        // The placeholders [p1] and [p2] in the resource string become the correct count and the
        // number answered. For example, 7 right out of 10 gives "7" and "10".
        String texto = getString(R.string.puntaje_examen).toString().replace("[p1]", "" + correctas).replace("[p2]", "" + respondidas.size());
        lblPuntaje.setText(texto);

        LinearLayout btnCerrar = (LinearLayout) resultDialog.findViewById(R.id.cerrar);

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                resultDialog.dismiss();


                Bundle bun = new Bundle();
                // Returns to the exam menu with level and sublevel both passed as 0.
                bun.putInt("nivel", 0);
                bun.putInt("subnivel", 0);
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2).navigate(R.id.action_examenPlayGameFragment_to_menuExamenFragment, bun);


            }
        });
        LinearLayout btnRepetir = (LinearLayout) resultDialog.findViewById(R.id.repetir);
        btnRepetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry moves the answered questions back in the order they were answered, without
                // reshuffling. Their old userAnswer and status stay until the next submission
                // overwrites them. mostrarPregunta runs before the dialog closes, so the first
                // question is already showing underneath.
                aResponder.addAll(respondidas);
                respondidas.clear();
                primerIntento = false;
                mostrarPregunta();

                resultDialog.dismiss();
            }
        });


        // The dialog window is stretched to fill the screen and given a transparent background, so
        // only the layout's own drawing is visible.
        resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.show();


    }

    /**
     * Resets per-exam state, builds the pending question list and shows its first entry. It needs
     * textoRespuesta, textoPregunta, textoNroPregunta and dbProgress already assigned, and an
     * attached Context for loadQuestions.
     */
    public void startExam() {

        textoRespuesta.setText("");
        if (countDown != null) {
            countDown.cancel();
        }
        adMostrado = false;
        // The return value is not used here; the call only logs. unlockNextLevel performs the same
        // lookup again.
        findNextLevel();

        boolean isAleatorio = true;

        nivelDesbloqueado = unlockNextLevel(true);
        mas20seg = false;

        // Must come before the loadQuestions calls, because each question created there copies
        // duracionRespuesta.
        if (AppConfig.roundCount == GameMode.NORMAL) {
            duracionRespuesta = AppConfig.questionLimit;
        } else {
            duracionRespuesta = 0;
        }

        aResponder.clear();
        respondidas.clear();
        if (countdownRespuesta != null) {
            countdownRespuesta.cancel();
        }


        erroresTotales = 0;
        errores = 0;
        // errores is cleared and then given its mode-dependent start value.
        if (AppConfig.roundCount == GameMode.NORMAL || AppConfig.roundCount == GameMode.RELAXED) {
            errores = 3;
        } else {
            errores = 0;
        }


        if (AppConfig.examTables == "xxx") {
            loadQuestions(nivelActual, subnivelActual, 10);
            if (subnivelActual == 1) {
                isAleatorio = false;
            }
        } else if (AppConfig.examTables == "2a5") {

            loadQuestions(1, 1, 3);
            loadQuestions(2, 1, 3);
            loadQuestions(3, 1, 3);
            loadQuestions(4, 1, 3);

        } else if (AppConfig.examTables == "5a10") {

            loadQuestions(4, 1, 2);
            loadQuestions(6, 1, 2);
            loadQuestions(7, 1, 2);
            loadQuestions(8, 1, 2);
            loadQuestions(9, 1, 2);
            loadQuestions(10, 1, 2);

        } else if (AppConfig.examTables == "todo") {

            loadQuestions(1, 1, 1);
            loadQuestions(1, 2, 1);
            loadQuestions(2, 1, 1);
            loadQuestions(2, 2, 1);
            loadQuestions(3, 1, 1);
            loadQuestions(3, 2, 1);
            loadQuestions(4, 1, 1);
            loadQuestions(4, 2, 1);
            loadQuestions(6, 1, 1);
            loadQuestions(6, 2, 1);
            loadQuestions(7, 1, 1);
            loadQuestions(7, 2, 1);
            loadQuestions(8, 1, 1);
            loadQuestions(8, 2, 1);
            loadQuestions(9, 1, 1);
            loadQuestions(9, 2, 1);
            loadQuestions(10, 1, 2);

        } else if (AppConfig.examTables == "tabla2") {

            loadQuestions(1, 1, 10);
            loadQuestions(1, 2, 10);
        } else if (AppConfig.examTables == "tabla3") {

            loadQuestions(2, 1, 10);
            loadQuestions(2, 2, 10);
        } else if (AppConfig.examTables == "tabla4") {

            loadQuestions(3, 1, 10);
            loadQuestions(3, 2, 10);
        } else if (AppConfig.examTables == "tabla5") {

            loadQuestions(4, 1, 10);
            loadQuestions(4, 2, 10);
        } else if (AppConfig.examTables == "tabla6") {

            loadQuestions(6, 1, 10);
            loadQuestions(6, 2, 10);
        } else if (AppConfig.examTables == "tabla7") {

            loadQuestions(7, 1, 10);
            loadQuestions(7, 2, 10);
        } else if (AppConfig.examTables == "tabla8") {

            loadQuestions(8, 1, 10);
            loadQuestions(8, 2, 10);
        } else if (AppConfig.examTables == "tabla9") {

            loadQuestions(9, 1, 10);
            loadQuestions(9, 2, 10);
        } else if (AppConfig.examTables == "tabla10") {

            // Only the sublevel 1 file is read here, for up to ten questions.
            loadQuestions(10, 1, 10);

        } else {

            // Any other value loads one question from each of sixteen files, up to 16 in total,
            // which is trimmed to ten below.
            loadQuestions(1, 1, 1);
            loadQuestions(1, 2, 1);
            loadQuestions(2, 1, 1);
            loadQuestions(2, 2, 1);
            loadQuestions(3, 1, 1);
            loadQuestions(3, 2, 1);
            loadQuestions(4, 1, 1);
            loadQuestions(4, 2, 1);
            loadQuestions(6, 1, 1);
            loadQuestions(6, 2, 1);
            loadQuestions(7, 1, 1);
            loadQuestions(7, 2, 1);
            loadQuestions(8, 1, 1);
            loadQuestions(8, 2, 1);
            loadQuestions(9, 1, 1);
            loadQuestions(9, 2, 1);

        }
        // Shuffling the combined list mixes questions across files, so the ten kept below are not
        // just those of the first files loaded. The seed comes from System.nanoTime().
        if (isAleatorio) {
            long seed = System.nanoTime();
            Collections.shuffle(aResponder, new Random(seed));
        }


        System.out.println("PREGUNTAS CARGADAS: " + aResponder.size());
        // Keeps only the first ten after the shuffle. A list of ten or fewer is left as it is.
        if (aResponder.size() > 10) {
            ArrayList<Question2> subpreguntas = new ArrayList<Question2>();
            for (int i = 0; i < 10; i++) {
                subpreguntas.add(aResponder.get(i));
            }
            aResponder = subpreguntas;
        }


        // An empty list, for example when every file failed to parse, makes get(0) throw
        // IndexOutOfBoundsException here.
        textoPregunta.setText(aResponder.get(0).text);
        textoNroPregunta.setText("1 / " + aResponder.size());

    }

    /**
     * Plays the page sound when enabled and clears the typed answer. It then shows the head of
     * aResponder, or starts the end-of-exam sequence when no questions remain.
     */
    public void mostrarPregunta() {
        if (AppConfig.soundEnabled) {
            SoundPlayer sound = new SoundPlayer();
            sound.play(getContext(), R.raw.page);
        }
        textoRespuesta.setText("");

        if (aResponder.size() > 0) {
            prepareQuestionView();
            // The counter is derived from what remains. With 7 questions still pending it shows 10
            // - 7 + 1 = 4, that is "4 / 10".
            textoNroPregunta.setText((10 - aResponder.size() + 1) + " / 10");
            textoPregunta.setText(aResponder.get(0).text);
            // The view's tag holds the id of the question currently shown.
            textoPregunta.setTag(aResponder.get(0).id);

            if (AppConfig.roundCount == GameMode.NORMAL) {
            }
        } else {

            // Two things run here: a 5 s timer ticking every 500 ms that shows the interstitial
            // once if it is loaded, and a result dialog posted after 1001 ms that appears whether
            // or not an ad showed. Unlike the timer in verificarRespuesta, this one does not check
            // the time since the last ad.
            if (!mas20seg) {
                countDown = new CountDownTimer(5000, 500) {

                    @Override
                    public void onTick(final long millisUntilFinished) {
                        if (MainActivity.interstitialAd.isLoaded()) {
                            if (!adMostrado) {
                                adMostrado = true;

                                // Cancelling stops further ticks from calling show() again.
                                // adClosed is lowered before show() so that code waiting on it
                                // sees this ad as still open.
                                countDown.cancel();
                                AppConfig.adClosed = false;
                                MainActivity.interstitialAd.show();
                                Bundle params = new Bundle();

                                // The moment of this ad is recorded; verificarRespuesta requires
                                // more than 600000 ms (10 minutes) since this time before showing
                                // another.
                                AppConfig.lastAdTime = new Date().getTime();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();


                // The Handler is bound to the calling thread's looper and posts the result dialog
                // 1001 ms later.
                final Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           System.out.println("ERRORES AC 12: " + errores + " - " + erroresTotales);
                                           showResultDialog();
                                       }
                                   }
                        , 1001);
            } else {
                System.out.println("ERRORES AC 5: " + errores + " - " + erroresTotales);
                showResultDialog();
            }
        }
    }

    /**
     * Computes the stage after the current one: the next sublevel up to 3, then sublevel 1 of the
     * next level, and none past level 10. It returns that stage's stored record for the current
     * mode. For example, 3/3 queries 4/1, while 10/3 returns null without a query. Note that
     * findRecord takes the sublevel first, then the level. A null result means either no record or
     * no next stage.
     */
    public ScoreRecord findNextLevel() {
        int nivelP1;
        int subnivelP1;

        System.out.println("NIVEL ACTUAL: " + nivelActual + " - " + subnivelActual);

        if (subnivelActual < 3) {

            subnivelP1 = subnivelActual + 1;
            nivelP1 = nivelActual;

            ScoreRecord scoreDB = dbProgress.findRecord(subnivelP1, nivelP1, AppConfig.roundCount);
            System.out.println("NIVEL SIGUIENTE: " + nivelActual + " - " + (subnivelActual + 1));

            return scoreDB;

        } else {
            if (nivelActual < 10) {
                nivelP1 = nivelActual + 1;
                subnivelP1 = 1;

                ScoreRecord scoreDB = dbProgress.findRecord(subnivelP1, nivelP1, AppConfig.roundCount);
                System.out.println("NIVEL SIGUIENTE: " + (nivelActual + 1) + " - 1");

                return scoreDB;
            } else {
                return null;
            }

        }
    }

    /**
     * Submits the typed answer for the question on screen and advances. When nothing is pending,
     * it instead starts the ad timer and the poll that later opens the result dialog.
     */
    public void verificarRespuesta() {

        if (aResponder.size() > 0) {


            Question2 preguntaActual = aResponder.get(0);


            if (countdownRespuesta != null) {
                countdownRespuesta.cancel();
            }
            // Status 1 marks the question as answered. The raw typed text is stored even if it is
            // empty.
            preguntaActual.status = 1;
            preguntaActual.userAnswer = textoRespuesta.getText().toString();

            // Only timed mode stores the elapsed seconds. Other modes store AppConfig.questionLimit
            // as the time.
            if (AppConfig.roundCount == GameMode.NORMAL) {
                preguntaActual.timeLimit = actualSegundos;
            } else {
                preguntaActual.timeLimit = AppConfig.questionLimit;
            }
            // The question is added to respondidas before it is removed from aResponder. The local
            // reference keeps it valid through the removal.
            respondidas.add(preguntaActual);

            aResponder.remove(0);
            mostrarPregunta();
        } else {
            // Reached only when Enter is pressed with no pending questions. The ad is shown only
            // if it is loaded, not already shown this exam, and more than 600000 ms have passed
            // since lastAdTime.
            AppConfig.inGame = false;
            // The previous timer is cancelled first, so two timers cannot both call show().
            if (countDown != null) {
                countDown.cancel();
            }
            countDown = new CountDownTimer(5000, 500) {

                @Override
                public void onTick(long millisUntilFinished) {

                    if (MainActivity.interstitialAd.isLoaded()) {
                        if (!adMostrado) {
                            if (new Date().getTime() - AppConfig.lastAdTime > 600000) {
                                adMostrado = true;

                                countDown.cancel();

                                // Lowered before show() so pollAdLoaded waits for this ad to close.
                                AppConfig.adClosed = false;
                                MainActivity.interstitialAd.show();
                                Bundle params = new Bundle();

                                AppConfig.lastAdTime = new Date().getTime();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }

            }.start();

            // The dialog opens once AppConfig.adClosed is true. If no ad is shown, that happens on
            // the first poll only when the flag is already true.
            pollAdLoaded();

        }

    }

    /**
     * Renderiza la pantalla. Crea los eventos a cada boton y vista de textos
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Marks the game as in progress; verificarRespuesta clears this flag when it reaches the
        // end-of-exam branch.
        AppConfig.inGame = true;
        AppConfig.modeKey = "exam_selectab";
        View root = null;
        ColorDrawable newColor = new ColorDrawable(Color.parseColor("#06ae6a"));
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(newColor);
        this.inflater = inflater;

        root = inflater.inflate(R.layout.layout_examen_playgame, container, false);
        // The navigation history is rebuilt from scratch. "selecttabla" is added only when
        // arriving from the table selection screen, and that check must come before currentScreen
        // is overwritten below.
        AppConfig.screenHistory.clear();
        AppConfig.screenHistory.add("modo");
        AppConfig.screenHistory.add("menuexamen");
        if (AppConfig.currentScreen == "select_tabla_examen"){
            AppConfig.screenHistory.add("selecttabla");
        }
        AppConfig.screenHistory.add("playexamen");
        long fechaHoy = new Date().getTime();


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults come from the XML resource, so getString returns those values until a fetched
        // config has been activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);


        // The cache lifetime is in seconds. It drops to 0 only when the settings report developer
        // mode as enabled.
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Fetched values are activated only on success. The reads below run either
                        // way, returning active or default values.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activate();
                        }

                        bannerGame = mFirebaseRemoteConfig.getString("juego_banner");
                        botonSalida = mFirebaseRemoteConfig.getString("adsalida_bg_btn");
                        textoSalida = mFirebaseRemoteConfig.getString("adsalida_txt_btn");
                        colorBackgroundSalida = mFirebaseRemoteConfig.getString("adsalida_bg_body");
                        colorTextSalida = mFirebaseRemoteConfig.getString("adsalida_txt_body");

                        System.out.println("CONFIG REMOTE CHANGED: " + remoteConfigView);

                    }
                });


        LinearLayout containerAd = (LinearLayout) root.findViewById(R.id.bannerContainer);

        final ImageView btnSonido = (ImageView) root.findViewById(R.id.sonido);
        if (AppConfig.soundEnabled) {
            btnSonido.setImageResource(R.drawable.soundon2);
        } else {
            btnSonido.setImageResource(R.drawable.soundoff2);
        }

        // Toggling sound updates the icon and stores "sound" as 2 for off or 1 for on in
        // AppConfig.preferences.
        btnSonido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.soundEnabled) {
                    AppConfig.soundEnabled = false;

                    btnSonido.setImageResource(R.drawable.soundoff2);
                    SharedPreferences.Editor editor = AppConfig.preferences.edit();
                    editor.putInt("sound", 2);
                    editor.commit();
                    editor.apply();


                } else {
                    AppConfig.soundEnabled = true;


                    btnSonido.setImageResource(R.drawable.soundon2);
                    SharedPreferences.Editor editor = AppConfig.preferences.edit();
                    editor.putInt("sound", 1);
                    editor.commit();
                    editor.apply();

                }
            }
        });
        LinearLayout containerJuego = (LinearLayout) root.findViewById(R.id.containerjuego);
        LinearLayout container_general = (LinearLayout) root.findViewById(R.id.container_general);

        LinearLayout containerSharePoder = (LinearLayout) root.findViewById(R.id.share);
        // The static reference is reassigned on every view creation and opens the achievements
        // screen when pressed.
        btnLogros = (Button) root.findViewById(R.id.btnLogrosRestantes);
        btnLogros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bun = new Bundle();
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2).navigate(R.id.action_examenPlayGameFragment_to_logrosFragment, bun);
            }
        });



        // Created before startExam runs at the end of this method, because startExam reads it
        // through findNextLevel and unlockNextLevel.
        dbProgress = new GameDatabase(getContext());

        sonidosAplausos.clear();
        sonidosAplausos.add(R.raw.applause);
        sonidosAplausos.add(R.raw.bravo);
        sonidosAplausos.add(R.raw.yes);
        sonidosAplausos.add(R.raw.yeah);


        LinearLayout containerResultado = (LinearLayout) root.findViewById(R.id.container_resultado);
        TextView lblResultado = (TextView) root.findViewById(R.id.resultado);
        TextView lblEstado = (TextView) root.findViewById(R.id.estado);
        TextView lblPuntaje = (TextView) root.findViewById(R.id.puntaje);
        TextView lblDesbloqueo = (TextView) root.findViewById(R.id.desbloqueo);
        textoNroPregunta = (TextView) root.findViewById(R.id.nropregunta);

        AppConfig.currentScreen = "juego_examen";


        // Any exception while setting the title, such as a null level or action bar, is printed
        // and ignored, so the screen still loads.
        Level thisLevel = LevelManager.findLevel(nivelActual);
        try {
            androidx.appcompat.app.AppCompatActivity act = (androidx.appcompat.app.AppCompatActivity) getActivity();
            act.getSupportActionBar().setTitle(thisLevel.title);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Assigned before startExam, which writes the first question into it.
        textoPregunta = (TextView) root.findViewById(R.id.pregunta);

        Button btnProximoLevel = (Button) root.findViewById(R.id.btnProximoLevel);


        textoRespuesta = (TextView) root.findViewById(R.id.texto_usuario);


        // Each digit key appends its digit to the typed answer. The shown code sets no length
        // limit.
        LinearLayout btn0 = (LinearLayout) root.findViewById(R.id.com0);
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "0");
            }
        });

        LinearLayout btn1 = (LinearLayout) root.findViewById(R.id.com1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "1");
            }
        });

        LinearLayout btn2 = (LinearLayout) root.findViewById(R.id.com2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "2");
            }
        });

        LinearLayout btn3 = (LinearLayout) root.findViewById(R.id.com3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "3");
            }
        });

        LinearLayout btn4 = (LinearLayout) root.findViewById(R.id.com4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "4");
            }
        });

        LinearLayout btn5 = (LinearLayout) root.findViewById(R.id.com5);
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "5");
            }
        });

        LinearLayout btn6 = (LinearLayout) root.findViewById(R.id.com6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "6");
            }
        });

        LinearLayout btn7 = (LinearLayout) root.findViewById(R.id.com7);
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "7");
            }
        });

        LinearLayout btn8 = (LinearLayout) root.findViewById(R.id.com8);
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "8");
            }
        });

        LinearLayout btn9 = (LinearLayout) root.findViewById(R.id.com9);
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textoRespuesta.setText(textoRespuesta.getText() + "9");
            }
        });

        LinearLayout btnBorrar = (LinearLayout) root.findViewById(R.id.comdelete);
        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the last typed character and does nothing when the answer is empty.
                if (textoRespuesta.getText().length() > 0) {
                    textoRespuesta.setText(textoRespuesta.getText().subSequence(0, textoRespuesta.getText().length() - 1));
                }
            }
        });

        LinearLayout btnEnter = (LinearLayout) root.findViewById(R.id.comenter2);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter submits whatever has been typed, including an empty answer.
                verificarRespuesta();
            }
        });

        // Runs last, after every view, the database and the inflater are in place.
        startExam();

        return root;
    }

    /**
     * Returns true when any pending question has the same text or the same operands swapped; for
     * example, "4 x 3" matches a pending "3 x 4". It compares only against aResponder, not against
     * questions still being collected in loadQuestions. A pending text without " x " leaves
     * pregSpan with one element, so pregSpan[1] throws.
     */
    public boolean hasQuestion(String question) {
        int j = 0;
        for (int i = 0; i < aResponder.size(); i++) {

            String[] pregSpan = aResponder.get(i).text.split(" x ");
            if (aResponder.get(i).text.toString().equals(question) ||
                    question.equals(pregSpan[1] + " x " + pregSpan[0])) {
                j = 1;
            }
        }

        if (j == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Reads the raw resource "nivel_<level>_<sublevel>" (for example, level 3 sublevel 2 reads
     * nivel_3_2) and parses its "preguntas" array. Each entry has an "id", a "p" text and "r"
     * answers. Eligible questions are shuffled, and at most maxQuestions of them are appended to
     * aResponder.
     */
    public void loadQuestions(int level, int sublevel, int maxQuestions) {
        // Get data from JSON file

        int resId = 0;

        // getIdentifier returns 0 when no raw resource has that name. openRawResource(0) then
        // throws Resources.NotFoundException, which is not caught here.
        resId = getContext().getResources().getIdentifier("nivel_" + level + "_" + sublevel, "raw", getContext().getPackageName());
        System.out.println("SUBNIVEL: nivel_" + level + "_" + sublevel);
        String data = StreamUtils.readStream(getActivity().getBaseContext().getResources().openRawResource(resId));
        JSONObject reader = null;
        try {
            reader = new JSONObject(data);
            JSONArray questions = reader.getJSONArray("preguntas");


            ArrayList<Question2> availablePregs = new ArrayList<Question2>();

            for (int i = 0; i < questions.length(); i++) {

                JSONObject current = (JSONObject) questions.get(i);
                int id = current.getInt("id");
                String pregunta = current.getString("p").trim();
                JSONArray answersJson = current.getJSONArray("r");
                ArrayList<String> possibles = new ArrayList<String>();
                String respuesta = "";
                for (int j = 0; j < answersJson.length(); j++) {

                    String answer = answersJson.get(j).toString();
                    // The first listed answer is recorded as the correct one before the choices
                    // are shuffled.
                    if (j == 0) {
                        respuesta = answer;
                    }
                    possibles.add(answer);

                }
                long seed = System.nanoTime();
                Collections.shuffle(possibles, new Random(seed));

//aquí se está validando si la pregunta ya existe en las preguntas cargadas
                if (pregunta.indexOf("x ?") == -1 && pregunta.indexOf("? x") == -1 && !hasQuestion(pregunta)) {


                    System.out.println("PREGUNTA CARGADA: " + pregunta);
                    // Only texts without an "x ?" or "? x" form and not already pending reach this
                    // add. Repeats within the same file are not checked, because hasQuestion
                    // searches only aResponder.
                    availablePregs.add(new Question2(id, pregunta, possibles, respuesta, 0, duracionRespuesta));

                }
            }

            long seed = System.nanoTime();
            Collections.shuffle(availablePregs, new Random(seed));

            // Math.min keeps small files in range; for example, 3 eligible questions with a limit
            // of 10 adds 3. A JSONException anywhere in the file skips the whole file, because
            // nothing is added until after the loop.
            aResponder.addAll(availablePregs.subList(0, Math.min(maxQuestions, availablePregs.size())));

        } catch (JSONException e) {
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnExamenAttachListener) {
            OnExamenAttachListener listener = (OnExamenAttachListener) context;
        }
    }

    public void prepareQuestionView() {

    }

    public interface OnExamenAttachListener {

    }
}
