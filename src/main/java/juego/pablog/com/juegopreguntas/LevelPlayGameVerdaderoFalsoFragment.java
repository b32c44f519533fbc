/*
 * Runs a ten-statement true/false quiz level. startLevel loads the question JSON for the chosen
 * level and sublevel, shuffles it and trims it to ten, and builds a shuffled sequence of five true
 * and five false outcomes. showNextQuestion takes the head of the question list, fills its
 * placeholder with either the correct answer or a wrong one, as the next outcome says, and starts
 * a ticking countdown. answerQuestion scores the tap or timeout, moves the head to the answered
 * list and schedules the next statement 501 ms later. When the list empties, or checkErrorLimit
 * finds the limit exceeded, showResults swaps the game panel for the result panel, sometimes after
 * an interstitial ad; much of this state lives in static fields shared across instances.
 */
package juego.pablog.com.juegopreguntas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most views and counters are static, so a new instance of this fragment overwrites whatever a
 * previous instance left in them.
 */
public class LevelPlayGameVerdaderoFalsoFragment extends Fragment
{
    /**
     * Shows the current statement; adjustTextSizes picks its size from its length.
     */
    public static TextView questionView;
    /**
     * Running count of right answers; it sits inside answerLayout3 rather than being a tap target.
     */
    public static TextView correctCountView;
    /**
     * Running count of wrong answers, inside answerLayout4.
     */
    public static TextView wrongCountView;
    public static TextView errorsView;
    public static LinearLayout gameContainer;
    public static LinearLayout resultContainer;
    /**
     * Ten outcomes, five true and five false, shuffled in startLevel; showNextQuestion removes the
     * head for each statement, so a full round of ten questions uses each outcome exactly once.
     */
    private ArrayList<Boolean> answerSequence=new ArrayList<>();

    public static LinearLayout answerLayout3;
    public static LinearLayout answerLayout4;
    public static LinearLayout answerLayout1;
    public static LinearLayout answerLayout2;

    /**
     * A value of 0 turns the check in checkErrorLimit off; startLevel resets it to 0.
     */
    public static int errorLimit;
    /**
     * Counts every miss in the round, timeouts included; startLevel zeroes it and a rewarded video
     * takes one back.
     */
    public static int errorCount;
    /**
     * Cleared when the error limit is exceeded; answerQuestion then returns at once, and the
     * countdown's tick and finish callbacks do nothing.
     */
    public static boolean gameRunning=true;
    /**
     * checkErrorLimit sets it when the limit is exceeded; showResults then replaces it with
     * wrongCount > correctCount.
     */
    public static boolean levelFailed;
    /**
     * Rebuilt by startCountdown for every statement and cancelled on each answer, in startLevel,
     * in showResults and in onDestroyView.
     */
    public static CountDownTimer questionTimer;
    /**
     * Read from the "id" argument; outside 1..10 it becomes 1 in startLevel, except that 5 and 10
     * select the mixed review levels.
     */
    public static int levelId;
    /**
     * Read from the "subnivel" argument; startLevel forces values outside 1..3 to 1 on every level
     * except 5 and 10.
     */
    public static int subLevelId;
    /**
     * Pending questions; index 0 is always the one on screen, and answerQuestion moves it to
     * answeredQuestions, which updateScoreView sums.
     */
    private ArrayList<Question2> questions = new ArrayList<Question2>();
    private ArrayList<Question2> answeredQuestions = new ArrayList<Question2>();
    private TextView levelTitleView;
    private TextView subLevelTitleView;
    public static GameDatabase gameDatabase;
    public static int wrongStreak;
    public static int questionTimeLimit;
    /**
     * Refreshed on every countdown tick from the seconds left, and copied into the points of the
     * question being answered.
     */
    public static int timeBonus;
    /**
     * Stops more than one interstitial from showing per round; startLevel resets it.
     */
    public boolean adShown=false;
    public static TextView scoreView;
    public static TextView questionNumberView;
    public static LinearLayout nextLevelButton;
    /**
     * Result of the dry run of tryUnlockLevel made at the start of each round.
     */
    public static boolean levelUnlocked;
    public static LinearLayout gameArea;
    public static LinearLayout shareLayout;
    private TextView correctResultView;
    private TextView incorrectResultView;
    private LinearLayout nextLevelButton2;
    public static Button achievementsButton;

    /**
     * The ten progress circles form the countdown bar: each statement refills them all, and the
     * countdown empties them from circle 10 down to circle 1.
     */
    private LinearLayout progressCircle1;
    private LinearLayout progressCircle2;
    private LinearLayout progressCircle3;
    private LinearLayout progressCircle4;
    private LinearLayout progressCircle5;
    private LinearLayout progressCircle6;
    private LinearLayout progressCircle7;
    private LinearLayout progressCircle8;
    private LinearLayout progressCircle9;
    private LinearLayout progressCircle10;

    /**
     * Polls twice a second for five seconds for a loaded interstitial; it cancels itself once the
     * ad shows, and startLevel cancels it too.
     */
    public static CountDownTimer adTimer;
    public static String bannerTag;
    /**
     * The banner view currently in use; showResults detaches it and loadNativeBanner replaces it
     * with a fresh one.
     */
    public static LinearLayout adBanner;
    private static View rootView;

    private LinearLayout bannerContainer;

    /**
     * Whether the statement on screen is true; set by showNextQuestion and read by answerQuestion
     * and by the countdown's timeout.
     */
    public  boolean statementIsTrue=false;
    /**
     * Per-round tallies, zeroed in onCreateView and restartLevel; showResults compares them to
     * decide pass or fail.
     */
    public  int correctCount =0;
    public  int wrongCount =0;


