/*
 * Runs a two-player quiz duel on one screen. Each player has their own question text, four answer
 * buttons, score, exit button and rematch button, and all of these views and the game state are
 * held in static fields. onCreateView binds the views and fills the shared question list from
 * seven raw JSON resources, then calls restartDuel, which shuffles the list and shows the first
 * question. Every tap goes through onAnswer, which briefly locks that player and colours the
 * button. A correct tap adds a point, closes answering for both players and calls showNextQuestion
 * one second later. Once maxQuestions questions have been shown, showNextQuestion compares the
 * scores and replaces both duel layouts with result layouts.
 */
package juego.pablog.com.juegopreguntas;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.Navigation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuelosFragment extends Fragment {

    /**
     * Points for each player. They are static, so they outlive a single view, and restartDuel sets
     * both to zero at the start of every duel.
     */
    public static int scorePlayer1;
    public static int scorePlayer2;
    public static TextView scoreTextPlayer1;
    public static TextView scoreTextPlayer2;

    public static TextView questionTextPlayer1;
    public static TextView questionTextPlayer2;

    public static Button player1Answer1;
    public static Button player1Answer2;
    public static Button player1Answer3;
    public static Button player1Answer4;

    public static Button player2Answer1;
    public static Button player2Answer2;
    public static Button player2Answer3;
    public static Button player2Answer4;

    /**
     * Question pool shared by every duel. loadQuestions appends to it and restartDuel reorders it,
     * and only the first maxQuestions entries after the shuffle are played.
     */
    public static ArrayList<Question2> questions = new ArrayList<>();
    /**
     * One-based count of questions shown so far, so the question on screen is at questionIndex -
     * 1. It is 0 only between restartDuel and its first showNextQuestion call.
     */
    public static int questionIndex;
    /**
     * Number of rounds in a duel. The pool must hold at least this many questions for the get
     * calls in showNextQuestion to succeed.
     */
    public static int maxQuestions = 10;

    /**
     * Shared gate for both players. It closes as soon as either player answers correctly and when
     * the duel ends, and showNextQuestion reopens it.
     */
    public static boolean acceptingAnswers;
    /**
     * Per-player locks. Each accepted tap sets one, and it is cleared by the delayed runnable in
     * lockPlayer1/lockPlayer2 or by showNextQuestion.
     */
    public static boolean lockedPlayer1 = false;
    public static boolean lockedPlayer2 = false;

    public static Button exitButtonPlayer1;
    public static Button exitButtonPlayer2;

    public static Button rematchButtonPlayer1;
    public static Button rematchButtonPlayer2;

    public static LinearLayout duelLayoutPlayer1;
    public static LinearLayout duelLayoutPlayer2;

    public static LinearLayout resultLayoutPlayer1;
    public static LinearLayout resultLayoutPlayer2;

    public static TextView resultTextPlayer1;
    public static TextView resultTextPlayer2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Global screen state that other screens read. inGame is reset to false only when the duel
        // reaches its result in showNextQuestion.
        AppConfig.currentScreen = "duelos";
        AppConfig.inGame = true;

        // Pushes "duelos" only when it is not already on top of the history, so re-creating this
        // view does not stack duplicate entries.
        if(AppConfig.screenHistory.size() == 0 || !AppConfig.screenHistory.get(AppConfig.screenHistory.size()-1).equals("duelos")) {
            AppConfig.screenHistory.add("duelos");
        }

        View root = inflater.inflate(R.layout.layout_fragment_duelo, container, false);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"bornaddict.ttf");

        //borrar la barra del titulo
        try {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks duel mode in the shared config.
        AppConfig.modeKey = "duelos";

        // Each answer button sends the player number and its one-based position to onAnswer, and
        // onAnswer reads answers.get(position - 1). Button N therefore always shows and judges the
        // same list slot.
        player1Answer1 = root.findViewById(R.id.respuesta1_jugador1);
        player1Answer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(1,1);
            }
        });
        player1Answer2 = root.findViewById(R.id.respuesta2_jugador1);
        player1Answer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(1,2);
            }
        });
        player1Answer3 = root.findViewById(R.id.respuesta3_jugador1);
        player1Answer3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(1,3);
            }
        });
        player1Answer4 = root.findViewById(R.id.respuesta4_jugador1);
        player1Answer4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(1,4);
            }
        });

        // Player two's buttons mirror player one's, using the same positions against the same
        // shuffled answer list, so both players see identical layouts.
        player2Answer1 = root.findViewById(R.id.respuesta1_jugador2);
        player2Answer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(2,1);
            }
        });
        player2Answer2 = root.findViewById(R.id.respuesta2_jugador2);
        player2Answer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(2,2);
            }
        });
        player2Answer3 = root.findViewById(R.id.respuesta3_jugador2);
        player2Answer3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(2,3);
            }
        });
        player2Answer4 = root.findViewById(R.id.respuesta4_jugador2);
        player2Answer4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAnswer(2,4);
            }
        });

        scoreTextPlayer1 = root.findViewById(R.id.txtAciertosJugador1);
        scoreTextPlayer2 = root.findViewById(R.id.txtAciertosJugador2);
        questionTextPlayer1 = root.findViewById(R.id.pregunta_jugador1);
        questionTextPlayer2 = root.findViewById(R.id.pregunta_jugador2);

        // Both exit buttons navigate to the splash screen with nivel and subnivel both set to 0,
        // so either player can end the duel for both.
        exitButtonPlayer1 = root.findViewById(R.id.boton_salir_jugador1);
        exitButtonPlayer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("nivel", 0);
                bundle.putInt("subnivel", 0);

                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2).navigate(R.id.action_duelosFragment_to_splashFragment,bundle);

            }
        });

        exitButtonPlayer2 = root.findViewById(R.id.boton_salir_jugador2);
        exitButtonPlayer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("nivel", 0);
                bundle.putInt("subnivel", 0);

                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2).navigate(R.id.action_duelosFragment_to_splashFragment,bundle);

            }
        });

        // Both rematch buttons call restartDuel, which reuses the loaded pool without reading the
        // resources again.
        rematchButtonPlayer1 = root.findViewById(R.id.boton_revancha_jugador1);
        rematchButtonPlayer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartDuel();
            }
        });

        rematchButtonPlayer2 = root.findViewById(R.id.boton_revancha_jugador2);
        rematchButtonPlayer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartDuel();
            }
        });

        // Each player has a duel layout and a result layout. Only one of each pair is visible at a
        // time, switched by restartDuel and by the final branch of showNextQuestion.
        duelLayoutPlayer1 = root.findViewById(R.id.duelo_jugador1);
        duelLayoutPlayer2 = root.findViewById(R.id.duelo_jugador2);
        resultLayoutPlayer1 = root.findViewById(R.id.resultado_jugador1);
        resultLayoutPlayer2 = root.findViewById(R.id.resultado_jugador2);
        resultTextPlayer1 = root.findViewById(R.id.resultado_texto_jugador1);
        resultTextPlayer2 = root.findViewById(R.id.resultado_texto_jugador2);

        //carga de preguntas
        questions.clear();
        // The pool is static, so it is cleared just before loading; otherwise each new view would
        // append the same questions again. Sublevel 3 of levels 1, 2, 3, 4, 6, 7 and 8 is loaded.
        loadQuestions(1,3);
        loadQuestions(2,3);
        loadQuestions(3,3);
        loadQuestions(4,3);
        loadQuestions(6,3);
        loadQuestions(7,3);
        loadQuestions(8,3);

        // Must run last, because showNextQuestion reads the bound views and the filled pool.
        restartDuel();

        return root;
    }

    /**
     * Appends the questions from one raw resource to the pool. It builds the resource name from
     * the two numbers, reads the whole file as text, and turns each entry of its "preguntas" array
     * into a Question2 with its answers shuffled.
     */
    public void loadQuestions(int level, int sublevelNumber) {

        // The resource is looked up by name, so level 4 with sublevel 3 resolves to nivel_4_3.
        // getIdentifier returns 0 for a name that does not exist, and openRawResource throws
        // Resources.NotFoundException for that id.
        int resId = getContext().getResources().getIdentifier("nivel_" + level + "_" + sublevelNumber, "raw", getContext().getPackageName());
        InputStream inputStream = getActivity().getBaseContext().getResources().openRawResource(resId);
        String result = StreamUtils.readStream(inputStream);

        //INICIA LA CARGA DE PREGUNTAS
        JSONObject reader = null;
        // A JSONException ends parsing of this file. Questions already added from it stay in the
        // pool, and later files still load.
        try {
            reader = new JSONObject(result);
            JSONArray json = reader.getJSONArray("preguntas");



            // Each entry supplies an int "id", the question text "p" and an answer array "r".
            for (int counter = 0; counter < json.length(); counter++) {
                JSONObject content = (JSONObject) json.get(counter);
                int id = content.getInt("id");
                String question = content.getString("p");

                JSONArray jsonAns = content.getJSONArray("r");

                ArrayList<String> answers = new ArrayList<>();

                // The first element of "r" is the correct answer. It is saved as a string before
                // the shuffle moves it, and onAnswer later judges a tap by comparing strings, so
                // any answer with the same text also counts as correct.
                String correctAnswer = "";
                for (int c2 = 0; c2 < jsonAns.length(); c2++) {

                    String answer = jsonAns.get(c2).toString();
                    if (c2 == 0) {
                        correctAnswer = answer;
                    }
                    answers.add(answer);
                }
                // Shuffles the answers with a time-based seed so the correct one is not always on
                // the first button. For example, "r" = [A, B, C, D] can become [C, A, D, B], with
                // correctAnswer still A.
                long seed = System.nanoTime();
                Collections.shuffle(answers, new Random(seed));
                Question2 q = new Question2(id, question, answers, correctAnswer, 0, 0);
                questions.add(q);
            }
        } catch (JSONException e) {
        }

    }


    public DuelosFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String m1 = getArguments().getString("param1");
            String m2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //la barra del titulo vuelve para las demas pantallas
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DuelosFragment.DuelosListener) {
            DuelosFragment.DuelosListener listener = (DuelosFragment.DuelosListener) context;
        }
    }

    /**
     * Shrinks player one's score text from 1.5x to normal size on both axes. Each animation lasts
     * 1500 ms and repeats twice, so it runs three times, about 4.5 s in total. The X and Y
     * animators start one after the other with equal timing, so they stay in step.
     */
    public void pulseScorePlayer1(){
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scoreTextPlayer1, "scaleX", 1.50f, 1.0f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scoreTextPlayer1, "scaleY", 1.50f, 1.0f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(2);

        scaleX.start();
        scaleY.start();
    }

    /**
     * Same pulse for player two's score text.
     */
    public void pulseScorePlayer2(){
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scoreTextPlayer2, "scaleX", 1.50f, 1.0f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scoreTextPlayer2, "scaleY", 1.50f, 1.0f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(2);

        scaleX.start();
        scaleY.start();
    }

    /**
     * Ignores further taps from player one for about two seconds after any accepted tap. The
     * current questionIndex is captured so the delayed unlock applies only if the same question is
     * still on screen. Without that check, a timer from an earlier question could lift a lock set
     * on a later one before its two seconds are up.
     */
    public void lockPlayer1(){
        lockedPlayer1 = true;
        final int lockedQuestion = questionIndex;
        new android.os.Handler().postDelayed(
            new Runnable() {
                public void run() {
                    if (questionIndex == lockedQuestion) lockedPlayer1 = false;
                }
            }, 2001);
    }

    /**
     * Player two's version of lockPlayer1, with the same two-second delay and the same check that
     * the question has not changed.
     */
    public void lockPlayer2(){
        lockedPlayer2 = true;
        final int lockedQuestion = questionIndex;
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (questionIndex == lockedQuestion) lockedPlayer2 = false;
                    }
                }, 2001);
    }

    /**
     * Starts a duel. It zeroes both scores and the index, shows the duel layouts, and shuffles the
     * whole pool so each duel plays a different first maxQuestions questions. It then calls
     * showNextQuestion to display the first one.
     */
    public void restartDuel(){
        scorePlayer1 = 0;
        scorePlayer2 = 0;
        questionIndex = 0;
        acceptingAnswers = true;

        duelLayoutPlayer1.setVisibility(View.VISIBLE);
        duelLayoutPlayer2.setVisibility(View.VISIBLE);
        resultLayoutPlayer1.setVisibility(View.GONE);
        resultLayoutPlayer2.setVisibility(View.GONE);

        long seed = System.nanoTime();
        Collections.shuffle(questions, new Random(seed));

        showNextQuestion();
    }

    /**
     * Reopens answering, clears both locks and resets all eight buttons to white. It then either
     * shows the next question or, after the last round, shows the result.
     */
    public void showNextQuestion(){
        //rehabilita las respuestas, para ser contestadas

        acceptingAnswers = true;
        lockedPlayer1 = false;
        lockedPlayer2 = false;

        //reinicia los botones a color blanco

        player1Answer1.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player1Answer2.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player1Answer3.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player1Answer4.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player2Answer1.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player2Answer2.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player2Answer3.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        player2Answer4.setBackgroundResource(R.drawable.shape_background_layout_blanco);

        //variable de control de navegacion de preguntas
        if(questionIndex < maxQuestions) {

            questionIndex++;
            questionTextPlayer1.setText(questions.get((questionIndex - 1)).text);
            questionTextPlayer2.setText(questions.get((questionIndex - 1)).text);
            scoreTextPlayer1.setText(scorePlayer1 + "");
            scoreTextPlayer2.setText(scorePlayer2 + "");
            // Every question must have at least four answers. Slots past the fourth are never
            // shown, and both players get the same order.
            player1Answer1.setText(questions.get((questionIndex - 1)).answers.get(0).toString());
            player1Answer2.setText(questions.get((questionIndex - 1)).answers.get(1).toString());
            player1Answer3.setText(questions.get((questionIndex - 1)).answers.get(2).toString());
            player1Answer4.setText(questions.get((questionIndex - 1)).answers.get(3).toString());
            player2Answer1.setText(questions.get((questionIndex - 1)).answers.get(0).toString());
            player2Answer2.setText(questions.get((questionIndex - 1)).answers.get(1).toString());
            player2Answer3.setText(questions.get((questionIndex - 1)).answers.get(2).toString());
            player2Answer4.setText(questions.get((questionIndex - 1)).answers.get(3).toString());
        }else
        {
            // End of the duel. Answering stays closed until restartDuel reopens it.
            AppConfig.inGame = false;

            acceptingAnswers = false;

            // The higher score wins. The winner's panel is green with black text and the loser's
            // is red with white text, and a tie shows the tie message on white for both.
            if(scorePlayer1 > scorePlayer2)
            {
                resultTextPlayer1.setText(getString(R.string.ganaste));
                resultTextPlayer2.setText(getString(R.string.perdiste));

                resultTextPlayer1.setTextColor(Color.rgb(0,0,0));
                resultTextPlayer2.setTextColor(Color.rgb(255,255,255));

                resultLayoutPlayer1.setBackgroundResource(R.drawable.shape_background_layout_verdend);
                resultLayoutPlayer2.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            else if(scorePlayer1 == scorePlayer2)
            {
                resultTextPlayer1.setText(getString(R.string.empate));
                resultTextPlayer2.setText(getString(R.string.empate));

                resultTextPlayer1.setTextColor(Color.rgb(0,0,0));
                resultTextPlayer2.setTextColor(Color.rgb(0,0,0));

                resultLayoutPlayer1.setBackgroundResource(R.drawable.shape_background_layout_blanco);
                resultLayoutPlayer2.setBackgroundResource(R.drawable.shape_background_layout_blanco);
            }
            else
            {
                resultTextPlayer2.setText(getString(R.string.ganaste));
                resultTextPlayer1.setText(getString(R.string.perdiste));

                resultTextPlayer2.setTextColor(Color.rgb(0,0,0));
                resultTextPlayer1.setTextColor(Color.rgb(255,255,255));

                resultLayoutPlayer2.setBackgroundResource(R.drawable.shape_background_layout_verdend);
                resultLayoutPlayer1.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }

            // Hides both question areas and shows both result panels, whose rematch and exit
            // buttons stay usable.
            duelLayoutPlayer1.setVisibility(View.GONE);
            duelLayoutPlayer2.setVisibility(View.GONE);
            resultLayoutPlayer1.setVisibility(View.VISIBLE);
            resultLayoutPlayer2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Handles one tap. The shared gate is checked first, then that player's lock. The lock is
     * applied before the answer is judged, so a wrong tap still blocks that player for about two
     * seconds while the other player can keep answering.
     */
    public void onAnswer(int playerNum, int ansNum){
        if(!acceptingAnswers) return;
        if(playerNum == 1 && lockedPlayer1) return;
        if(playerNum == 2 && lockedPlayer2) return;

        if(playerNum == 1){
            lockPlayer1();
        }
        else{
            lockPlayer2();
        }

        //Obtengo la pregunta
        Question2 q = questions.get(questionIndex -1);

        boolean correctAns = false;
        // Compares the text in the tapped slot with the correct answer saved at load time. The
        // answer's position is not used, because the shuffle changed it.
        if(q.answers.get(ansNum-1).toString().equals(q.correctAnswer))
            correctAns = true;

        System.out.println("RESP: "+ playerNum + ":" + ansNum);

        // A correct tap turns that button green, adds a point to that player's score and pulses
        // it, then moves on.
        if(correctAns) {
            if (playerNum == 1 && ansNum == 1) {
                player1Answer1.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 1 && ansNum == 2) {
                player1Answer2.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 1 && ansNum == 3) {
                player1Answer3.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 1 && ansNum == 4) {
                player1Answer4.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 2 && ansNum == 1) {
                player2Answer1.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 2 && ansNum == 2) {
                player2Answer2.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 2 && ansNum == 3) {
                player2Answer3.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }
            if (playerNum == 2 && ansNum == 4) {
                player2Answer4.setBackgroundResource(R.drawable.shape_background_layout_verdend);
            }

            if(playerNum == 1) {
                scorePlayer1++;
                scoreTextPlayer1.setText(scorePlayer1 + "");
                pulseScorePlayer1();
            }
            else {
                scorePlayer2++;
                scoreTextPlayer2.setText(scorePlayer2 + "");
                pulseScorePlayer2();
            }

            // Closes answering for both players, so the other player cannot also score on this
            // question during the one-second pause.
            acceptingAnswers = false;

            // Acts as a one-second delay, since the single tick does nothing. onFinish shows the
            // next question, and showNextQuestion clears the colours and reopens answering.
            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    showNextQuestion();
                }
            }.start();

        }
        else{
            // A wrong tap only turns that button red, with no penalty. Answering stays open, so
            // the same question continues until someone answers correctly, and the red stays until
            // showNextQuestion resets the buttons.
            if (playerNum == 1 && ansNum == 1) {
                player1Answer1.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 1 && ansNum == 2) {
                player1Answer2.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 1 && ansNum == 3) {
                player1Answer3.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 1 && ansNum == 4) {
                player1Answer4.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 2 && ansNum == 1) {
                player2Answer1.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 2 && ansNum == 2) {
                player2Answer2.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 2 && ansNum == 3) {
                player2Answer3.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
            if (playerNum == 2 && ansNum == 4) {
                player2Answer4.setBackgroundResource(R.drawable.shape_background_layout_rojond);
            }
        }
    }

    public interface DuelosListener {

    }
}
