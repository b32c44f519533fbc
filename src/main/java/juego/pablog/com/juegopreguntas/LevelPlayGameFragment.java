/*
 * Runs one quiz round of at most ten questions, each shown with four answers. onCreateView binds
 * the layout's views to static fields, then startLevel loads questions from raw JSON resources,
 * shuffles them and shows the first one. Each tap goes through onAnswerSelected, which either
 * scores the question and moves on through nextQuestion after one second, or counts an error, dims
 * a heart and may offer a rewarded video that refills the lives. In NORMAL mode startCountdown
 * runs a clock for each question; the whole seconds left become the points, and when the clock
 * runs out the round ends or the video is offered. When the questions run out or the player loses,
 * showResults saves the score through GameDatabase, works out which stage opens next and wires the
 * buttons that lead through goToResults to the next screen. Round state lives in static fields and
 * in AppConfig, which all these methods and their timer callbacks share, and startLevel resets it
 * before each round.
 */
package juego.pablog.com.juegopreguntas;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelPlayGameFragment extends Fragment {
    /**
     * Questions still to play. The entry at index 0 is the one on screen: a correct answer removes
     * it, so the list shrinks toward empty, and nextQuestion treats an empty list as the end of
     * the round.
     */
    private ArrayList<Question2> questions = new ArrayList<>();
    /**
     * Receives each question that was answered correctly, at the moment it leaves questions.
     * updateScore and showResults total the points of the entries whose status is 1.
     */
    private ArrayList<Question2> answeredQuestions = new ArrayList<>();
    /**
     * The view fields are static, so every instance of this fragment and every timer callback
     * shares them. onCreateView rebinds them on each inflate, so they point at the views of the
     * layout inflated most recently.
     */
    public static TextView scoreText;
    public static TextView resultText;
    public static TextView questionCounterText;
    public static LinearLayout nextButtonContainer;
    public static TextView nextButtonText;
    private ImageView nextImage;
    public static ProgressBar progressBar;
    /**
     * progressColorDrawable is layer 2 of the progress bar's LayerDrawable. The countdown tints
     * that layer with a color filter as time runs out.
     */
    private LayerDrawable progressDrawable;
    private Drawable progressColorDrawable;
    public static LinearLayout livesContainer;
    public static ImageView life1Image;
    public static ImageView life2Image;
    public static ImageView life3Image;
    public static String[] encouragementPhrases;
    public static String[] flatteryPhrases;
    public static GameDatabase scoreStore;
    public static ArrayList<Integer> soundIds = new ArrayList<>();
    /**
     * Set by startLevel from unlockNextLevel(true) before play starts. When it is true,
     * showResults skips its unlock logic and only wires the plain continue button.
     */
    public static boolean levelAlreadyUnlocked;
    public static LinearLayout resultContainer;
    public static TextView headlineText;
    public static TextView statusText;
    /**
     * Seconds allowed per question, copied into each Question2 as loadQuestions builds it. It is
     * AppConfig.questionLimit in NORMAL mode and 0 in the other modes, and 0 means no per-question
     * clock.
     */
    public static int questionTimeLimit;
    public static LinearLayout shareContainer;
    /**
     * The level of the stage that unlockNextLevel computed as next. showResults compares it with
     * levelNumber to choose between the message that names a new table and the message for a new
     * sublevel.
     */
    public static int unlockedLevel;
    /**
     * Set when the player accepts the rewarded video. startLevel does not reset it, so each
     * instance of the fragment offers the video at most once, retries included.
     */
    private boolean videoWatched;
    /**
     * Seconds for a clock over the whole round; startLevel resets it to 0. startCountdown also
     * divides by it, guarded by Math.max(1, ...) so a value of zero cannot divide by zero.
     */
    public static int timeLimit;
    /**
     * 3 in NORMAL and RELAXED, 0 in the other modes. With 0, checkGameOver never ends the round
     * for errors and onAnswerSelected does not update the error status text.
     */
    public static int maxErrors;
    public static Button remainingAchievementsButton;
    /**
     * Keeps each ad poller from showing more than one interstitial per round. startLevel clears it
     * for the next round.
     */
    public boolean adShown = false;
    public static LinearLayout bannerView;
    public static String bannerAdUnit;
    /**
     * Whole seconds left on the question clock, written on each tick of startCountdown.
     * onAnswerSelected reads it as the points for a correct answer in NORMAL mode.
     */
    public static int secondsLeft;
    /**
     * gameOver makes showResults build the losing screen with a retry button. timerRunning set to
     * false freezes the clock ticks and makes onAnswerSelected ignore taps.
     */
    public static boolean gameOver;
    /**
     * Counts wrong taps only. errorCount below also drives the hearts and the loss, and a timeout
     * can force it to maxErrors + 1.
     */
    public static int wrongAnswerCount;
    public static LinearLayout gameContainer;
    public static boolean timerRunning = true;
    /**
     * Levels run from 1 to 10 and sublevels from 1 to 3; level 10 sublevel 3 is the last stage.
     * Levels 5 and 10 draw their questions from several other levels.
     */
    public static int levelNumber;
    public static int subLevelNumber;
    public static TextView questionText;
    public static TextView answer1Text;
    public static TextView answer2Text;
    public static TextView answer3Text;
    public static TextView answer4Text;
    public static LinearLayout answer1Layout;
    public static LinearLayout answer2Layout;
    public static LinearLayout answer3Layout;
    public static LinearLayout answer4Layout;
    public static int errorCount;
    private TextView sectionTitleText;
    private TextView subSectionTitleText;

    /**
     * Holds the current question clock or round clock. The code cancels it before building a new
     * one, so two clocks never feed the same progress bar.
     */
    public static CountDownTimer countdownTimer;
    /**
     * The interstitial poller of the round that is ending. startLevel cancels it so that a poll
     * left pending from a previous round cannot show an ad during the new one.
     */
    public static CountDownTimer adTimer;

    /**
     * Picks text sizes from the screen width and the text length: a question of 5 or more
     * characters gets 35 on a screen 360 pixels wide or less and 40 on a wider one, while a
     * shorter question gets 45 or 66. The answers follow the same rule with 20/25 and 30/45.
     */
    private void updateTextSizes(){


        System.out.println("CHARS: " + questionText.getText());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // widthPixels counts physical pixels, so the 360 threshold compares pixels, not
        // density-independent units.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        if (width<=360){
            if (questionText.getText().length()>4){
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            }else{
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            }
            if (answer1Text.getText().length()>4){
                answer1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }else{
                answer1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            }
            if (answer2Text.getText().length()>4){
                answer2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }else{
                answer2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            }
            if (answer3Text.getText().length()>4){
                answer3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }else{
                answer3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            }
            if (answer4Text.getText().length()>4){
                answer4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }else{
                answer4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            }
        }else{
            if (questionText.getText().length()>4){
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            }else{
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 66);
            }
            if (answer1Text.getText().length()>4){
                answer1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            }else{
                answer1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            }
            if (answer2Text.getText().length()>4){
                answer2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            }else{
                answer2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            }
            if (answer3Text.getText().length()>4){
                answer3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            }else{
                answer3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            }
            if (answer4Text.getText().length()>4){
                answer4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            }else{
                answer4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            }
        }
    }

    /**
     * Undoes the red or green highlight and the white text that the last answer left, putting back
     * the white background and the dark text on all four answers.
     */
    public void resetAnswerColors(){
        answer1Layout.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        answer2Layout.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        answer3Layout.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        answer4Layout.setBackgroundResource(R.drawable.shape_background_layout_blanco);
        answer1Text.setTextColor(Color.parseColor("#34495e"));
        answer2Text.setTextColor(Color.parseColor("#34495e"));
        answer3Text.setTextColor(Color.parseColor("#34495e"));
        answer4Text.setTextColor(Color.parseColor("#34495e"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Grades the tapped answer at answerIndex against the question at the head of questions. A
     * right answer moves the question to answeredQuestions and advances after one second. A wrong
     * one keeps the question on screen, adds an error and can end the round or offer the video.
     */
    public void onAnswerSelected(int answerIndex) {
        // When the round has ended, taps that are still queued or late do nothing here.
        if (timerRunning) {
            // The answer counters go up for every tap, right or wrong, before the grading.
            Achievements.incrementAnswerCount(getContext(), levelNumber);
            Achievements.incrementTotalAnswers();
            Question2 question = (Question2) questions.get(0);
            // The grading compares texts, because loadQuestions shuffled the answers: the index
            // matters only for finding the tapped text in the question's answer list.
            if (question.correctAnswer.equals(((Question2) questions.get(0)).answers.get(answerIndex))) {
                // Cancelling the clock first keeps the timeout from firing during the one-second
                // pause, and it freezes secondsLeft before it is read as points.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                question.status = 1;
                playRandomSound();
                if (AppConfig.roundCount == GameMode.NORMAL) {
                    // In NORMAL mode the reward is the whole seconds left on the clock. For
                    // example, answering with 7.9 s remaining gives 7 points. Other modes give a
                    // flat AppConfig.questionLimit.
                    question.points = secondsLeft;
                } else {
                    question.points = AppConfig.questionLimit;
                }
                // After the remove, index 0 of questions holds the next question, or nothing at
                // all, so the rest of this branch uses the local question.
                answeredQuestions.add(question);
                questions.remove(0);
                // Green replaces the red that the click listener painted just before it called
                // this method.
                if (answerIndex == 0) {
                    answer1Layout.setBackgroundResource(R.drawable.shape_background_layout_verdend);
                    answer1Text.setTextColor(-1);
                }
                if (answerIndex == 1) {
                    answer2Layout.setBackgroundResource(R.drawable.shape_background_layout_verdend);
                    answer2Text.setTextColor(-1);
                }
                if (answerIndex == 2) {
                    answer3Layout.setBackgroundResource(R.drawable.shape_background_layout_verdend);
                    answer3Text.setTextColor(-1);
                }
                if (answerIndex == 3) {
                    answer4Layout.setBackgroundResource(R.drawable.shape_background_layout_verdend);
                    answer4Text.setTextColor(-1);
                }

                // No tap can grade anything during the pause; nextQuestion installs new listeners
                // for the next question.
                disableAnswerClicks();

                // Leaves the green highlight on screen for one second, then shows the next
                // question or ends the round.
                new CountDownTimer(1000, 1000) {
                    public void onTick(long l) {
                    }

                    public void onFinish() {
                        nextQuestion();
                    }
                }.start();

                Achievements.incrementStreak(getContext());
                Achievements.incrementStreakFor(levelNumber);
                System.out.println("LOGRO SUPP ANTES:" + String.valueOf(Achievements.readCounter("logros_ac_" + levelNumber)));
            } else {
                // A wrong answer in NORMAL mode restarts the full clock for the same question:
                // with a 10-second limit, a miss at 3 seconds left starts again at 10.
                if (AppConfig.roundCount == GameMode.NORMAL && ((Question2) questions.get(0)).timeLimit > 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    startCountdown(((Question2) questions.get(0)).timeLimit);
                    startTimer();
                }
                Achievements.resetStreak();
                // The question stays at the head of questions with status 2 and never enters
                // answeredQuestions. The other answers keep their listeners, so the player can try
                // again.
                question.status = 2;
                wrongAnswerCount++;

                if (AppConfig.soundEnabled) {
                    new SoundPlayer().play(getContext(), R.raw.ohno);
                }

                errorCount++;

                // Hearts go out from the right: the first error dims the third heart, the second
                // the middle one and the third the first one.
                if (errorCount == 1) {
                    life3Image.setImageResource(R.drawable.corazonoff);
                }

                if (errorCount == 2) {
                    life2Image.setImageResource(R.drawable.corazonoff);
                }

                if (errorCount == 3) {
                    life1Image.setImageResource(R.drawable.corazonoff);
                }

                if (maxErrors > 0) {
                    statusText.setText("Errores " + errorCount + " de " + maxErrors);
                }

                // Offered on the fourth error, when errorCount first exceeds the limit of 3, and
                // only if a rewarded video is loaded, none was watched yet and the mode is not
                // LEARNING. In every other case checkGameOver decides. The clock is stopped so
                // that it cannot time out while the dialog is open.
                if (errorCount == 4 && MainActivity.rewardedVideoAd.isLoaded() && !this.videoWatched && AppConfig.roundCount != GameMode.LEARNING) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    // Declining leaves errorCount at 4, which is above maxErrors, so checkGameOver
                    // ends the round.
                    alert.setNegativeButton(getString(R.string.no_ver_video), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            checkGameOver();
                        }
                    });
                    alert.setPositiveButton(getString(R.string.ver_video_x_vida), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            videoWatched = true;
                            // handleAdResult keeps polling while videoRewardState is 0. It reacts to 1
                            // by restoring lives and to 2 by calling checkGameOver.
                            MainActivity.videoRewardState = 0;
                            MainActivity.rewardedVideoAd.show();
                            handleAdResult();
                        }
                    });
                    alert.setMessage(getString(R.string.ver_video));
                    alert.setTitle(getString(R.string.app_name));
                    alert.show();
                } else {
                    checkGameOver();
                }
            }
            System.out.println("ERRORES AC: " + maxErrors + " - " + errorCount);
        }
    }

    /**
     * Builds the question clock for i seconds but does not start it, so the caller must call
     * startTimer. It ticks every 10 ms, and the progress bar counts elapsed milliseconds up to i *
     * 1000.
     */
    public void startCountdown(final int i) {
        progressBar.setMax(i * 1000);
        countdownTimer = new CountDownTimer((long) (i * 1000), 10) {
            public void onTick(long l) {
                if (LevelPlayGameFragment.timerRunning) {
                    // l / 1000 is integer division, so the seconds are cut down: 7900 ms left
                    // gives 7.
                    LevelPlayGameFragment.secondsLeft = Math.round(l / 1000);
                    LevelPlayGameFragment.progressBar.setProgress((i * 1000) - ((int) l));
                    // Elapsed time as a percentage, which then lightens the red: with i = 10 and
                    // 2500 ms elapsed, percent is 2500 / 100 = 25 and colorValue is 255 - 63 =
                    // 192, so the tint is rgb(255, 192, 192). It reaches pure red when time is up.
                    int percent = (LevelPlayGameFragment.progressBar.getProgress() / (i * 10));
                    int scaled = ((LevelPlayGameFragment.progressBar.getProgress() / 1000) * 255) / Math.max(1, LevelPlayGameFragment.timeLimit);
                    int colorValue = 255 - ((percent * 255) / 100);
                    System.out.println("PORCENTAJE: 5--->" + colorValue + " =>  " + percent);
                    LevelPlayGameFragment.this.progressColorDrawable.setColorFilter(Color.rgb(255, colorValue, colorValue), PorterDuff.Mode.SRC_ATOP);
                }
            }

            public void onFinish() {
                // The countdown of a game the player has left ends nothing.
                if (LevelPlayGameFragment.timerRunning && isAdded()) {
                    // Waits one more second after the clock runs out, then either ends the round
                    // or offers the video.
                    new CountDownTimer(1000, 1000) {
                        public void onTick(long l) {

                        }

                        public void onFinish() {
                            // Without a loaded video, after a video already watched, or in
                            // LEARNING mode, the timeout ends the round as a loss at once.
                            if (!MainActivity.rewardedVideoAd.isLoaded() || LevelPlayGameFragment.this.videoWatched || AppConfig.roundCount == GameMode.LEARNING) {
                                LevelPlayGameFragment.progressBar.setProgress(i * 1000);
                                LevelPlayGameFragment.timerRunning = false;
                                LevelPlayGameFragment.gameOver = true;
                                // Polls every 500 ms for up to 5 s and shows the interstitial
                                // once, as soon as it is loaded; adShown keeps later ticks from
                                // showing it again.
                                LevelPlayGameFragment.adTimer = new CountDownTimer(5000, 500) {
                                    public void onTick(long l) {
                                        if (MainActivity.interstitialAd.isLoaded() && !LevelPlayGameFragment.this.adShown) {
                                            LevelPlayGameFragment.this.adShown = true;
                                            LevelPlayGameFragment.adTimer.cancel();
                                            MainActivity.interstitialAd.show();
                                            AppConfig.lastAdTime = new Date().getTime();
                                        }
                                    }

                                    public void onFinish() {
                                    }
                                }.start();
                                // Shows the result panel 1001 ms later, so the loss does not wait
                                // for the 5-second poll to finish.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        System.out.println("ERRORES AC 7: " + LevelPlayGameFragment.maxErrors + " - " + LevelPlayGameFragment.errorCount);
                                        showResults();
                                    }
                                }, 1001);
                                return;
                            }
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            // Without the video's reward, the timeout loses the game, as a fourth
                            // error does.
                            LevelPlayGameFragment.errorCount = LevelPlayGameFragment.maxErrors + 1;
                            AlertDialog.Builder alert = new AlertDialog.Builder(LevelPlayGameFragment.this.getActivity());
                            alert.setNegativeButton(LevelPlayGameFragment.this.getString(R.string.no_ver_video), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LevelPlayGameFragment.this.checkGameOver();
                                }
                            });
                            alert.setPositiveButton(LevelPlayGameFragment.this.getString(R.string.ver_video_x_vida), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LevelPlayGameFragment.this.videoWatched = true;
                                    MainActivity.videoRewardState = 0;
                                    MainActivity.rewardedVideoAd.show();
                                    LevelPlayGameFragment.this.handleAdResult();
                                }
                            });
                            alert.setMessage(LevelPlayGameFragment.this.getString(R.string.ver_video));
                            alert.setTitle(LevelPlayGameFragment.this.getString(R.string.app_name));
                            alert.show();
                        }
                    }.start();
                }
            }
        };
    }

    /**
     * Tells whether the stage after the current one is open. It returns false at level 10 sublevel
     * 3, and false when the next stage already has a score record in this mode. Otherwise it
     * records the next level in unlockedLevel and asks LevelManager whether that stage is open.
     * The flag z changes only the logged text.
     */
    public boolean unlockNextLevel(boolean z) {
        if (levelNumber == 10 && subLevelNumber == 3) {
            return false;
        }
        // A stored record for the next stage means it has been played in this mode, so nothing new
        // opens.
        ScoreRecord findNextLevel = findNextLevel();
        if (findNextLevel == null) {
            int level = 0;
            int subLevel;
            // Next stage: sublevel 2 of level 4 leads to sublevel 3 of level 4, and sublevel 3 of
            // level 4 leads to sublevel 1 of level 5.
            if (subLevelNumber < 3) {
                level = levelNumber;
                subLevel = subLevelNumber + 1;
            } else if (levelNumber < 10) {
                level = levelNumber + 1;
                subLevel = 1;
            } else {
                subLevel = 0;
            }
            unlockedLevel = level;
            // The points read here only go into the log line.
            int score = scoreStore.categoryPoints(AppConfig.roundCount, level);
            System.out.println("NIVEL " + level + " SUBNIVEL " + subLevel + " SCORE " + score);
            boolean unlocked;
            // Moving to a new level checks the whole level; staying in the same level checks only
            // the sublevel.
            if (level > levelNumber) {
                unlocked = LevelManager.isLevelUnlocked(level, getContext());
                StringBuilder append = new StringBuilder().append("PNIVEL1:").append(level).append(" - ").append(subLevel).append(" - DESBLO:");
                System.out.println(append.append(unlocked ? "si" : "no").append(" ANTES:").append(z ? "no" : "si").toString());
            } else {
                unlocked = LevelManager.isSubLevelUnlocked(subLevel, level, getContext());
                StringBuilder append2 = new StringBuilder().append("PNIVEL2:").append(level).append(" - ").append(subLevel).append(" - DESBLO:");
                System.out.println(append2.append(unlocked ? "si" : "no").append(" ANTES:").append(z ? "no" : "si").toString());
            }
            return unlocked;
        } else {
            System.out.println("NIVEL YA DESBLOQUEADO " + findNextLevel.categoryId + " SUBNIVEL " + findNextLevel.gameId + " SCORE " + findNextLevel.points);
        }
        return false;
    }

    /**
     * Each poll runs only one branch, because videoRewardState cannot change between these checks on
     * the main thread.
     */
    public void handleAdResult() {
        // Polls once per second until the rewarded video reports its outcome
        new CountDownTimer(1000, 1000) {
            public void onTick(long l) {
            }

            public void onFinish() {
                if (MainActivity.videoRewardState == 0) {
                    LevelPlayGameFragment.this.handleAdResult();
                }
                if (MainActivity.videoRewardState == 1) {
                    // A watched video clears every error and all three hearts. In NORMAL mode it
                    // restarts the full clock of the question still on screen.
                    LevelPlayGameFragment.errorCount = 0;
                    LevelPlayGameFragment.wrongAnswerCount = 0;
                    LevelPlayGameFragment.life1Image.setImageResource(R.drawable.corazon);
                    LevelPlayGameFragment.life2Image.setImageResource(R.drawable.corazon);
                    LevelPlayGameFragment.life3Image.setImageResource(R.drawable.corazon);
                    if (AppConfig.roundCount == GameMode.NORMAL) {
                        if (LevelPlayGameFragment.countdownTimer != null) {
                            LevelPlayGameFragment.countdownTimer.cancel();
                        }
                        LevelPlayGameFragment.this.startCountdown(((Question2) LevelPlayGameFragment.this.questions.get(0)).timeLimit);
                        LevelPlayGameFragment.this.startTimer();
                    }
                }
                if (MainActivity.videoRewardState == 2) {
                    LevelPlayGameFragment.this.checkGameOver();
                }
            }
        }.start();
    }

    /**
     * Ends the round when the error limit is positive and has been passed: it stops the clocks,
     * plays the losing sound and, after a one-second wait, polls the loss interstitial and opens
     * the results. It refreshes the score label in every case, loss or not.
     */
    public void checkGameOver() {
        // With maxErrors 3 the round is lost at errorCount 4. The timeout path sets errorCount to
        // 4 directly, so declining its video also leads here.
        if (maxErrors > 0 && errorCount > maxErrors) {
            timerRunning = false;
            gameOver = true;
            if (AppConfig.soundEnabled) {
                if (gameOver) {
                    new SoundPlayer().play(getContext(), R.raw.loose);
                } else {
                    new SoundPlayer().play(getContext(), R.raw.win);
                }
            }
            System.out.println("ERRORES AC 2: " + maxErrors + " - " + errorCount);
            // A one-second pause lets the losing sound start before the ad and the result panel
            // appear.
            new CountDownTimer(1000, 1000) {
                public void onTick(long l) {
                }

                public void onFinish() {
                    if (!gameOver) {
                        adTimer = new CountDownTimer(5000, 500) {
                            public void onTick(long l) {
                                if (MainActivity.interstitialAd.isLoaded() && !adShown) {
                                    adShown = true;
                                    adTimer.cancel();
                                    MainActivity.interstitialAd.show();
                                    AppConfig.lastAdTime = new Date().getTime();
                                }
                            }

                            public void onFinish() {
                            }
                        }.start();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                System.out.println("ERRORES AC 10: " + maxErrors + " - " + errorCount);
                                showResults();
                            }
                        }, 1001);
                        return;
                    }
                    System.out.println("ERRORES AC 11: " + maxErrors + " - " + errorCount);
                    // Polls every 500 ms for up to 5 s; the loss interstitial shows at most once
                    // because of adShown.
                    new CountDownTimer(5000, 500) {
                        public void onTick(long l) {
                            if (MainActivity.lossInterstitialAd.isLoaded() && !adShown) {
                                MainActivity.lossInterstitialAd.show();
                                AppConfig.lastAdTime = new Date().getTime();
                                adShown = true;
                            }
                        }

                        public void onFinish() {
                        }
                    }.start();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            System.out.println("ERRORES AC 10: " + maxErrors + " - " + errorCount);
                            showResults();
                        }
                    }, 1001);
                }
            }.start();
        }
        // Runs whether or not the round was lost, so each wrong answer also refreshes the score
        // label.
        updateScore();
    }

    /**
     * Sums the points of the correct answers, adds one point for each unused error when the sum is
     * positive, and multiplies by the level. For example, points 7 + 6 + 8 = 21 with 1 of 3 errors
     * used gives 23, and at level 4 the label shows 92.
     */
    public void updateScore() {
        int i = 0;
        int i2 = 0;
        while (i2 < answeredQuestions.size()) {
            int i3;
            if (((Question2) answeredQuestions.get(i2)).status == 1) {
                i3 = ((Question2) answeredQuestions.get(i2)).points + i;
            } else {
                i3 = i;
            }
            i2++;
            i = i3;
        }
        if (i > 0) {
            // No bonus is added while nothing has been scored, so a round with no correct answer
            // shows 0. Math.max keeps the bonus from going below zero after errorCount was forced
            // past maxErrors.
            i += Math.max(0, maxErrors - errorCount);
        }
        try {
            // getString throws IllegalStateException when the fragment is no longer attached;
            // catching it lets late timer callbacks run without a crash.
            scoreText.setText(getString(R.string.puntos) + " " + (i * levelNumber));
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Scales the next button from 1.05 to 1.0 over 1.3 s, three runs in all. The end listener then
     * calls this method again while the button is on screen, so the pulse repeats until the results
     * panel is hidden or left.
     */
    public void pulseNextButton() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(nextButtonContainer, "scaleX", new float[]{1.05f, 1.0f});
        ofFloat.setDuration(1300);
        ofFloat.setRepeatCount(2);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(nextButtonContainer, "scaleY", new float[]{1.05f, 1.0f});
        ofFloat2.setDuration(1300);
        ofFloat2.setRepeatCount(2);
        // Only the scaleY animator restarts the pulse, so each set ends with exactly one new call.
        ofFloat2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                if (nextButtonContainer.isShown()) {
                    pulseNextButton();
                }
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        ofFloat.start();
        ofFloat2.start();
    }

    /**
     * Precondition: countdownTimer was just built by startCountdown or startLevel; a null value
     * throws NullPointerException.
     */
    public void startTimer() {
        countdownTimer.start();
    }

    /**
     * Removes all four listeners, so that no answer can be graded until nextQuestion or startLevel
     * sets them again.
     */
    public void disableAnswerClicks() {
        answer1Layout.setOnClickListener(null);
        answer2Layout.setOnClickListener(null);
        answer3Layout.setOnClickListener(null);
        answer4Layout.setOnClickListener(null);
    }

    /**
     * Draws a uniform index from 0 to length - 1. An empty phrase array makes Random.nextInt throw
     * IllegalArgumentException.
     */
    public String randomEncouragement() {
        int nextInt = new Random().nextInt((encouragementPhrases.length - 0) + 0) + 0;
        return encouragementPhrases[nextInt];
    }

    public String randomFlattery() {
        int nextInt = new Random().nextInt((flatteryPhrases.length - 0) + 0) + 0;
        return flatteryPhrases[nextInt];
    }

    /**
     * If showResults recorded newly unlocked achievements in AppConfig.unlockedAchievements, this
     * opens the post-game achievements screen with zeroed arguments. Otherwise AppConfig.nextMode,
     * nextLevel and nextSubLevel are read as mode, level and sublevel for the next screen.
     */
    public void goToResults() {
        System.out.println("LOGROS SUPERADOS:" + AppConfig.unlockedAchievements.size());
        Bundle bundle;
        // Inflates a new banner into the static bannerView and starts its ad request before
        // leaving the screen.
        loadBannerAd(getContext());
        if (AppConfig.unlockedAchievements.size() > 0) {
            bundle = new Bundle();
            bundle.putInt("id", 0);
            bundle.putInt("subnivel", 0);
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment2).navigate(R.id.action_levelPlayGameFragment_to_logrosPostJuegoFragment, bundle);
        } else {
            // roundCount takes the mode chosen on the result screen before navigating, so the next
            // screen reads the new mode.
            AppConfig.roundCount = AppConfig.nextMode;
            bundle = new Bundle();
            bundle.putInt("id", AppConfig.nextLevel);
            bundle.putInt("subnivel", AppConfig.nextSubLevel);
            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
            // A nextStep of 3 comes from the continue buttons and navigates again with the next
            // sublevel's bundle. A value of 4 comes from the mode-switch buttons and goes to the
            // level selector.
            if (AppConfig.nextStep == 3) {
                // Navigates again to the current destination with the next stage's id and
                // sublevel, which opens a new instance of this fragment.
                navController.navigate(navController.getCurrentDestination().getId(), bundle);
            } else {
                AppConfig.gameType = "juego";
                navController.navigate(R.id.action_levelPlayGameFragment_to_levelSelectorFragment, bundle);
            }
        }
    }

    /**
     * Builds the result panel. A loss shows an encouraging phrase and a retry button. A win saves
     * the score, decides whether the next stage opens, and wires the continue, share and
     * achievements buttons. It then hides the game, shows the panel and starts the button pulse.
     */
    public void showResults() {
        // Marks the game as left and stops the clock first, so that no tick or timeout runs while
        // the results are shown.
        AppConfig.inGame = false;
        System.out.println("ERRORES AC 4: " + maxErrors + " - " + errorCount);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // After a loss the continue button becomes a retry of the same stage.
        if (gameOver) {
            resultText.setVisibility(View.GONE);
            nextButtonText.setText(getString(R.string.intentar_nuevamente));
            nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    retryLevel();
                }
            });
        } else {
            resultText.setVisibility(View.VISIBLE);
            if (AppConfig.soundEnabled) {
                new SoundPlayer().play(getContext(), R.raw.win);
            }
        }
        shareContainer.setVisibility(View.GONE);
        if (!gameOver) {
            // Cleared before getNewlyUnlocked refills it, so goToResults sees only achievements
            // from this round.
            AppConfig.unlockedAchievements.clear();
            boolean unlockNextLevel = true;
            // Stores counter 1 under "desbloqueado_sub_<level>_<sublevel>" for sublevels 1 and 2,
            // marking the sublevel as won.
            if (subLevelNumber < 3) {
                Achievements.writeCounter("desbloqueado_sub_" + levelNumber + "_" + subLevelNumber, 1);
            }
            shareContainer.setVisibility(View.VISIBLE);
            int score = 0;
            int index = 0;
            while (index < answeredQuestions.size()) {
                if (answeredQuestions.get(index).status == 1) {
                    score += answeredQuestions.get(index).points;
                }
                index++;
            }
            // A win without errors counts as perfect for this stage.
            if (errorCount == 0) {
                Achievements.incrementPerfectCount(levelNumber, subLevelNumber, getContext());
            }
            // Outside LEARNING each unused error adds one point: 30 points with 1 of 3 errors used
            // gives 32.
            if (AppConfig.roundCount != GameMode.LEARNING) {
                score += maxErrors - errorCount;
            }
            // The last stage saves its score, shows no unlock text, and turns the button into an
            // offer of the next mode, since there is no stage after it.
            if (levelNumber == 10 && subLevelNumber == 3) {
                int total = score * levelNumber;
                ScoreRecord findRecord = scoreStore.findRecord(subLevelNumber, levelNumber, AppConfig.roundCount);
                ScoreRecord scoreRecord;
                if (findRecord != null) {
                    int best = findRecord.bestScore > total ? findRecord.bestScore : total;
                    // Merges with the stored record: the points add up, plays goes up by one and
                    // bestScore keeps the larger value. A stored best of 200 with a round worth
                    // 150 gives plays + 1, points + 150 and best 200.
                    scoreRecord = new ScoreRecord(findRecord.id, subLevelNumber, levelNumber, findRecord.points + total, findRecord.plays + 1, AppConfig.roundCount, best);
                } else {
                    scoreRecord = new ScoreRecord(0, subLevelNumber, levelNumber, total, 1, AppConfig.roundCount, total);
                }
                scoreStore.saveRecord(scoreRecord);
                AppConfig.unlockedAchievements = Achievements.getNewlyUnlocked(getContext());
                resultText.setVisibility(View.GONE);
                if (AppConfig.roundCount == GameMode.LEARNING) {
                    headlineText.setText(getString(R.string.felicitaciones_modo_aprendizaje));
                    nextButtonText.setText(getString(R.string.prueba_modo_relajado));
                    nextButtonText.setTextSize(18);
                    nextImage.setVisibility(View.GONE);
                    nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // nextStep 4 makes goToResults open the level selector in RELAXED mode
                            // instead of a next stage.
                            AppConfig.nextMode = GameMode.RELAXED;
                            AppConfig.nextStep = 4;
                            AppConfig.nextLevel = 0;
                            AppConfig.nextSubLevel = 0;
                            goToResults();
                        }
                    });
                }
                if (AppConfig.roundCount == GameMode.RELAXED) {
                    headlineText.setText(getString(R.string.felicitaciones_modo_relajado));
                    nextButtonText.setText(getString(R.string.prueba_modo_normal));
                    nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            AppConfig.nextMode = GameMode.NORMAL;
                            AppConfig.nextStep = 4;
                            AppConfig.nextLevel = 0;
                            AppConfig.nextSubLevel = 0;
                            goToResults();
                        }
                    });
                }
                if (AppConfig.roundCount == GameMode.NORMAL) {
                    headlineText.setText(getString(R.string.felicitaciones_modo_normal));
                    nextButtonText.setText(getString(R.string.prueba_modo_todo));
                    nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The offer from NORMAL keeps the current mode and sends the player to
                            // the level selector.
                            AppConfig.nextMode = AppConfig.roundCount;
                            AppConfig.nextStep = 4;
                            AppConfig.nextLevel = 0;
                            AppConfig.nextSubLevel = 0;
                            goToResults();
                        }
                    });
                }
            } else {
                headlineText.setText(randomFlattery());
                nextButtonContainer.setVisibility(View.VISIBLE);
                // The saved total is the score times the level: 32 points at level 4 store 128.
                final int total = score * levelNumber;
                ScoreRecord findRecord2 = scoreStore.findRecord(subLevelNumber, levelNumber, AppConfig.roundCount);
                ScoreRecord scoreRecord2;
                if (findRecord2 != null) {
                    int best = findRecord2.bestScore > total ? findRecord2.bestScore : total;
                    scoreRecord2 = new ScoreRecord(findRecord2.id, subLevelNumber, levelNumber, findRecord2.points + total, findRecord2.plays + 1, AppConfig.roundCount, best);
                } else {
                    scoreRecord2 = new ScoreRecord(0, subLevelNumber, levelNumber, total, 1, AppConfig.roundCount, total);
                }
                resultText.setText(getString(R.string.ganaste_x_puntos).replace("[puntos]", "" + total));
                scoreStore.saveRecord(scoreRecord2);
                nextButtonText.setText(getString(R.string.continuar));
                AppConfig.unlockedAchievements = Achievements.getNewlyUnlocked(getContext());
                if (!levelAlreadyUnlocked) {
                    // LEARNING opens the next stage only after three recorded plays. The record
                    // saved just above already counts this round, so the third win is the one that
                    // opens it.
                    if (AppConfig.roundCount == GameMode.LEARNING) {
                        ScoreRecord learningRecord = scoreStore.findRecord(subLevelNumber, levelNumber, AppConfig.roundCount);
                        if (learningRecord == null || learningRecord.plays < 3) {
                            unlockNextLevel = false;
                        }
                    } else {
                        // The other modes ask unlockNextLevel, which also sets unlockedLevel for
                        // the message below.
                        unlockNextLevel = unlockNextLevel(false);
                    }
                    if (unlockNextLevel) {
                        nextButtonContainer.setVisibility(View.VISIBLE);
                        nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Continue moves to the next sublevel or to sublevel 1 of the next
                                // level. At sublevel 3 of level 10 it does nothing.
                                if (subLevelNumber < 3) {
                                    AppConfig.nextMode = AppConfig.roundCount;
                                    AppConfig.nextStep = 3;
                                    AppConfig.nextLevel = levelNumber;
                                    AppConfig.nextSubLevel = subLevelNumber + 1;
                                    goToResults();
                                } else if (levelNumber < 10) {
                                    AppConfig.nextMode = AppConfig.roundCount;
                                    AppConfig.nextStep = 3;
                                    AppConfig.nextLevel = levelNumber + 1;
                                    AppConfig.nextSubLevel = 1;
                                    goToResults();
                                }
                            }
                        });
                        // Opening a new level shows the message that names it; opening a sublevel
                        // within the same level shows the plain message.
                        if (unlockedLevel > levelNumber) {
                            Level unlocked = LevelManager.findLevel(unlockedLevel);
                            resultText.setText(getString(R.string.ganaste_x_puntos_tabla).replace("[puntos]", "" + total).replace("[nombre]", unlocked.title));
                        } else {
                            resultText.setText(getString(R.string.ganaste_x_puntos_nivel).replace("[puntos]", "" + total));
                        }
                    } else {
                        // When nothing opened, LEARNING retries the same stage and the other modes
                        // still continue to the next stage.
                        nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                if (AppConfig.roundCount == GameMode.LEARNING) {
                                    retryLevel();
                                } else if (subLevelNumber < 3) {
                                    AppConfig.nextMode = AppConfig.roundCount;
                                    AppConfig.nextStep = 3;
                                    AppConfig.nextLevel = levelNumber;
                                    AppConfig.nextSubLevel = subLevelNumber + 1;
                                    goToResults();
                                } else if (levelNumber < 10) {
                                    AppConfig.nextMode = AppConfig.roundCount;
                                    AppConfig.nextStep = 3;
                                    AppConfig.nextLevel = levelNumber + 1;
                                    AppConfig.nextSubLevel = 1;
                                    goToResults();
                                }
                            }
                        });
                        System.out.println("NO SE HA DESBLOQUEADO NIVEL");
                    }
                } else {
                    System.out.println("EXISTE INFO ANTES");
                    // When the next stage was already open before this round, the button just
                    // continues.
                    nextButtonContainer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (subLevelNumber < 3) {
                                AppConfig.nextMode = AppConfig.roundCount;
                                AppConfig.nextStep = 3;
                                AppConfig.nextLevel = levelNumber;
                                AppConfig.nextSubLevel = subLevelNumber + 1;
                                goToResults();
                            } else if (levelNumber < 10) {
                                AppConfig.nextMode = AppConfig.roundCount;
                                AppConfig.nextStep = 3;
                                AppConfig.nextLevel = levelNumber + 1;
                                AppConfig.nextSubLevel = 1;
                                goToResults();
                            }
                        }
                    });
                }
                Level currentLevel = LevelManager.findLevel(levelNumber);
                // Picks the mode name for the share text; a mode other than the three known ones
                // leaves it empty.
                String modeName = AppConfig.roundCount == GameMode.NORMAL ? getString(R.string.normal) : "";
                modeName = AppConfig.roundCount == GameMode.RELAXED ? getString(R.string.relajado) : modeName;
                if (AppConfig.roundCount == GameMode.LEARNING) {
                    modeName = getString(R.string.aprendizaje);
                }
                // Fills the share template with the total, the level title and the mode name once,
                // so the share button sends these values.
                final String replace = getString(R.string.share_puntos).replace("[puntos]", "" + total).replace("[tabla]", currentLevel.title).replace("[modo]", modeName);
                shareContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ShareHelper.shareResult(replace, getString(R.string.share_titulo), getContext());
                    }
                });
            }
            int i10 = 0;
            int i11 = 0;
            // Counts achievements that are not yet reached; the reminder button appears only when
            // at least one is left.
            while (i11 < Achievements.achievements.size()) {
                if (!Achievements.achievements.get(i11).answered) {
                    i10++;
                }
                i11++;
            }
            if (i10 > 0) {
                remainingAchievementsButton.setText(getString(R.string.te_faltan_logros).replace("[cantidad]", "" + i10));
                remainingAchievementsButton.setVisibility(View.VISIBLE);
            }
        } else {
            headlineText.setText(randomEncouragement());
        }
        statusText.setVisibility(View.GONE);
        gameContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        pulseNextButton();
    }

    /**
     * Resets all round state and sets up the first question: it cancels a pending ad poll, checks
     * whether the next stage is already open, sets the limits for the mode, loads and shuffles the
     * questions, keeps at most ten, binds the answer listeners and starts the clocks in NORMAL
     * mode.
     */
    public void startLevel() {
        if (adTimer != null) {
            adTimer.cancel();
        }
        this.adShown = false;
        livesContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        findNextLevel();
        // Computed before play, so showResults can tell whether this win opened anything new.
        levelAlreadyUnlocked = unlockNextLevel(true);
        if (levelAlreadyUnlocked) {
            System.out.println("INFO NIVEL EXISTE:");
        }
        gameOver = false;
        wrongAnswerCount = 0;
        if (AppConfig.roundCount == GameMode.NORMAL) {
            // This must come before the loadQuestions calls below, because each Question2 is built
            // with questionTimeLimit.
            questionTimeLimit = AppConfig.questionLimit;
        } else {
            questionTimeLimit = 0;
        }
        // Emptying both lists and zeroing the counters makes a retry start from scratch in the
        // same fragment.
        questions.clear();
        answeredQuestions.clear();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        errorCount = 0;
        maxErrors = 0;
        timeLimit = 0;
        timerRunning = true;
        // Only NORMAL and RELAXED show the hearts and allow 3 errors; the other modes have no
        // error limit.
        if (AppConfig.roundCount == GameMode.NORMAL || AppConfig.roundCount == GameMode.RELAXED) {
            livesContainer.setVisibility(View.VISIBLE);
            maxErrors = 3;
        } else {
            maxErrors = 0;
        }
        boolean z = true;
        // Levels 5 and 10 ignore the sublevel and mix the sublevel-3 files of several levels:
        // levels 1 to 4 for level 5, and levels 1 to 4 and 6 to 8 for level 10.
        if (levelNumber == 5 || levelNumber == 10) {
            if (levelNumber == 5) {
                loadQuestions(1, 3);
                loadQuestions(2, 3);
                loadQuestions(3, 3);
                loadQuestions(4, 3);
            } else if (levelNumber == 10) {
                loadQuestions(1, 3);
                loadQuestions(2, 3);
                loadQuestions(3, 3);
                loadQuestions(4, 3);
                loadQuestions(6, 3);
                loadQuestions(7, 3);
                loadQuestions(8, 3);
            }
            z = true;
        } else {
            // Other level or sublevel numbers out of range fall back to 1, so that a resource name
            // can be built.
            if (levelNumber < 1 || levelNumber > 10) {
                levelNumber = 1;
            }
            if (subLevelNumber < 1 || subLevelNumber > 3) {
                subLevelNumber = 1;
            }
            loadQuestions(levelNumber, subLevelNumber);
            // Sublevel 1 keeps the order of the file; every other case is shuffled.
            if (subLevelNumber == 1) {
                z = false;
            }
        }
        if (z) {
            Collections.shuffle(questions, new Random(System.nanoTime()));
        }
        // Keeps the first ten questions: level 5 loads four files, shuffles them together and
        // plays ten of the mix.
        if (questions.size() > 10) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < 10; i++) {
                arrayList.add(questions.get(i));
            }
            questions = arrayList;
        }
        // Needs at least one loaded question, because ArrayList.get(0) throws
        // IndexOutOfBoundsException on an empty list.
        questionText.setText(((Question2) questions.get(0)).text);
        questionCounterText.setText(" 1 / " + questions.size());
        answer1Text.setText(((Question2) questions.get(0)).answers.get(0).toString());
        // The category list is indexed by level - 1 and its sublevels by sublevel - 1, so levels 1
        // to 10 and sublevels 1 to 3 must have entries there.
        sectionTitleText.setText(AppConfig.categories.get(levelNumber - 1).title);
        subSectionTitleText.setText(AppConfig.categories.get(levelNumber - 1).subLevels.get(subLevelNumber - 1).title);

        // Each listener paints its answer red, removes itself so the same answer cannot be graded
        // twice, and then grades; a correct answer turns red into green.
        answer1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                answer1Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                answer1Text.setTextColor(-1);
                answer1Layout.setOnClickListener(null);
                onAnswerSelected(0);
            }
        });
        answer2Text.setText(((Question2) questions.get(0)).answers.get(1).toString());
        answer2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                answer2Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                answer2Layout.setOnClickListener(null);
                answer2Text.setTextColor(-1);
                onAnswerSelected(1);
            }
        });
        answer3Text.setText(((Question2) questions.get(0)).answers.get(2).toString());
        answer3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                answer3Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                answer3Layout.setOnClickListener(null);
                answer3Text.setTextColor(-1);
                onAnswerSelected(2);
            }
        });
        answer4Text.setText(((Question2) questions.get(0)).answers.get(3).toString());
        answer4Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                answer4Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                answer4Layout.setOnClickListener(null);
                answer4Text.setTextColor(-1);
                onAnswerSelected(3);
            }
        });
        // Runs after the listeners, so the highlight left from the previous round is cleared
        // before the first question shows.
        resetAnswerColors();
        updateTextSizes();
        // Only NORMAL mode runs clocks. A positive timeLimit sets up a clock for the whole round,
        // which runs out by the same ad-or-video path as startCountdown; a positive limit for the
        // question starts startCountdown for the first question.
        if (AppConfig.roundCount == GameMode.NORMAL) {
            if (timeLimit > 0) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(timeLimit);
                countdownTimer = new CountDownTimer(((long) timeLimit) * 1000, 1000) {
                    public void onTick(long l) {
                        if (LevelPlayGameFragment.timerRunning) {
                            long round = LevelPlayGameFragment.timeLimit - Math.round(l / 1000);
                            if (round > LevelPlayGameFragment.timeLimit * 1000) {
                                round = (long) (LevelPlayGameFragment.timeLimit * 1000);
                            }
                            LevelPlayGameFragment.progressBar.setProgress((int) round);
                            int progress = 255 - (((LevelPlayGameFragment.progressBar.getProgress() * 255) / LevelPlayGameFragment.timeLimit) * 1000);
                            System.out.println("PORCENTAJE: " + progress);
                            LevelPlayGameFragment.this.progressColorDrawable.setColorFilter(Color.rgb(progress, 0, 0), PorterDuff.Mode.SRC_IN);
                        }
                    }

                    public void onFinish() {
                        if (LevelPlayGameFragment.timerRunning) {
                            LevelPlayGameFragment.progressBar.setProgress(LevelPlayGameFragment.timeLimit);
                            LevelPlayGameFragment.timerRunning = false;
                            LevelPlayGameFragment.gameOver = true;
                            new CountDownTimer(1000, 1000) {
                                public void onTick(long l) {
                                    int progress = 255 - (((LevelPlayGameFragment.progressBar.getProgress() * 255) / LevelPlayGameFragment.timeLimit) * 1000);
                                    System.out.println("PORCENTAJE: " + progress);
                                    LevelPlayGameFragment.this.progressColorDrawable.setColorFilter(Color.rgb(progress, 0, 0), PorterDuff.Mode.SRC_IN);
                                }

                                public void onFinish() {
                                    System.out.println("VIDEO READY? " + MainActivity.rewardedVideoAd.isLoaded());
                                    if (!MainActivity.rewardedVideoAd.isLoaded() || videoWatched || AppConfig.roundCount == GameMode.LEARNING) {
                                        LevelPlayGameFragment.adTimer = new CountDownTimer(5000, 500) {
                                            public void onTick(long l) {
                                                if (MainActivity.interstitialAd.isLoaded() && !adShown) {
                                                    adShown = true;
                                                    adTimer.cancel();
                                                    MainActivity.interstitialAd.show();
                                                    AppConfig.lastAdTime = new Date().getTime();
                                                }
                                            }

                                            public void onFinish() {
                                            }
                                        }.start();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                System.out.println("ERRORES AC 7: " + LevelPlayGameFragment.maxErrors + " - " + LevelPlayGameFragment.errorCount);
                                                showResults();
                                            }
                                        }, 1001);
                                        return;
                                    }
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                    }
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                    alert.setNegativeButton(getString(R.string.no_ver_video), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            checkGameOver();
                                        }
                                    });
                                    alert.setPositiveButton(getString(R.string.ver_video_x_vida), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            videoWatched = true;
                                            MainActivity.videoRewardState = 0;
                                            MainActivity.rewardedVideoAd.show();
                                            handleAdResult();
                                        }
                                    });
                                    alert.setMessage(getString(R.string.ver_video));
                                    alert.setTitle(getString(R.string.app_name));
                                    alert.show();
                                }
                            }.start();
                        }
                    }
                };
                startTimer();
            }
            if (((Question2) questions.get(0)).timeLimit > 0) {
                progressBar.setVisibility(View.VISIBLE);
                startCountdown(((Question2) questions.get(0)).timeLimit);
                startTimer();
            }
        }
    }

    /**
     * Picks one of the four cheer sounds from soundIds; an empty list makes Random.nextInt throw.
     */
    public void playRandomSound() {
        int nextInt = new Random().nextInt((soundIds.size() - 0) + 0) + 0;
        if (AppConfig.soundEnabled) {
            new SoundPlayer().play(getContext(), soundIds.get(nextInt));
        }
    }

    /**
     * Refreshes the score, then shows the next question with fresh listeners and a fresh clock.
     * With no questions left it ends the round: after a win it may show an interstitial and opens
     * the results about one second later, after a loss it opens them at once.
     */
    public void nextQuestion() {
        updateScore();

        if (questions.size() > 0) {
            resetAnswerColors();
            // Counts as if the round had ten questions: with 9 questions left the counter shows 2
            // / 10.
            questionCounterText.setText(getString(R.string.pregunta) + " " + ((10 - questions.size()) + 1) + " / 10");

            questionText.setText(((Question2) questions.get(0)).text);
            // The tag carries the id of the question on screen.
            questionText.setTag(((Question2) questions.get(0)).id);
            if (AppConfig.roundCount == GameMode.NORMAL && ((Question2) questions.get(0)).timeLimit > 0) {
                progressBar.setVisibility(View.VISIBLE);
                startCountdown(((Question2) questions.get(0)).timeLimit);
                startTimer();
            }
            answer1Text.setText(((Question2) questions.get(0)).answers.get(0).toString());
            answer1Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    answer1Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                    answer1Layout.setOnClickListener(null);
                    answer1Text.setTextColor(-1);
                    onAnswerSelected(0);
                }
            });
            answer2Text.setText(((Question2) questions.get(0)).answers.get(1).toString());
            answer2Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    answer2Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                    answer2Layout.setOnClickListener(null);
                    answer2Text.setTextColor(-1);
                    onAnswerSelected(1);
                }
            });
            answer3Text.setText(((Question2) questions.get(0)).answers.get(2).toString());
            answer3Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    answer3Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                    answer3Layout.setOnClickListener(null);
                    answer3Text.setTextColor(-1);
                    onAnswerSelected(2);
                }
            });
            answer4Text.setText(((Question2) questions.get(0)).answers.get(3).toString());
            answer4Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    answer4Layout.setBackgroundResource(R.drawable.shape_background_layout_rojond);
                    answer4Layout.setOnClickListener(null);
                    answer4Text.setTextColor(-1);
                    onAnswerSelected(3);
                }
            });
            updateTextSizes();
        } else if (!gameOver) {
            adTimer = new CountDownTimer(5000, 500) {
                public void onTick(long l) {
                    // Shows an interstitial only when more than 600000 ms, which is 10 minutes,
                    // have passed since the last ad.
                    if (MainActivity.interstitialAd.isLoaded() && !adShown && new Date().getTime() - AppConfig.lastAdTime > 600000) {
                        adShown = true;
                        adTimer.cancel();
                        MainActivity.interstitialAd.show();
                        AppConfig.lastAdTime = new Date().getTime();
                    }
                }

                public void onFinish() {
                }
            }.start();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    System.out.println("ERRORES AC 12: " + maxErrors + " - " + errorCount);
                    showResults();
                }
            }, 1001);
        } else {
            // After a loss the results open without waiting for an ad here.
            System.out.println("ERRORES AC 5: " + maxErrors + " - " + errorCount);
            showResults();
        }
    }

    /**
     * Looks up the score record of the stage after the current one in the current mode: the next
     * sublevel, or sublevel 1 of the next level. It returns null when there is no such record and
     * at level 10 sublevel 3.
     */
    public ScoreRecord findNextLevel() {
        ScoreRecord findLevel = null;
        System.out.println("NIVEL ACTUAL: " + levelNumber + " - " + subLevelNumber);
        if (subLevelNumber < 3) {
            findLevel = scoreStore.findRecord(subLevelNumber + 1, levelNumber, AppConfig.roundCount);
            System.out.println("NIVEL SIGUIENTE: " + levelNumber + " - " + (subLevelNumber + 1));
        } else if (levelNumber < 10) {
            findLevel = scoreStore.findRecord(1, levelNumber + 1, AppConfig.roundCount);
            System.out.println("NIVEL SIGUIENTE: " + (levelNumber + 1) + " - 1");
        }
        return findLevel;
    }

    /**
     * Plays the same stage again: it restores the hearts, hides the result panel and reruns
     * startLevel.
     */
    public void retryLevel() {
        MainActivity.onGameStart();
        remainingAchievementsButton.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        life1Image.setImageResource(R.drawable.corazon);
        life2Image.setImageResource(R.drawable.corazon);
        life3Image.setImageResource(R.drawable.corazon);
        gameContainer.setVisibility(View.VISIBLE);
        startLevel();
    }

    /**
     * Inflates a new banner layout into the static bannerView and requests an ad for it.
     */
    public static void loadBannerAd(Context context) {
        bannerView = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.banner_native_juego, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 5, 0, 20);
        ((AdView) bannerView.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            String string = getArguments().getString("param1");
            String string2 = getArguments().getString("param2");
        }
    }

    /**
     * Inflates the layout for the current mode, sets the mode color and screen state, binds every
     * view to the static fields, reads the level and sublevel from the arguments, and starts the
     * round.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int i = 0;
        int i2 = R.layout.layout_level_playgame;
        // LEARNING mode uses its own layout; the other modes share the standard one.
        if (AppConfig.roundCount == GameMode.LEARNING) {
            i2 = R.layout.layout_level_playgame_aprendizaje;
        }
        // Marks the game as running before the views are built, so AppConfig reflects the game
        // screen.
        MainActivity.onGameStart();
        AppConfig.inGame = true;
        AppConfig.gameType = "juego";
        AppConfig.modeKey = "play_sublevel";
        View inflate = inflater.inflate(i2, container, false);
        // RELAXED has no clock, so its progress bar is hidden and a top spacer is shown instead.
        if (AppConfig.roundCount == GameMode.RELAXED) {
            ((LinearLayout) inflate.findViewById(R.id.progressBarContainer)).setVisibility(View.GONE);
            ((LinearLayout) inflate.findViewById(R.id.espacio_top)).setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bannerContainer);
        nextImage = (ImageView) inflate.findViewById(R.id.imgProx);
        LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.bannerContainer);
        bannerAdUnit = "";
        if (bannerAdUnit.equals("")) {
            // Adds a banner to bannerContainer and requests its ad.
            LinearLayout linearLayout2 = (LinearLayout) inflater.inflate(R.layout.banner_native_juego, container, false);
            linearLayout3.addView(linearLayout2);
            ((AdView) linearLayout2.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        }
        // Colors the action bar by mode; any other mode gets the NORMAL red.
        switch (AppConfig.roundCount) {
            case GameMode.NORMAL:
                i = Color.parseColor("#f43e31");
                break;
            case GameMode.RELAXED:
                i = Color.parseColor("#ff0d8c");
                break;
            case GameMode.LEARNING:
                i = Color.parseColor("#6ad107");
                break;
            default:
                i = Color.parseColor("#f43e31");
                break;
        }
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(i));
        // Adds "play" to the screen history only if it is not already the last entry, so repeated
        // visits leave one entry.
        if (AppConfig.screenHistory.size() == 0) {
            AppConfig.screenHistory.add("play");
        } else if (!AppConfig.screenHistory.get(AppConfig.screenHistory.size() - 1).equals("play")) {
            AppConfig.screenHistory.add("play");
        }
        // Loads the levels when the categories are empty, because startLevel reads their titles.
        if (AppConfig.categories.size() == 0) {
            new LevelManager(getActivity()).loadLevels();
        }

        sectionTitleText = (TextView) inflate.findViewById(R.id.nivelinfo);
        subSectionTitleText = (TextView) inflate.findViewById(R.id.nivelinfo2);

        final ImageView soundButton = (ImageView) inflate.findViewById(R.id.sonido);
        if (AppConfig.soundEnabled) {
            soundButton.setImageResource(R.drawable.soundon2);
        } else {
            soundButton.setImageResource(R.drawable.soundoff2);
        }
        soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences.Editor edit;
                // AppConfig.soundEnabled governs sound playback. The "sound" preference stores 1
                // for on and 2 for off.
                if (AppConfig.soundEnabled) {
                    AppConfig.soundEnabled = false;
                    soundButton.setImageResource(R.drawable.soundoff2);
                    edit = AppConfig.preferences.edit();
                    edit.putInt("sound", 2);
                    edit.commit();
                    edit.apply();
                    return;
                }
                AppConfig.soundEnabled = true;
                soundButton.setImageResource(R.drawable.soundon2);
                edit = AppConfig.preferences.edit();
                edit.putInt("sound", 1);
                edit.commit();
                edit.apply();
            }
        });
        Typeface createFromAsset = Typeface.createFromAsset(getActivity().getAssets(), "bornaddict.ttf");
        LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(R.id.containerjuego);
        gameContainer = (LinearLayout) inflate.findViewById(R.id.container_general);
        shareContainer = (LinearLayout) inflate.findViewById(R.id.share);
        answer4Layout = (LinearLayout) inflate.findViewById(R.id.layout_respuesta4);
        answer4Text = (TextView) inflate.findViewById(R.id.respuesta4);
        answer3Layout = (LinearLayout) inflate.findViewById(R.id.layout_respuesta3);
        answer3Text = (TextView) inflate.findViewById(R.id.respuesta3);
        answer2Layout = (LinearLayout) inflate.findViewById(R.id.layout_respuesta2);
        answer2Text = (TextView) inflate.findViewById(R.id.respuesta2);
        answer1Text = (TextView) inflate.findViewById(R.id.respuesta1);
        answer1Layout = (LinearLayout) inflate.findViewById(R.id.layout_respuesta1);
        remainingAchievementsButton = (Button) inflate.findViewById(R.id.btnLogrosRestantes);
        remainingAchievementsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putInt("subnivel", 0);
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment2).navigate(R.id.action_levelPlayGameFragment_to_logrosFragment, bundle);
            }
        });

        TextView shareInfoText = (TextView) inflate.findViewById(R.id.txtShare);

        encouragementPhrases = getContext().getResources().getStringArray(R.array.frases_aliento);
        flatteryPhrases = getContext().getResources().getStringArray(R.array.frases_aduladoras);
        scoreStore = new GameDatabase(getContext());

        // soundIds is static, so it is cleared first; without that, each new view would add four
        // more ids to the list.
        soundIds.clear();
        soundIds.add(Integer.valueOf(R.raw.applause));
        soundIds.add(Integer.valueOf(R.raw.bravo));
        soundIds.add(Integer.valueOf(R.raw.yes));
        soundIds.add(Integer.valueOf(R.raw.yeah));

        resultContainer = (LinearLayout) inflate.findViewById(R.id.container_resultado);
        headlineText = (TextView) inflate.findViewById(R.id.resultado);
        statusText = (TextView) inflate.findViewById(R.id.estado);
        scoreText = (TextView) inflate.findViewById(R.id.puntaje);
        resultText = (TextView) inflate.findViewById(R.id.desbloqueo);
        questionCounterText = (TextView) inflate.findViewById(R.id.nropregunta);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        progressBar.setInterpolator(new BounceInterpolator());
        progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // Index 2 is the layer that the countdown tints.
        progressColorDrawable = progressDrawable.getDrawable(2);
        livesContainer = (LinearLayout) inflate.findViewById(R.id.vidas);
        life1Image = (ImageView) inflate.findViewById(R.id.vida1);
        life2Image = (ImageView) inflate.findViewById(R.id.vida2);
        life3Image = (ImageView) inflate.findViewById(R.id.vida3);

        // The arguments must carry "id" and "subnivel"; with no arguments at all, getInt on null
        // throws NullPointerException.
        levelNumber = bundle.getInt("id");
        subLevelNumber = bundle.getInt("subnivel");
        AppConfig.currentScreen = "juego";
        AppConfig.currentLevel = levelNumber;
        AppConfig.currentSubLevel = subLevelNumber;

        Level findLevel = LevelManager.findLevel(levelNumber);
        // A missing level or action bar only logs the stack trace, and the screen goes on without
        // a title.
        try {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(findLevel.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        questionText = (TextView) inflate.findViewById(R.id.pregunta);
        // answeredQuestions is still empty at this point, so the label starts at 0 points.
        updateScore();
        nextButtonContainer = (LinearLayout) inflate.findViewById(R.id.btnProximoLevel);
        nextButtonText = (TextView) inflate.findViewById(R.id.txtProximoNivel);
        // Comes last because startLevel uses the views bound above.
        startLevel();
        return inflate;
    }

    /**
     * Reads the raw resource "nivel_<level>_<subLevel>" as JSON with a "preguntas" array of
     * objects holding "id", "p" and "r". It appends one Question2 per row, with the answers
     * shuffled and the first listed answer kept as the correct text.
     */
    public void loadQuestions(int level, int subLevel) {
        // getIdentifier returns 0 for a missing resource, and openRawResource then throws
        // Resources.NotFoundException.
        int identifier = getContext().getResources().getIdentifier("nivel_" + level + "_" + subLevel , "raw", getContext().getPackageName());
        String str = StreamUtils.readStream(this.getActivity().getBaseContext().getResources().openRawResource(identifier));

        try {
            final JSONObject obj = new JSONObject(str);
            final JSONArray preguntasArray = obj.getJSONArray("preguntas");
            for(int index = 0; index < preguntasArray.length(); index++) {
                final JSONObject row = (JSONObject) preguntasArray.get(index);
                final int preguntaId = row.getInt("id");
                final String pregunta = row.getString("p");
                final JSONArray respuestas = row.getJSONArray("r");
                ArrayList<String> r_list = new ArrayList<>();
                String r_correcta = "";
                // The first answer in the file is the correct one
                for (int index_r = 0; index_r < respuestas.length(); index_r++) {
                    String r = respuestas.get(index_r).toString();
                    if (index_r == 0) {
                        r_correcta = r;
                    }
                    r_list.add(r);
                }

                // The answers are shuffled here, so onAnswerSelected finds the right one by
                // comparing texts, not positions.
                Collections.shuffle(r_list, new Random(System.nanoTime()));

                // Every question receives questionTimeLimit, so startLevel must set that field
                // before any loadQuestions call.
                Question2 p = new Question2(preguntaId, pregunta, r_list, r_correcta, 0, questionTimeLimit);
                this.questions.add(p);

            }
        }
        catch (JSONException e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            ActivityCallback activityCallback = (ActivityCallback) context;
        }
    }

    public interface ActivityCallback {
    }
}