    /**
     * onCreateView fills this with four sounds; playPraiseSound picks one at random.
     */
    public static ArrayList<Integer> praiseSoundIds =new ArrayList<Integer>();
    /**
     * Set once the player accepts the rewarded video, so the offer in answerQuestion is not made
     * again by this instance.
     */
    private boolean videoWatched;
    /**
     * Counts of statements built true and false in this round; startLevel zeroes them.
     */
    private int trueQuestionCount;
    private int falseQuestionCount;
    private SoundPlayer soundPlayer;
    /**
     * Ticks since the current countdown started; startCountdown resets it, and the tick number
     * chooses which circle to empty.
     */
    private long elapsedTicks=0;
    private int timerStep;

    /**
     * Briefly dims and restores the game area between statements.
     */
    private void flashGameArea()
    {
        // First part: fade from 0 to 0.7 alpha over 200 ms. The second part starts at 190 ms and
        // runs from 1.0 down to 0.7 for 200 ms, so the two overlap by 10 ms.
        Animation animation1 = new AlphaAnimation(0.0f, 0.7f);
        animation1.setInterpolator(new DecelerateInterpolator());
        animation1.setDuration(200);

        Animation animation2 = new AlphaAnimation(1.0f, 0.7f);
        animation2.setInterpolator(new AccelerateInterpolator());
        animation2.setStartOffset(190);
        animation2.setDuration(200);

        // With false, each child keeps its own interpolator instead of sharing the set's.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(animation1);
        animation.addAnimation(animation2);
        gameArea.setAnimation(animation);
    }

    /**
     * Sets the question and counter text sizes from the screen width in pixels and the length of
     * each text.
     */
    private void adjustTextSizes()
    {
        System.out.println("CHARS: "+questionView.getText());
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;

        // Widths above 360 px get the larger sizes, except exactly 1080 px, which gets the smaller
        // set like narrow screens. For example, "2 + 2 = 4" (9 characters) is drawn at 40 dip on a
        // 720 px screen but at 35 dip on a 1080 px one; texts of 4 characters or fewer get the
        // larger size in each set.
        if(deviceWidth>360&&deviceWidth!=1080) {
            if (questionView.getText().length() > 4) {
                questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
            } else {
                questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 66f);
            }
            if (correctCountView.getText().length() > 4) {
                correctCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            } else {
                correctCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
            }
            if (wrongCountView.getText().length() > 4) {
                wrongCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            } else {
                wrongCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
            }
        }else {
            if (questionView.getText().length() > 4) {
                questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35f);
            } else {
                questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
            }
            if (correctCountView.getText().length() > 4) {
                correctCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            } else {
                correctCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
            }
            if (wrongCountView.getText().length() > 4) {
                wrongCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            } else {
                wrongCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // A countdown left running would answer for a screen that is gone.
        if(questionTimer!=null) {
            questionTimer.cancel();
        }
    }

    public void updateAnswerLayout()
    {
    }

