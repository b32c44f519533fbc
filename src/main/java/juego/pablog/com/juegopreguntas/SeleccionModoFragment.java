/*
 * Builds the game-mode menu. On creation it may first re-apply a saved language and navigate back
 * to the current destination, returning no view; otherwise it inflates the menu, resets shared
 * state in AppConfig and sizes the tile labels from the language and the screen width. The normal,
 * relaxed, learning and true/false tiles set AppConfig.roundCount and gameType, load achievements,
 * refresh that mode's score in GameDatabase, load levels through LevelManager and open the level
 * selector. The duel, tables and exam tiles open their own screens. The first three tiles also
 * time each press through AppConfig.startTime and, after 3000 ms or more, store a flag in the
 * preferences kept in AppConfig.preferences.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.Date;
import java.util.Locale;

public class SeleccionModoFragment extends Fragment {

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Either returns null after switching the language or returns the fully wired menu layout;
     * every listener set up below closes over the database created in the second path.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Stays null on the language-switch path; on the other path it holds the inflated layout
        // returned at the end.
        View view = null;

        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#232628")));
        final SharedPreferences  preferences;
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Kept in AppConfig.preferences because the touch listeners below write through that
        // static field, not through this local.
        AppConfig.preferences = preferences;


        // Null when no language has been saved; the font-size code further down then falls back to
        // the system language.
        final String lang = preferences.getString("locale_lang", null);
        // A three-letter code such as "eng" or "spa", compared against the two-letter stored value
        // in the check below.
        String langSystem = Locale.getDefault().getISO3Language();

        // Re-applies the stored language when it differs from the system one and restarts navigation
        if((langSystem.equals("eng")&&"es".equals(lang))||(langSystem.equals("spa")&&"en".equals(lang))){
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // Applies the stored locale to this context's resources, so strings loaded by the
            // recreated screen come in that language.
            getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
            Bundle bundle = new Bundle();
            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
            // Navigating to the current destination's own id recreates this screen. Example:
            // system "eng", stored "es"; Locale.getDefault() is now Spanish, so its ISO3 code is
            // "spa", the check fails with "es" and the new instance takes the else branch.
            navController.navigate(navController.getCurrentDestination().getId(),bundle);
            // This instance gets no view while the recreated one replaces it.
            return null;
        }else
        {

            // Everything from here to the final return runs only when no language switch was
            // needed.
            view = inflater.inflate(R.layout.layout_seleccion_modo, container, false);



        //Base de datos
        final GameDatabase database = new GameDatabase(getContext());


        //Variables de estado
        AppConfig.screenHistory.clear();
        // The history is cleared and then given the single entry "modo", so entries from earlier
        // screens are dropped.
        AppConfig.screenHistory.add("modo");
        MainActivity.refreshNavigation();
        if (MainActivity.optionsMenu != null) {
            if (MainActivity.optionsMenu.size() > 0) {
                // Item 0 is hidden only after a game over; item 1 is hidden whenever the menu has
                // items.
                if (AppConfig.isGameOver)
                    MainActivity.optionsMenu.getItem(0).setVisible(false);

                MainActivity.optionsMenu.getItem(1).setVisible(false);
            }
        }




        // Level and sublevel are reset to 0, the same values every tile puts in its bundle.
        AppConfig.modeKey = "modo_home";
        AppConfig.currentLevel = 0;
        AppConfig.currentSubLevel = 0;

        // Base label size for setTextSize, which reads it as sp, adjusted below. Example: German
        // on a 1080-pixel-wide screen gives 13 - 1 - 2 = 10; Spanish on a 600-pixel screen gives
        // 13 + 8 - 2 = 19.
        int tam = 13;

        // Language used for sizing: the stored one or, when none is stored, "es" for a Spanish
        // system and "en" for any other.
        String langPaises = lang;
        if(lang==null) {
            if(langSystem.equals("spa")){
                langPaises="es";
            }
            else{
                langPaises="en";
            }
        }



        // These German and Portuguese cuts only apply when that language is stored, because the
        // fallback above yields only "es" or "en".
        if(langPaises.equals("de")){
            tam--;
        }

        if(langPaises.equals("pt")){
            tam--;
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Only the 320 check is a range; 1080 and 600 must match exactly, so any other width keeps
        // the size set by language.
        int width = metrics.widthPixels;
        System.out.println("ANCHO: "+width);

        if(width<=320){
            System.out.println("EN 320");
            tam-=5;
        }

        if(width==1080){
            System.out.println("EN 1080");
            tam-=2;
        }

        // A width of exactly 600 adds 8, and Spanish then takes 2 back.
        if(width==600){
            System.out.println("EN 1080");
            tam+=8;
            if(langPaises.equals("es")){
                tam-=2;
            }
        }

        TextView txtTitulo = (TextView) view.findViewById(R.id.txtTitulo);

        //Normal
        TextView txtTNormal = (TextView) view.findViewById(R.id.txtTNormal);
        // Labels come from string resources and are upper-cased, so they follow any locale applied
        // earlier.
        txtTNormal.setText(getString(R.string.normal).toUpperCase());
        txtTNormal.setTextSize(tam);

        //Verdadero/Falso
        TextView txtVerdaderoFalso = (TextView) view.findViewById(R.id.txtTimer);
        txtVerdaderoFalso.setText(getString(R.string.verdadero_falso).toUpperCase());
        // The true/false label is two sizes smaller than the others, e.g. 11 when tam is 13.
        txtVerdaderoFalso.setTextSize(tam-2);


        //Relajado
        TextView txtRelajado = (TextView) view.findViewById(R.id.txtRelajado);
        txtRelajado.setText(getString(R.string.relajado).toUpperCase());
        txtRelajado.setTextSize(tam);

        //Aprendizaje
        TextView txtAprendizaje = (TextView) view.findViewById(R.id.txtAprendizaje);
        txtAprendizaje.setText(getString(R.string.aprendizaje).toUpperCase());
        txtAprendizaje.setTextSize(tam);

        //Duelo
        TextView txtDuelo = (TextView) view.findViewById(R.id.txtDuelo);
        txtDuelo.setText(getString(R.string.duelos).toUpperCase());
        txtDuelo.setTextSize(tam);

        //Tablas
        TextView txtTablas = (TextView) view.findViewById(R.id.txtTablas);
        txtTablas.setText(getString(R.string.tablas).toUpperCase());
        txtTablas.setTextSize(tam);

        //Examen
        TextView txtExamen = (TextView) view.findViewById(R.id.txtExamen);
        txtExamen.setText(getString(R.string.examen).toUpperCase());
        txtExamen.setTextSize(tam);








        LinearLayout modoNormal = (LinearLayout) view.findViewById(R.id.modoNormal);
            // Timed press on the normal tile. The press length decides only whether a flag is
            // written; in both cases ACTION_UP starts normal mode just as the click listener does.
            modoNormal.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Set on every touch event of the gesture, including ACTION_DOWN and moves.
                    AppConfig.gameType = "juego";
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        // The press start goes into static AppConfig.startTime, which all three
                        // timed tiles share.
                        AppConfig.startTime = new Date().getTime();
                    }
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        long currentTime = new Date().getTime();
                        // Example: down at 10000 ms and up at 13200 ms gives 3200 >= 3000, so
                        // isPaused is set and MODO_NORMAL_HACK is stored as 1. A 2999 ms press
                        // skips this and only starts the mode.
                        if(currentTime-AppConfig.startTime>=3000){
                            AppConfig.isPaused = true;
                            SharedPreferences.Editor edit = AppConfig.preferences.edit();
                            edit.putInt("MODO_NORMAL_HACK",1);
                            edit.commit();
                            edit.apply();
                        }
                        // roundCount is assigned before refreshModeScore because that call
                        // receives it as its argument.
                        AppConfig.roundCount = GameMode.NORMAL;
                        Achievements.loadAchievements(getContext());
                        database.refreshModeScore(AppConfig.roundCount);
                        final LevelManager manager = new LevelManager(getContext());
                        // A new LevelManager is built, and its levels loaded, on every release
                        // before navigating.
                        manager.loadLevels();

                        final Bundle bundle = new Bundle();
                        bundle.putInt("nivel",0);
                        bundle.putInt("subnivel",0);
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                        navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                    }
                    // Returns true for every event, reporting each one as handled by this
                    // listener.
                    return true;
                }
            });

            // Click path for the same tile; it matches the ACTION_UP branch above but has no
            // timing and no flag.
            modoNormal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    AppConfig.gameType = "juego";
                    AppConfig.roundCount = GameMode.NORMAL;
                    Achievements.loadAchievements(getContext());
                    database.refreshModeScore(AppConfig.roundCount);
                    final LevelManager manager = new LevelManager(getContext());
                    manager.loadLevels();
                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                }
            });



            LinearLayout modoRelajado = (LinearLayout) view.findViewById(R.id.modoRelajado);
            // Same timed pattern as the normal tile, but a long press sets AppConfig.adShown and
            // stores MODO_RELAJADO_HACK, and the mode is GameMode.RELAXED.
            modoRelajado.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    AppConfig.gameType = "juego";
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        AppConfig.startTime = new Date().getTime();
                    }
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        long currentTime = new Date().getTime();
                        if(currentTime-AppConfig.startTime>=3000){
                            AppConfig.adShown = true;
                            SharedPreferences.Editor edit = AppConfig.preferences.edit();
                            edit.putInt("MODO_RELAJADO_HACK",1);
                            edit.commit();
                            edit.apply();
                        }
                        AppConfig.roundCount = GameMode.RELAXED;
                        Achievements.loadAchievements(getContext());
                        database.refreshModeScore(AppConfig.roundCount);
                        final LevelManager manager = new LevelManager(getContext());
                        manager.loadLevels();

                        final Bundle bundle = new Bundle();
                        bundle.putInt("nivel",0);
                        bundle.putInt("subnivel",0);
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                        navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                    }
                    return true;
                }
            });


            // Click path for relaxed mode; it mirrors the ACTION_UP branch without the timing.
            modoRelajado.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppConfig.gameType = "juego";
                    AppConfig.roundCount = GameMode.RELAXED;
                    Achievements.loadAchievements(getContext());
                    database.refreshModeScore(AppConfig.roundCount);
                    final LevelManager manager = new LevelManager(getContext());
                    manager.loadLevels();
                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                }
            });



            LinearLayout modoAprendizaje = (LinearLayout) view.findViewById(R.id.modoAprendizaje);
            // Timed pattern again: a press of 3000 ms or more sets AppConfig.musicOn and stores
            // MODO_APRENDIZAJE_HACK before GameMode.LEARNING is started.
            modoAprendizaje.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {

                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        AppConfig.startTime = new Date().getTime();
                    }
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        long currentTime = new Date().getTime();
                        if(currentTime-AppConfig.startTime>=3000){
                            AppConfig.musicOn = true;
                            SharedPreferences.Editor edit = AppConfig.preferences.edit();
                            edit.putInt("MODO_APRENDIZAJE_HACK",1);
                            edit.commit();
                            edit.apply();
                        }
                        // Unlike the other two tiles, gameType is set here only on ACTION_UP,
                        // not on every touch event.
                        AppConfig.gameType = "juego";
                        AppConfig.roundCount = GameMode.LEARNING;
                        Achievements.loadAchievements(getContext());
                        database.refreshModeScore(AppConfig.roundCount);
                        final LevelManager manager = new LevelManager(getContext());
                        manager.loadLevels();

                        final Bundle bundle = new Bundle();
                        bundle.putInt("nivel",0);
                        bundle.putInt("subnivel",0);
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                        navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                    }
                    return true;
                }
            });


            // Click path for learning mode, with the same sequence of achievements, score refresh,
            // levels and navigation.
            modoAprendizaje.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppConfig.gameType = "juego";
                    AppConfig.roundCount = GameMode.LEARNING;
                    Achievements.loadAchievements(getContext());
                    database.refreshModeScore(AppConfig.roundCount);
                    final LevelManager manager = new LevelManager(getContext());
                    manager.loadLevels();

                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                }
            });

            // The duel, tables and exam tiles only navigate. roundCount and gameType keep
            // whatever value was last set.
            LinearLayout duelo = (LinearLayout) view.findViewById(R.id.duelos);
            duelo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    // Sends nivel and subnivel 0 like the level-selector tiles, but through the
                    // duel action.
                    navController.navigate(R.id.action_seleccionModoFragment_to_duelosFragment, bundle);
                }
            });
            LinearLayout tablas = (LinearLayout) view.findViewById(R.id.tablas);
            tablas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    navController.navigate(R.id.action_seleccionModoFragment_to_tablasFragment, bundle);
                }
            });
            LinearLayout examen = (LinearLayout) view.findViewById(R.id.examen);
            examen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    navController.navigate(R.id.action_seleccionModoFragment_to_menuExamenFragment, bundle);
                }
            });

            // The true/false tile is found by layout id timer; its label was looked up earlier as
            // txtTimer.
            LinearLayout timer = (LinearLayout) view.findViewById(R.id.timer);
            timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The true/false tile has only a click handler. Its gameType is "verfal"
                    // rather than "juego", and it is assigned after the levels are loaded.
                    AppConfig.roundCount = GameMode.TRUE_FALSE;
                    Achievements.loadAchievements(getContext());
                    database.refreshModeScore(AppConfig.roundCount);
                    final LevelManager manager = new LevelManager(getContext());
                    manager.loadLevels();

                    AppConfig.gameType="verfal";
                    final Bundle bundle = new Bundle();
                    bundle.putInt("nivel",0);
                    bundle.putInt("subnivel",0);
                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                    // Goes to the same level selector as the normal, relaxed and learning tiles;
                    // only roundCount and gameType tell them apart.
                    navController.navigate(R.id.action_seleccionModoFragment_to_levelSelectorFragment, bundle);
                }
            });



        }


        // Reached only from the else path, so the view returned here is always the inflated
        // layout.
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof ModoSelectionListener) {
            ModoSelectionListener mListener = (ModoSelectionListener) context;
        }

    }

    public interface ModoSelectionListener {
    }
}
