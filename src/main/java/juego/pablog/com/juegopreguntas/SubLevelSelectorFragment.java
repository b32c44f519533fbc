/*
 * Builds the list of sublevels for one level, where each row is either playable, with stars and a
 * button that opens the matching play screen, or locked, with an offer to unlock it by watching a
 * rewarded video. Whether a row is locked depends on the game mode, earlier scores, a stored
 * per-sublevel unlock counter and the game type. Accepting the video offer stores the target in
 * static fields and starts waitForAdReward, which polls a reward flag on MainActivity. On a reward
 * it writes the unlock counter and navigates to the current destination again with
 * alert_video_level set. That rebuilds this list with the row open and shows a confirmation
 * dialog.
 */
package juego.pablog.com.juegopreguntas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public class SubLevelSelectorFragment extends Fragment {
    // Track if the dialog is on-screen
    private boolean dialogShowing = false;
    /**
     * Read only by the layout listener on the first play button, which is attached only while
     * ctaSized is true, so it must be set whenever ctaSized is.
     */
    public static NativeContentAdView nativeAdView;
    public static boolean ctaSized;

    public static String adId = "";

    /**
     * Offers a video in exchange for unlocking the sublevel at 0-based position subLevelIndex of
     * level levelId. The negative button only closes the dialog. The positive button records the
     * target, resets the reward flag, shows the rewarded ad and starts polling.
     */
    private void showVideoUnlockDialog(final int subLevelIndex, final int levelId) {

        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        // build dialog display

        final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                getActivity());

        alertDialog1.setNegativeButton(getString(R.string.no_ver_video),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogShowing = false;
                    }
                });
        alertDialog1.setPositiveButton(getString(R.string.ver_video_x_vida),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogShowing = false;

                        // Stored in static fields for waitForAdReward: the 1-based sublevel
                        // position and the level id.
                        AppConfig.videoSubLevel = subLevelIndex + 1;
                        AppConfig.videoLevel = levelId;

                        // Resetting to 0 before showing the ad makes the poll wait for this
                        // video's result instead of acting on a value left from an earlier one.
                        MainActivity.videoRewardState = 0;
                        MainActivity.rewardedVideoAd.show();

                        waitForAdReward();
                    }
                });
        // Closed with back or a touch outside, the offer can open again too.
        alertDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
        alertDialog1.setMessage(getString(R.string.ver_video_subnivel));
        alertDialog1.setTitle(getString(R.string.app_name));
        alertDialog1.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Checks once a second and reschedules itself while videoRewardState is 0. Any value other than 0
     * or 1 ends the polling with no action.
     */
    public void waitForAdReward() {
        // A one-second timer whose only work is in onFinish, so each pass checks the state once,
        // about a second after it starts.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if (MainActivity.videoRewardState == 0) waitForAdReward();

                // videoSubLevel is cleared below, so a later pass cannot unlock the same sublevel
                // again.
                if (MainActivity.videoRewardState == 1 && AppConfig.videoSubLevel > 0) {
                    System.out.println("NIVEL DESBLOQUEADO");
                    // Worked example: levelId 4 and subLevelIndex 2 store videoSubLevel 3, so the
                    // key is desbloqueado_sub_4_3. onCreateView reads the same key for the row at
                    // index 2 (2 + 1 = 3), so the key uses the row's position, not its subLevelId.
                    Achievements.writeCounter("desbloqueado_sub_" + AppConfig.videoLevel + "_" + AppConfig.videoSubLevel, 1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", AppConfig.videoLevel);
                    bundle.putInt("subnivel", 0);
                    bundle.putBoolean("alert_video_level", true);
                    final NavController n = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    // Navigating to the current destination rebuilds this screen with the new
                    // arguments. The unlock counter then opens the row, and alert_video_level
                    // shows the confirmation dialog.
                    n.navigate(n.getCurrentDestination().getId(), bundle);

                    AppConfig.videoSubLevel = 0;
                    AppConfig.videoLevel = 0;


                }


            }
        }.start();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final Bundle bundle = getArguments();



        int colorPrimary;

        // Shared static state written on every build of this screen; other screens can read it.
        AppConfig.modeKey = "sublevel_level";

        // Picks the action bar colour from the game mode; any mode not listed gets the same colour
        // as NORMAL.
        switch (AppConfig.roundCount) {
            case GameMode.NORMAL:
                colorPrimary = Color.parseColor("#f43e31");
                break;
            case GameMode.RELAXED:
                colorPrimary = Color.parseColor("#ff0d8c");
                break;
            case GameMode.LEARNING:
                colorPrimary = Color.parseColor("#6ad107");
                break;
            default:
                colorPrimary = Color.parseColor("#f43e31");
        }

        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorPrimary));

        // The fragment must be opened with arguments, since bundle is used without a null check; a
        // missing id reads as 0.
        final int levelId = bundle.getInt("id");

        ((MainActivity) getActivity()).setScreenTitle(getString(R.string.app_name));

        // Only a consecutive repeat is skipped; if another screen is between them, "sublevels" is
        // appended again.
        if (AppConfig.screenHistory.size() == 0 ||
                !AppConfig.screenHistory.get(AppConfig.screenHistory.size() - 1)
                        .equals("sublevels")) { //Se protege de los double click
            AppConfig.screenHistory.add("sublevels");
        }
        MainActivity.refreshNavigation();

        // Inflate the layout for this fragment
        final View myView = inflater.inflate(R.layout.layout_level_selector_base, container, false);
        LinearLayout.LayoutParams llParamsTop = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParamsTop.setMargins(5, 5, 5, 20);
        final LinearLayout ll = myView.findViewById(R.id.level_selector_container);


        // The banner row is added to the container before any sublevel row, so it sits at the top
        // of the list, and only while adId is empty.
        if (adId.equals("")) {
            LinearLayout.LayoutParams adParams = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            adParams.setMargins(0, 5, 0, 20);
            LinearLayout adHolder = (LinearLayout) inflater.inflate(
                    R.layout.banner_native_juego, container, false);
            ll.addView(adHolder, adParams);

            AdView adView = adHolder.findViewById(
                    R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


        }
        Level level = LevelManager.findLevel(levelId);

        // Fallback when the id is not found. The levels are loaded if no categories exist yet,
        // then a category is taken by position levelId - 1, clamped at 0. For example, id 3 gives
        // index 2 and id 0 gives index 0.
        if (level == null) {

            if (AppConfig.categories.size() == 0) {
                new LevelManager(getContext())
                        .loadLevels();
            }

            level = AppConfig.categories
                    .get(Math.max(0, levelId - 1));
        }


        TextView textView = myView
                .findViewById(R.id.titulo_level);
        textView.setText(level.title);


        ArrayList<SubLevel> subLevels = level.subLevels;


        GameDatabase db = new GameDatabase(getContext());
        db.refreshModeScore(AppConfig.roundCount);
        AppConfig.currentScreen = "subniveles";
        // currentLevel carries the current level id on this screen.
        AppConfig.currentLevel = levelId;
        // Nothing is selected on this screen, so the current sublevel is reset.
        AppConfig.currentSubLevel = 0;

        db.categoryPoints(AppConfig.roundCount, levelId);

        // For each row, enabled starts false. The LEARNING rule may set it either way, and every
        // later rule can only turn it on. So any one satisfied rule opens the row, and the first
        // row is always built as playable.
        for (int nivel = 0; nivel < subLevels.size(); nivel++) {

            LinearLayout subLevel;
            String title = subLevels.get(nivel).title;

            // Ids 1, 2 and 3 get a difficulty suffix; any other id keeps its plain title.
            if (subLevels.get(nivel).subLevelId == 1) title += " (" + getString(R.string.facil) + ")";
            if (subLevels.get(nivel).subLevelId == 2) title += " (" + getString(R.string.intermedio) + ")";
            if (subLevels.get(nivel).subLevelId == 3) title += " (" + getString(R.string.dificil) + ")";

            String subTitle = subLevels.get(nivel).subtitle;

            boolean enabled = false;

            if (AppConfig.roundCount == GameMode.LEARNING) {

                boolean level2Enabled = false;

                if (subLevels.get(nivel).subLevelId > 1) {
                    // Looks up the record of the sublevel whose id is one lower, not the previous
                    // row by position; that sublevel must have been played at least 3 times.
                    ScoreRecord rec = db.findRecord(subLevels.get(nivel).subLevelId - 1, levelId, AppConfig.roundCount);

                    if (rec != null && rec.plays >= 3) {
                        level2Enabled = true;
                    }

                } else {
                    level2Enabled = true;
                }
                enabled = level2Enabled;

            }

            // Set to 1 by waitForAdReward after a rewarded video; the key uses the 1-based row
            // position.
            if (Achievements.readCounter("desbloqueado_sub_" + levelId + "_" + (nivel + 1)) == 1)
                enabled = true;

            if (nivel > 0) { //Se comprueba el nivel anterior


                // The score is checked against the previous row's minScore, so each row is
                // unlocked by beating the one before it.
                int score = db.totalPoints(AppConfig.roundCount, levelId, nivel);

                System.out.println("SCORE SUB: " + score + " => " + subLevels.get(nivel - 1).minScore
                        + " nivel: " + (nivel + 1));

                // The comparison is strictly greater, so a score equal to minScore does not
                // unlock the row.
                if (score > subLevels.get(nivel - 1).minScore) {
                    enabled = true;
                }
            }

            // In this game type every row is open, whatever the other rules decided.
            if (AppConfig.gameType.equals("verfal")) {
                enabled = true;
            }

            // Row 0 never gets the locked layout, even when no rule enabled it.
            if (!enabled && nivel != 0) {
                subLevel = (LinearLayout) inflater.inflate(
                        R.layout.layout_select_level_off, null);

                // In LEARNING, a locked row with id 1 keeps its own subtitle; in other modes every
                // locked row shows the "beat the previous level" text.
                if (AppConfig.roundCount == GameMode.LEARNING) {
                    if (subLevels.get(nivel).subLevelId > 1) {
                        subTitle = getString(R.string.supera_nivel_anterior);
                    }
                } else {
                    subTitle = getString(R.string.supera_nivel_anterior);
                }

                final int subLevelIndex = nivel;
                final int levelIdCopy = levelId;

                ImageView viewV = subLevel.findViewById(R.id.viewVideo);
                // Returning false leaves the event unconsumed, so the click listener below can
                // also fire; dialogShowing keeps this to one dialog.
                viewV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showVideoUnlockDialog(subLevelIndex, levelIdCopy);
                        return false;
                    }

                });

                viewV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVideoUnlockDialog(subLevelIndex, levelIdCopy);

                    }
                });

                // Tapping the locked row outside the video icon only plays an error sound and
                // explains that the previous level must be beaten.
                subLevel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SoundPlayer sound = new SoundPlayer();
                        sound.play(getActivity(), R.raw.error);

                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                                getActivity());

                        alertDialog1.setNegativeButton(
                                getString(R.string.entendido),
                                null);
                        alertDialog1.setMessage(getString(R.string.debes_superar_nivel));
                        alertDialog1.setTitle(getString(R.string.app_name));
                        alertDialog1.show();
                    }
                });
            } else {
                subLevel = (LinearLayout) inflater.inflate(
                        R.layout.layout_select_level_on, null);

                ImageView star1 = subLevel
                        .findViewById(R.id.star1);
                ImageView star2 = subLevel
                        .findViewById(R.id.star2);
                ImageView star3 = subLevel
                        .findViewById(R.id.star3);
                ImageView star4 = subLevel
                        .findViewById(R.id.star4);
                ImageView star5 = subLevel
                        .findViewById(R.id.star5);

                TextView text = subLevel
                        .findViewById(R.id.textoJugar);
                text.setText(text.getText().toString().toUpperCase());

                // Match the native ad's call-to-action size to the first play button
                if (nivel == 0)
                    if (ctaSized)
                        text.addOnLayoutChangeListener(new
                                   View.OnLayoutChangeListener() {
                           @Override
                           public void onLayoutChange(View v, int left, int top,
                                                      int right, int bottom,
                                                      int leftWas, int topWas,
                                                      int rightWas, int bottomWas) {
                                ((TextView) nativeAdView.getCallToActionView())
                                        .setWidth(v.getMeasuredWidth());
                                ((TextView) nativeAdView.getCallToActionView())
                                        .setHeight(v.getMeasuredHeight());
                            }
                        });

                int points = 0;
                ScoreRecord record = db.findRecord(subLevels.get(nivel).subLevelId, levelId, AppConfig.roundCount);

                if (record != null) {
                    // Points are divided by levelId before scaling, so the same score earns fewer
                    // stars on higher ids. For example, 120 points with levelId 2 gives
                    // 120/2*5/100 = 3 stars.
                    points = (int) Math.floor(record.points / levelId * 5 / 100);
                    subTitle = getString(R.string.puntos_obtenidos).replace("[puntos]", "" + record.points);

                }

                // Stars light cumulatively from the first; below 1 they all keep the layout's
                // image, and 5 or more lights all five.
                if (points >= 1) {
                    star1.setImageResource(R.drawable.star_on);
                }
                if (points >= 2) {
                    star2.setImageResource(R.drawable.star_on);
                }
                if (points >= 3) {
                    star3.setImageResource(R.drawable.star_on);
                }
                if (points >= 4) {
                    star4.setImageResource(R.drawable.star_on);
                }
                if (points >= 5) {
                    star5.setImageResource(R.drawable.star_on);
                }


                final int subLevelId = subLevels.get(nivel).subLevelId;
                final int levelIdValue = levelId;

                subLevel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        int screen;
                        // Only the "juego" type opens the standard play screen; every other type
                        // opens the true/false play screen.
                        if (AppConfig.gameType.equals("juego")) {
                            screen = 3;
                        } else {
                            screen = 15;
                        }

                        System.out.println("COMMIT TO: " + AppConfig.gameType);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", levelIdValue);
                        bundle.putInt("subnivel", subLevelId);

                        if (screen == 3) {

                            final NavController n = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                            n.navigate(R.id.action_subLevelSelectorFragment_to_levelPlayGameFragment, bundle);

                        } else {

                            final NavController n = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                            n.navigate(R.id.action_subLevelSelectorFragment_to_levelPlayGameVerdaderoFalsoFragment, bundle);

                        }
                    }
                });

            }


            TextView textTitle = subLevel
                    .findViewById(R.id.titulo);
            TextView textSubTitle = subLevel
                    .findViewById(R.id.subtitulo);
            textTitle.setText(title);
            textSubTitle.setText(subTitle);
            // The tag holds the subLevelId, not the row position.
            subLevel.setTag(subLevels.get(nivel).subLevelId);

            ll.addView(subLevel, llParamsTop);
        }

        // Set only by the navigation in waitForAdReward; a missing key reads as false, so a normal
        // visit shows no dialog.
        if(bundle.getBoolean("alert_video_level")) {
            final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                    getActivity());

            alertDialog1.setPositiveButton(getString(R.string.entendido),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {



                        }
                    });

            alertDialog1.setMessage(getString(R.string.has_desbloqueado_subnivel));
            alertDialog1.setTitle(getString(R.string.app_name));
            alertDialog1.show();
        }



        return myView;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectorCallback) {
            SelectorCallback callback = (SelectorCallback) context;
        }

    }

    public interface SelectorCallback {


    }
}