    /**
     * Runs after the rewarded video starts. It keeps polling as long as
     * MainActivity.videoRewardState stays 0 and ends once that value is 1 or 2.
     */
    public void resumeAfterAd()
    {
        // A 1000 ms timer with a 1000 ms interval, used only for its onFinish as a one-second
        // delay.
        new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Polls once a second for the rewarded video outcome. State 0 re-arms this timer.
                // State 1 takes back one error and one wrong streak and, in GameMode.NORMAL,
                // restarts the countdown for the question now at the head of the list. State 2
                // runs the normal error check.
                if (MainActivity.videoRewardState == 0) {
                    resumeAfterAd();
                }
                if (MainActivity.videoRewardState==1){
                    // The reward path changes only the counters; it neither calls checkErrorLimit
                    // nor refreshes errorsView.
                    errorCount--;
                    wrongStreak--;
                    // After the last statement there is no question left to time.
                    if(AppConfig.roundCount==GameMode.NORMAL && questions.size()>0) {
                        if (questionTimer != null) { questionTimer.cancel(); }
                        startCountdown(questions.get(0).timeLimit);
                        startTimer();
                    }
                }
                if (MainActivity.videoRewardState==2){
                    checkErrorLimit();
                }

            }
        }.start();

    }

    /**
     * Acts only when errorLimit is above 0 and errorCount is strictly greater than it: with a
     * limit of 3, the fourth miss ends the game. The game then stops at once; after one second a
     * loss interstitial is tried for five seconds, and showResults runs 1001 ms after that,
     * whether or not the ad appeared.
     */
    public void checkErrorLimit()
    {
        if(errorLimit>0) {
            if (errorCount > errorLimit) {
                gameRunning = false;
                levelFailed=true;
                System.out.println("ERRORES AC 2: "+errorLimit+" - "+errorCount);
                new CountDownTimer(1000,1000) {
                    @Override
                    public void onTick(long millisTilEnd) {

                    }
                    @Override
                    public void onFinish() {
                        // levelFailed was set just above, so this branch runs only if startLevel
                        // or showResults clears it during the one-second wait.
                        if(!levelFailed) {
                            adTimer = new CountDownTimer(5000, 500) {
                                @Override
                                public void onTick(long l) {
                                    if (MainActivity.interstitialAd.isLoaded()) {
                                        if (!adShown) {
                                            long ln=new Date().getTime();
                                            // This path also requires at least 60000 ms since
                                            // AppConfig.lastAdTime, which every interstitial
                                            // shown from this class updates.
                                            if(ln-AppConfig.lastAdTime>60000) {
                                                adShown = true;
                                                adTimer.cancel();
                                                MainActivity.interstitialAd.show();
                                                AppConfig.lastAdTime=new Date().getTime();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            }.start();
                            // The results follow 1001 ms later in any case; a slow ad does not
                            // hold them back.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("ERRORES AC 10: "+errorLimit+" - "+errorCount);
                                    showResults();
                                }
                            }, 1001);
                        }else{
                            System.out.println("ERRORES AC 11: "+errorLimit+" - "+errorCount);
                            // This timer is not cancelled when the ad shows; adShown keeps its
                            // later ticks from showing the ad again.
                            new CountDownTimer(5000,500){
                                @Override
                                public void onTick(long l) {
                                    if(MainActivity.lossInterstitialAd.isLoaded()) {
                                        if (!adShown) {
                                            // The failure path shows lossInterstitialAd without
                                            // the 60000 ms gap and still records the time in
                                            // AppConfig.lastAdTime.
                                            MainActivity.lossInterstitialAd.show();
                                            AppConfig.lastAdTime = new Date().getTime();
                                            adShown = true;
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            }.start();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("ERRORES AC 10: "+errorLimit+" - "+errorCount);
                                    showResults();
                                }
                            }, 1001);
                        }
                    }
                }.start();
            }
        }
        // Runs whether or not the limit was exceeded, so the score always reflects the latest
        // error count.
        updateScoreView();
    }

    /**
     * Refills all ten circles; the countdown then empties them one per tick.
     */
    public void resetProgressCircles()
    {
        progressCircle1.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle2.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle3.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle4.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle5.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle6.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle7.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle8.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle9.setBackgroundResource(R.drawable.shape_box_fill_progress);
        progressCircle10.setBackgroundResource(R.drawable.shape_box_fill_progress);

    }

    /**
     * Sums the points of the answered questions with status 1 (right), adds the unused error
     * allowance only when that sum is positive, and multiplies by levelId. Example: right answers
     * worth 25 and 15, with errorLimit 5 and errorCount 2, give 40 + 3 = 43, shown as 129 on level
     * 3. Math.max keeps an overshoot of errors from lowering the score.
     */
    public void updateScoreView()
    {
        int score = 0;

        for(int i=0;i< answeredQuestions.size();i++){
            if(answeredQuestions.get(i).status==1){
                score+= answeredQuestions.get(i).points;
            }
        }
        if(score>0) {
            score+=Math.max(0, errorLimit-errorCount);
        }
        scoreView.setText(getString(R.string.puntos) + " " + (score * levelId));

    }

    /**
     * Starts the timer that startCountdown just built, so startCountdown must be called first, or
     * a stale or null questionTimer is used.
     */
    public void startTimer()
    {
        questionTimer.start();
    }

    /**
     * Clearing the tap targets during the 501 ms gap stops a second tap from answering the next
     * question, which is already at the head of the list.
     */
    public void disableAnswerClicks() {
        answerLayout1.setOnClickListener(null);
        answerLayout2.setOnClickListener(null);
        answerLayout3.setOnClickListener(null);
        answerLayout4.setOnClickListener(null);
    }

    /**
     * Ends the round: hides the banner, stops the countdown, swaps the game panel for the result
     * panel, shows the tallies, wires the result buttons and plays a win or lose sound.
     */
    public void showResults()
    {
        AppConfig.inGame=false;
        // Taking the banner out of its parent removes it from the result screen; the retry handler
        // later adds a freshly inflated one.
        if(adBanner!=null) {
            if (adBanner.getParent() != null) {
                ((ViewGroup) adBanner.getParent()).removeView(adBanner);
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        System.out.println("ERRORES AC 4: "+errorLimit+" - "+errorCount);

        if(questionTimer!=null) {
            questionTimer.cancel();
        }

        if(AppConfig.roundCount==GameMode.NORMAL){

        }else if(AppConfig.roundCount==GameMode.RELAXED){

        }else if(AppConfig.roundCount==GameMode.LEARNING){

        }
        gameContainer.setVisibility(View.GONE);

        resultContainer.setVisibility(View.VISIBLE);

        // A tie counts as passed: 5 right and 5 wrong leave levelFailed false.
        levelFailed = wrongCount>correctCount;

        System.out.println("MOSTRANDO RESULTADO");

        if(levelFailed){
            nextLevelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    restartLevel();

                }
            });
        }

        correctResultView.setText(correctCount+"");
        incorrectResultView.setText(wrongCount+"");
        shareLayout.setVisibility(View.GONE);

        // This listener is set in every case, so both a pass and a fail replay the same level with
        // a new banner.
        nextLevelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // loadNativeBanner replaces the static adBanner with a view that has no parent,
                // which is why it can be added to bannerContainer on the next line.
                loadNativeBanner(getContext());

                bannerContainer.addView(adBanner);
                restartLevel();

            }
        });

        nextLevelButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The mode selection screen receives id 0 and subnivel 0.
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putInt("subnivel", 0);

                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2)
                        .navigate(R.id.action_levelPlayGameVerdaderoFalsoFragment_to_seleccionModoFragment, bundle);

            }
        });

        if (AppConfig.soundEnabled) {
            // Uses the same rule as levelFailed, so a tie plays the win sound.
            if(wrongCount>correctCount){
                new SoundPlayer().play(getContext(),R.raw.loose);
            }else{
                new SoundPlayer().play(getContext(),R.raw.win);
            }
        }

    }

    /**
     * Resets the round and shows the first statement; onCreateView and restartLevel call it after
     * every view it touches has been found.
     */
    public void startLevel()
    {
        // Cancels an interstitial poll left over from the previous round so it cannot show during
        // the new one.
        if(adTimer!=null){ adTimer.cancel(); }

        // five true and five false statements, in random order
        this.answerSequence.clear();
        this.answerSequence.add(true);
        this.answerSequence.add(true);
        this.answerSequence.add(true);
        this.answerSequence.add(true);
        this.answerSequence.add(true);
        this.answerSequence.add(false);
        this.answerSequence.add(false);
        this.answerSequence.add(false);
        this.answerSequence.add(false);
        this.answerSequence.add(false);

        long seed = System.nanoTime();
        Collections.shuffle(this.answerSequence, new Random(seed));


        adShown=false;
        trueQuestionCount=0;
        falseQuestionCount=0;
        resetProgressCircles();
        ScoreRecord record = getNextLevel();
        // A dry run only, made to record whether the next stage is unlocked.
        levelUnlocked=tryUnlockLevel(true);
        if(levelUnlocked) {
            System.out.println("INFO NIVEL EXISTE:");
        }

        levelFailed=false;

        wrongStreak=0;
        // This must be set before loadQuestions, which passes questionTimeLimit into every
        // Question2 it builds.
        questionTimeLimit= AppConfig.questionLimit;
        questions.clear();
        answeredQuestions.clear();
        if(questionTimer!=null) {
            questionTimer.cancel();
        }
        errorCount=0;
        errorLimit=0;
        gameRunning=true;
        boolean shuffle=false;
        // Levels 5 and 10 are review levels. Level 5 pools sublevel 3 of levels 1 to 4; level 10
        // pools sublevel 3 of levels 1 to 4 and 6 to 8. The pool is always shuffled. subLevelId is
        // not clamped here, so the title lookup below relies on the value passed in.
        if(levelId == 5||levelId == 10) {

            if(levelId == 5) {
                loadQuestions(1,3);
                loadQuestions(2,3);
                loadQuestions(3,3);
                loadQuestions(4,3);
            }else if(levelId == 10) {
                loadQuestions(1,3);
                loadQuestions(2,3);
                loadQuestions(3,3);
                loadQuestions(4,3);
                loadQuestions(6,3);
                loadQuestions(7,3);
                loadQuestions(8,3);
            }
            shuffle=true;
        }else {
            // An id of 0, which is also what a missing argument reads as, or any value outside
            // 1..10 becomes level 1.
            if (levelId < 1 || levelId > 10) {
                levelId = 1;
            }
            if (subLevelId < 1 || subLevelId > 3) {
                subLevelId = 1;
            }
            loadQuestions(levelId, subLevelId);
            shuffle=true;
            // Sublevel 1 keeps the file order, so its first ten questions appear in the order the
            // file lists them.
            if(subLevelId==1){
                shuffle=false;
            }
        }

        if(shuffle) {
            long seedLong = System.nanoTime();
            Collections.shuffle(questions, new Random(seedLong));
        }
        // Keeps the first ten. The "n / 10" counter assumes ten, so with only 8 questions the
        // first one shows as "3 / 10".
        if(questions.size()>10){
            ArrayList<Question2> questions2=new ArrayList<Question2>();
            for(int i=0;i<10;i++){
                questions2.add(questions.get(i));
            }
            questions=questions2;
        }

        // Titles are indexed by levelId-1 and subLevelId-1; onCreateView loads
        // AppConfig.categories if it is empty.
        levelTitleView.setText(AppConfig.categories.get(levelId-1).title);
        subLevelTitleView.setText(AppConfig.categories.get(levelId-1).subLevels.get(subLevelId-1).title);

        // answerLayout1 answers 0 (true) and answerLayout2 answers 1 (false); each listener
        // removes itself first, so a double tap counts only once.
        answerLayout1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answerLayout1.setOnClickListener(null);

                answerQuestion(0);
            }
        });
        answerLayout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                answerLayout2.setOnClickListener(null);

                answerQuestion(1);
            }
        });

        updateAnswerLayout();
        adjustTextSizes();

        showNextQuestion();
    }

    /**
     * Picks a uniformly random entry: indexA is 0 and indexB is size-1, so nextInt(size) gives
     * 0..3 for four sounds. The draw happens even with sound off, and an empty list would make
     * nextInt(0) throw, so onCreateView fills the list first.
     */
    public void playPraiseSound()
    {

        int indexA=0;
        int indexB= praiseSoundIds.size()-(indexA+1);
        Random ran = new Random();
        int lucky = ran.nextInt(indexB + indexA + 1) + indexA;
        if (AppConfig.soundEnabled) {
            new SoundPlayer().play(getContext(), praiseSoundIds.get(lucky));
        }

    }

    /**
     * Refreshes the score, then either presents the head question or, when none are left, ends the
     * round.
     */
    public void showNextQuestion()
    {
        // Skips the flash before the first answer of a round.
        if(correctCount+ wrongCount>0){
            flashGameArea();
        }
        updateScoreView();
        if(this.questions.size()>0)
        {
            if(AppConfig.soundEnabled) {
                new SoundPlayer().play(getContext(), R.raw.pagina);
            }

            resetProgressCircles();

            updateAnswerLayout();

            // With 10 questions pending the label reads "1 / 10"; after three answers 7 remain,
            // giving "4 / 10".
            questionNumberView.setText(getString(R.string.pregunta) +" "+ ((10 - this.questions.size()) + 1)+" / 10");

            long seedLong = System.nanoTime();
            ArrayList<String> answerArray = questions.get(0).answers;
            // Shuffles the question's own list in place, so the new order stays with the question.
            Collections.shuffle(answerArray,new Random(seedLong));
            // Consumes one outcome per statement; since the question list is trimmed to ten, the
            // ten outcomes are never exhausted.
            boolean mustResult = this.answerSequence.get(0);
            this.answerSequence.remove(0);

            System.out.println("MUST RESULT => " + (mustResult ? " VERDADERO " : " FALSO "));

            // For a false statement, draws an index from 0..2 (nextInt(3)) and redraws while that
            // answer equals correctAnswer. The list therefore needs at least three entries, with
            // at least one of the first three different from the correct one: fewer throw on get,
            // and three equal answers loop forever.
            if(!mustResult){
                // pick one of the first three answers that is not the correct one
                int indexA=0;
                int indexB= 3-(indexA+1);
                Random ran = new Random();
                int lucky = ran.nextInt(indexB + indexA + 1) + indexA;

                while(answerArray.get(indexA+lucky).equals(this.questions.get(0).correctAnswer)){
                    lucky = ran.nextInt(indexB + indexA + 1) + indexA;
                }
                System.out.println("PREGUNTA ACTUAL: "+questions.get(0).text);
                // "? x ?" is tried first, then "?" (String.replace swaps every occurrence); with
                // no mark, " = answer" is appended, so "2 + 2" with answer "4" becomes "2 + 2 =
                // 4".
                if(questions.get(0).text.indexOf("? x ?")>-1){
                    // Overwrites the stored text, so the placeholder is gone from this Question2;
                    // startLevel reloads fresh objects from JSON each round.
                    questions.get(0).text = questions.get(0).text.replace("? x ?", answerArray.get(indexA+lucky));
                }else if(questions.get(0).text.indexOf("?")>-1){
                    questions.get(0).text = questions.get(0).text.replace("?", answerArray.get(indexA+lucky));
                }else{
                    questions.get(0).text = questions.get(0).text+" = "+answerArray.get(indexA+lucky);
                }
                statementIsTrue=false;
                falseQuestionCount++;
            }else{
                System.out.println("PREGUNTA ACTUAL: "+questions.get(0).text);
                if(questions.get(0).text.indexOf("? x ?")>-1){
                    questions.get(0).text = questions.get(0).text.replace("? x ?", this.questions.get(0).correctAnswer);
                }else if(questions.get(0).text.indexOf("?")>-1){
                    questions.get(0).text = questions.get(0).text.replace("?", this.questions.get(0).correctAnswer);
                }else{
                    questions.get(0).text = questions.get(0).text+" = "+this.questions.get(0).correctAnswer;
                }
                statementIsTrue=true;
                trueQuestionCount++;
            }

                // The tag carries the question id alongside the shown text.
                questionView.setText(this.questions.get(0).text);
                questionView.setTag(questions.get(0).id);



            // The limit comes from questionTimeLimit at load time. At 0 no countdown runs and
            // timeBonus keeps whatever value it last had.
            if (questions.get(0).timeLimit>0)
            {
                startCountdown(questions.get(0).timeLimit);
                startTimer();
            }

            // Fresh listeners each statement, because both the tapped listener and
            // disableAnswerClicks removed the earlier ones.
            answerLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answerLayout1.setOnClickListener(null);

                    answerQuestion(0);
                }
            });
            answerLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answerLayout2.setOnClickListener(null);

                    answerQuestion(1);
                }
            });
            adjustTextSizes();
        }
        else
        {

            // Only a round with strictly more right than wrong answers tries an interstitial,
            // polling for five seconds, with results 1001 ms later. Unlike the pass path in
            // checkErrorLimit, this one does not ask for 60000 ms since AppConfig.lastAdTime. Ties
            // and losses show the results at once.
            if(this.wrongCount<this.correctCount) {

                adTimer=new CountDownTimer(5000,500){
                    @Override
                    public void onTick(long l) {
                        if(MainActivity.interstitialAd.isLoaded()) {
                            if (!adShown) {
                                adShown = true;
                                adTimer.cancel();
                                MainActivity.interstitialAd.show();
                                AppConfig.lastAdTime=new Date().getTime();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("ERRORES AC 12: "+errorLimit+" - "+errorCount);
                        showResults();
                    }
                }, 1001);
            }else{
                System.out.println("ERRORES AC 5: "+errorLimit+" - "+errorCount);
                showResults();
            }

        }
    }


    /**
     * Looks up the stored record of the stage after the current one in the current mode: the next
     * sublevel, or sublevel 1 of the next level after sublevel 3. For level 4, sublevel 3 the call
     * is findRecord(1, 5, mode). Level 10, sublevel 3 has no next stage and returns null, as does
     * a stage with no record.
     */
    public ScoreRecord getNextLevel()
    {
        ScoreRecord record = null;

        System.out.println("NIVEL ACTUAL: "+levelId+" - "+subLevelId);

        if(subLevelId < 3){
            record= gameDatabase.findRecord(subLevelId+1, levelId, AppConfig.roundCount);
            System.out.println("NIVEL SIGUIENTE: "+levelId+" - "+(subLevelId+1));
        }else if(levelId < 10){
            record = gameDatabase.findRecord(1, levelId+1, AppConfig.roundCount);
            System.out.println("NIVEL SIGUIENTE: "+(levelId+1)+" - 1");
        }


        return record;
    }

    /**
     * Clears the tallies and their views, hides the achievements button and the result panel, then
     * starts a new round. videoWatched is not reset, so a used video offer stays used.
     */
    public void restartLevel()
    {
        MainActivity.refreshScreen();
        wrongCount=0;
        correctCount=0;
        wrongCountView.setText("0");
        correctCountView.setText("0");
        achievementsButton.setVisibility(View.GONE);

        resultContainer.setVisibility(View.GONE);
        gameContainer.setVisibility(View.VISIBLE);

        startLevel();
    }

    /**
     * Inflates a new banner with no parent, stores it in the static adBanner and starts its ad
     * request; the caller must add it to a container for it to show.
     */
    public static void loadNativeBanner(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adBanner = (LinearLayout )inflater.inflate(R.layout.banner_native_juego, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,5,0,20);
        AdView adView = (AdView)adBanner.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }


    }

    /**
     * Entry point for taps and timeouts; val 0 answers true and val 1 answers false.
     */
    public void answerQuestion(int val)
    {
        // Once the game has stopped, taps and timeouts are ignored and nothing is counted.
        if(!this.gameRunning){
            return;
        }

        // Achievement counters rise for every accepted answer, right or wrong.
        Achievements.incrementAnswerCount(getContext(),levelId);
        Achievements.incrementTotalAnswers();

        // The head of the list is always the statement on screen; both branches remove it.
        Question2 question = questions.get(0);


        // val 0 comes from answerLayout1 and means "true"; val 1 comes from answerLayout2 and
        // means "false". The tap is right when it matches statementIsTrue, which showNextQuestion
        // set when it built the statement.
        if((val==0&&statementIsTrue)||(val==1&&!statementIsTrue)){

            if(questionTimer!=null) {
                questionTimer.cancel();
            }

            correctCount++;
            correctCountView.setText(correctCount+"");
            question.status=1;
            playPraiseSound();
            // timeBonus holds the value from the last tick. With 4200 ms left, 4200/1000 gives 4,
            // so the answer is worth 20 points.
            question.points=timeBonus;
            this.answeredQuestions.add(question);
            questions.remove(0);
            disableAnswerClicks();
            // The 501 ms delay lets the count update and the sound start before the next statement
            // replaces this one.
            new Handler().postDelayed(new Runnable(){

                @Override
                public void run() {
                    showNextQuestion();
                }

            }, 501);

            Achievements.incrementStreak(getContext());
            Achievements.incrementStreakFor(levelId);
            System.out.println("LOGRO SUPP ANTES:"+Achievements.readCounter("logros_ac_"+levelId));

        }else{

            if(questionTimer!=null) {
                questionTimer.cancel();
            }
            wrongCount++;
            wrongCountView.setText(wrongCount+"");
            Achievements.resetStreak();

            // Status 2 marks a miss; updateScoreView adds only status 1 points, so the timeBonus
            // stored below does not count toward the score.
            question.status=2;
            wrongStreak++;
            if (AppConfig.soundEnabled) {
                new SoundPlayer().play(getContext(),R.raw.ohno);
            }

            // errorsView is updated only when a limit is set.
            errorCount++;
            if(errorLimit>0) {
                errorsView.setText("Errores " + errorCount + " de " + errorLimit);
            }


            question.points=timeBonus;
            this.answeredQuestions.add(question);
            questions.remove(0);
            disableAnswerClicks();
            new Handler().postDelayed(new Runnable(){

                @Override
                public void run() {
                    showNextQuestion();
                }


            }, 501);
            // The video offer appears only at exactly the tenth error and never in GameMode.LEARNING.
            // videoWatched is only ever set in this class, never cleared, so it is offered at most
            // once per instance. Declining falls through to checkErrorLimit.
            if(errorCount==10 && MainActivity.rewardedVideoAd.isLoaded()&&!videoWatched&&(AppConfig.roundCount!=GameMode.LEARNING)){
                // errorCount starts at 0 each round and there are at most ten statements, so the
                // offer can appear only when every statement in the round was missed.
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setNegativeButton(getString(R.string.no_ver_video), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        checkErrorLimit();

                    }
                });
                ad.setPositiveButton(getString(R.string.ver_video_x_vida), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Set before the video plays, so even an abandoned video uses up the
                        // offer.
                        videoWatched=true;
                        MainActivity.videoRewardState=0;
                        MainActivity.rewardedVideoAd.show();
                        // Polling for the reward outcome begins right after the video is asked to
                        // show.
                        resumeAfterAd();
                    }
                });
                ad.setMessage(getString(R.string.ver_video));
                ad.setTitle(getString(R.string.app_name));
                ad.show();
            }else{
                checkErrorLimit();
            }


        }

        System.out.println("ERRORES AC: "+errorLimit+" - "+errorCount);
    }

    /**
     * Builds, but does not start, a 6600 ms countdown that ticks every 600 ms, with a new
     * SoundPlayer and elapsedTicks reset to 0. Each tick plays the tick sound, empties one circle
     * and updates timeBonus; finishing submits a wrong answer.
     */
    public void startCountdown(int val) {
        this.elapsedTicks=0;
        this.soundPlayer =new SoundPlayer();
        questionTimer = new CountDownTimer(6600,600) {
            @Override
            public void onTick(long millisTilEnd) {
                // The count rises even while the game is stopped, but nothing else happens on
                // those ticks.
                elapsedTicks++;
                if (gameRunning) {

                    System.out.println("SEGUNDOS: " + Math.ceil(millisTilEnd / 1000));


                    // Tick n empties circle 11-n, so the bar drains from circle 10 toward circle
                    // 1; any tick after the tenth matches no branch and only updates timeBonus.
                    if(elapsedTicks==1){
                        timerStep=1;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle10.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==2){
                        timerStep=2;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle9.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==3){
                        timerStep=3;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle8.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==4){
                        timerStep=4;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle7.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==5){
                        timerStep=5;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle6.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==6){
                        timerStep=6;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle5.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==7){
                        timerStep=7;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle4.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==8){
                        timerStep=8;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle3.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==9){
                        timerStep=9;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle2.setBackgroundResource(R.drawable.shape_box_empty_progress);}
                    if(elapsedTicks==10){
                        timerStep=10;
                        if (AppConfig.soundEnabled)
                        { soundPlayer.play(getContext(),R.raw.time);
                        }
                        progressCircle1.setBackgroundResource(R.drawable.shape_box_empty_progress);}

                    // Whole seconds left times 5: at about 6600 ms the bonus is 30, and at 3000 ms
                    // it is 15.
                    timeBonus=Math.round(millisTilEnd/1000)*5;
                }
            }

            @Override
            public void onFinish() {
                if (gameRunning) {
                    // A timeout submits the opposite of statementIsTrue, which is the wrong button.
                    // Running out of time therefore always counts as a miss, with the same points
                    // and error handling as a wrong tap.
                    answerQuestion(statementIsTrue?1:0);
                }
            }
        };
    }

    /**
     * Returns true only when the next stage has no stored record yet and LevelManager reports it
     * unlocked. It returns false for level 10, sublevel 3, and whenever a record already exists.
     */
    public boolean tryUnlockLevel(boolean dry)
    {


        // The last sublevel of the last level has no next stage.
        if(levelId==10 && subLevelId == 3){
            return false;
        }


        boolean canUnlock = false;
        ScoreRecord record = getNextLevel();
        if(record==null){

            int scoreGroup=AppConfig.roundCount;
            int levelGroup=0;
            int subLevelGroup=0;

            // Works out the next stage the same way getNextLevel does: level 2, sublevel 3 gives
            // level 3, sublevel 1.
            if(subLevelId < 3){
                scoreGroup= AppConfig.roundCount;
                levelGroup= levelId;
                subLevelGroup= subLevelId +1;
            }else if(levelId < 10){
                scoreGroup= AppConfig.roundCount;
                levelGroup= levelId + 1;
                subLevelGroup= 1;
            }
            int score = gameDatabase.categoryPoints(scoreGroup,levelGroup);
            System.out.println("NIVEL "+levelGroup+" SUBNIVEL "+subLevelGroup+" SCORE "+score);


            Level level = LevelManager.findLevel(levelGroup);

            // Moving into a new level asks isLevelUnlocked; moving to a later sublevel in the same
            // level asks isSubLevelUnlocked.
            if(levelGroup>levelId) {
                canUnlock = LevelManager.isLevelUnlocked(levelGroup,getContext()) ;
                System.out.println("PNIVEL1:" + levelGroup + " - " + subLevelGroup + " - DESBLO:" + (canUnlock ? "si" : "no") + " ANTES:" + (dry ? "no" : "si"));
            }else {
                canUnlock = LevelManager.isSubLevelUnlocked(subLevelGroup,levelGroup,getContext()) ;
                System.out.println("PNIVEL2:" + levelGroup + " - " + subLevelGroup + " - DESBLO:" + (canUnlock ? "si" : "no") + " ANTES:" + (dry ? "no" : "si"));
            }
        }else{
            canUnlock=false;
            System.out.println("NIVEL YA DESBLOQUEADO "+record.categoryId+" SUBNIVEL "+record.gameId+" SCORE "+record.points);
        }
        return canUnlock;
    }

    /**
     * Marks the game as active in AppConfig, inflates the layout, binds views, creates the first
     * banner, colours the action bar by mode, loads levels if needed, wires the sound and
     * achievements buttons, reads the level arguments and then starts the round.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The fragment must be created with arguments: a missing bundle fails at bundle.getInt
        // below, while missing keys read as 0, which startLevel turns into level 1.
        Bundle bundle=this.getArguments();

        AppConfig.inGame=true;
        AppConfig.gameType="verfal";
        AppConfig.modeKey="playvf_levels";
        MainActivity.refreshScreen();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.layout_level_playgame_verfal, container, false);
        NativeContentAdView adView = (NativeContentAdView) rootView.findViewById(R.id.banner_salida_nca);

        bannerContainer=(LinearLayout)rootView.findViewById(R.id.bannerContainer);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        correctCount =0;
        wrongCount =0;
        progressCircle1 = (LinearLayout) rootView.findViewById(R.id.circ1);
        progressCircle2 = (LinearLayout) rootView.findViewById(R.id.circ2);
        progressCircle3 = (LinearLayout) rootView.findViewById(R.id.circ3);
        progressCircle4 = (LinearLayout) rootView.findViewById(R.id.circ4);
        progressCircle5 = (LinearLayout) rootView.findViewById(R.id.circ5);
        progressCircle6 = (LinearLayout) rootView.findViewById(R.id.circ6);
        progressCircle7 = (LinearLayout) rootView.findViewById(R.id.circ7);
        progressCircle8 = (LinearLayout) rootView.findViewById(R.id.circ8);
        progressCircle9 = (LinearLayout) rootView.findViewById(R.id.circ9);
        progressCircle10 = (LinearLayout) rootView.findViewById(R.id.circ10);
        // Because bannerTag is set to "" right before the test, the banner branch always runs.
        bannerTag="";
        if(bannerTag.equals("")){
            // The container supplies only the layout parameters here; attaching happens through
            // addView on the next line.
            adBanner = (LinearLayout )inflater.inflate(R.layout.banner_native_juego, container, false);
            bannerContainer.addView(adBanner);
            AdView adView6 = (AdView)adBanner.findViewById(R.id.adView);
            AdRequest adRequest6 = new AdRequest.Builder().build();
            adView6.loadAd(adRequest6);
        }

        // NORMAL and any mode other than RELAXED or LEARNING keep the first colour.
        String color = "#f43e31";

        if(AppConfig.roundCount==GameMode.RELAXED) {
            color = "#ff0d8c";
        }else if(AppConfig.roundCount==GameMode.LEARNING) {
            color = "#6ad107";
        }
        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

        // Pushes "playvf" only when it is not already on top, so recreating the view does not
        // stack duplicate entries.
        if(AppConfig.screenHistory.size()==0||!AppConfig.screenHistory.get(AppConfig.screenHistory.size()-1).equals("playvf")){
            AppConfig.screenHistory.add("playvf");
        }



        // Categories must be loaded before startLevel reads titles from them.
        if(AppConfig.categories.size()==0) {
            new LevelManager(getActivity()).loadLevels();
        }

        levelTitleView=(TextView)rootView.findViewById(R.id.nivelinfo);
        subLevelTitleView=(TextView)rootView.findViewById(R.id.nivelinfo2);

        ImageView soundButton = (ImageView)rootView.findViewById(R.id.sonido);
        if (AppConfig.soundEnabled)
        {
            soundButton.setImageResource(R.drawable.soundon2);
        }
        else
        {
            soundButton.setImageResource(R.drawable.soundoff2);
        }

        soundButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // AppConfig.soundEnabled is the flag every sound in this class checks. It is saved
                // as "sound": 1 for on, 2 for off.
                if (AppConfig.soundEnabled)
                {

                    AppConfig.soundEnabled = false;
                    soundButton.setImageResource(R.drawable.soundoff2);
                    SharedPreferences.Editor prefEditor = AppConfig.preferences.edit();

                    prefEditor.putInt("sound", 2);
                    prefEditor.commit();
                    prefEditor.apply();

                }
                else
                {
                    AppConfig.soundEnabled = true;
                    soundButton.setImageResource(R.drawable.soundon2);
                    SharedPreferences.Editor prefEditor = AppConfig.preferences.edit();

                    prefEditor.putInt("sound", 1);
                    prefEditor.commit();
                    prefEditor.apply();
                }

            }
        });

        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "bornaddict.ttf");

        gameArea = (LinearLayout)rootView.findViewById(R.id.containerjuego);
        gameContainer = (LinearLayout) rootView.findViewById(R.id.container_general);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.share);

        // Layouts 3 and 4 hold the right and wrong tallies; layouts 1 and 2 are the true and false
        // tap targets.
        answerLayout4 = (LinearLayout) rootView.findViewById(R.id.layout_respuesta4);
        wrongCountView = (TextView) rootView.findViewById(R.id.respuesta4);
        wrongCountView.setText("0");

        answerLayout3 = (LinearLayout) rootView.findViewById(R.id.layout_respuesta3);
        correctCountView = (TextView) rootView.findViewById(R.id.respuesta3);
        correctCountView.setText("0");

        answerLayout2 = (LinearLayout) rootView.findViewById(R.id.layout_respuesta2);
        answerLayout1 = (LinearLayout) rootView.findViewById(R.id.layout_respuesta1);

        achievementsButton = (Button) rootView.findViewById(R.id.btnLogrosRestantes);

        achievementsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putInt("subnivel", 0);

                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2)
                        .navigate(R.id.action_levelPlayGameVerdaderoFalsoFragment_to_logrosFragment, bundle);

            }
        });

        TextView share_text = (TextView) rootView.findViewById(R.id.txtShare);
        String[] frasesAliento = getContext().getResources().getStringArray(R.array.frases_aliento);
        String[] frasesAduladoras = getContext().getResources().getStringArray(R.array.frases_aduladoras);
        // gameDatabase has to exist before startLevel, because tryUnlockLevel and getNextLevel
        // query it.
        gameDatabase = new GameDatabase(getContext());

        // The list is static, so clearing it first keeps a recreated view from adding the same
        // four sounds twice.
        praiseSoundIds.clear();
        praiseSoundIds.add(R.raw.applause);
        praiseSoundIds.add(R.raw.bravo);
        praiseSoundIds.add(R.raw.yes);
        praiseSoundIds.add(R.raw.yeah);

        resultContainer = (LinearLayout)rootView.findViewById(R.id.container_resultado);
        TextView resultLogo = (TextView) rootView.findViewById((R.id.resultado));
        errorsView = (TextView) rootView.findViewById(R.id.estado);
        scoreView = (TextView) rootView.findViewById(R.id.puntaje);
        TextView levelUnlock = (TextView) rootView.findViewById((R.id.desbloqueo));
        questionNumberView = (TextView) rootView.findViewById(R.id.nropregunta);

        levelId = bundle.getInt("id");
        subLevelId = bundle.getInt("subnivel");


        AppConfig.currentScreen = "juego";
        AppConfig.currentLevel =levelId;
        AppConfig.currentSubLevel =subLevelId;


        // Looks the level up by the raw argument, before startLevel clamps it. If the lookup or
        // title setting throws, the catch leaves the action bar title unchanged.
        Level level = LevelManager.findLevel(levelId);

        try
        {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(level.title);
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }


        questionView = (TextView) rootView.findViewById(R.id.pregunta);

        // answeredQuestions is still empty here, so the label starts at a score of 0.
        updateScoreView();

        nextLevelButton =(LinearLayout) rootView.findViewById(R.id.btnProximoLevel);
        nextLevelButton2 =(LinearLayout) rootView.findViewById(R.id.btnProximoLevel2);

        correctResultView=(TextView)rootView.findViewById(R.id.res_correctas);
        incorrectResultView=(TextView)rootView.findViewById(R.id.res_incorrectas);
        TextView nextLevelText = rootView.findViewById(R.id.txtProximoNivel);



        // startLevel reads the views found above and gameDatabase, so this call must stay last.
        startLevel();

        return rootView;
    }

    /**
     * Reads the raw resource named "nivel_<level>_<subLevel>", for example nivel_4_3, and appends
     * one Question2 per entry of its "preguntas" array, using fields id, p and r. The current
     * questionTimeLimit and 0 points go into each one. getIdentifier returns 0 for an unknown
     * name, and openRawResource then throws. A JSON error ends parsing quietly, keeping the
     * questions already appended.
     */
    public void loadQuestions(int level,int subLevel)
    {
        int file_id=getContext().getResources().getIdentifier("nivel_" + level + "_" + subLevel, "raw", getContext().getPackageName());
        final String json = StreamUtils.readStream(getActivity().getBaseContext().getResources().openRawResource(file_id));
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("preguntas");
            for(int i=0;i<array.length();i++){
                JSONObject question = (JSONObject)array.get(i);
                int id=question.getInt("id");
                String text=question.getString("p");
                JSONArray results = question.getJSONArray("r");
                ArrayList<String> answers=new ArrayList<String>();
                // the first answer in the file is the correct one
                String positiveText = "";
                for(int j=0;j<results.length();j++){
                    String item = results.get(j).toString();
                    if (j == 0){
                        positiveText = item;
                    }
                    answers.add(item);
                }
                long seed = System.nanoTime();
                Collections.shuffle(answers, new Random(seed));
                Question2 q=new Question2(id,text,answers,positiveText,0,questionTimeLimit);
                questions.add(q);
            }
        } catch (JSONException e) {}



    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof LevelPlayGameVerdaderoFalsoFragment.OnLevelAttachListener)
        {
            LevelPlayGameVerdaderoFalsoFragment.OnLevelAttachListener a = (LevelPlayGameVerdaderoFalsoFragment.OnLevelAttachListener) context;
        }
    }


    /**
     * Declares no methods; onAttach only checks whether the host context implements it.
     */
    public interface OnLevelAttachListener
    {


    }
}
