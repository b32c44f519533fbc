/*
 * Builds the category list for the current game mode. It tints the action bar by mode, records the
 * screen in the shared navigation history, may add a banner ad, then inflates one row per entry in
 * AppConfig.categories with a title, a points line and up to five lit stars read from
 * GameDatabase. Much of its state is static and shared with other screens: AppConfig for mode,
 * history and current level, MainActivity.optionsMenu, and the native-ad fields below, which the
 * first row's layout listener resizes. Tapping a row opens either the true/false game or the
 * sub-level selector, passing the category id.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class LevelSelectorFragment extends Fragment {

    /**
     * Read only by the first row's layout listener; the ad's call-to-action is resized only while
     * this is true and nativeAd is set.
     */
    public static boolean nativeAdReady;

    /**
     * While this is still empty, onCreateView inflates, loads and adds a banner ad at the top of
     * the list.
     */
    public static String adUnitId = "";

    public static NativeContentAdView nativeAd;

    /**
     * Width of the first row's play label, overwritten on every layout change of that view.
     */
    private int ctaWidth;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        ColorDrawable cd;

        AppConfig.modeKey = "level_modo";

        String color = "#f43e31";
        // Modes other than the three below keep the default red.
        switch(AppConfig.roundCount){
            case GameMode.NORMAL: color = "#f43e31";break;
            case GameMode.RELAXED: color = "#ff0d8c";break;
            case GameMode.LEARNING: color = "#6ad107";break;
        }


        // Only the fixed hex strings above reach parseColor, so it gets a valid colour in every
        // mode.
        cd = new ColorDrawable(Color.parseColor(color));
        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(cd);

        View view = inflater.inflate(R.layout.layout_level_selector_base, container, false);

        // Pushes "levels" only when it is not already on top, so recreating this view does not
        // stack duplicates; an empty history first gets "modo" beneath it. Example: [] becomes
        // ["modo", "levels"], and ["modo", "levels"] stays unchanged.
        if(AppConfig.screenHistory.size() == 0 || !AppConfig.screenHistory.get(AppConfig.screenHistory.size()-1).equals("levels")){

            if(AppConfig.screenHistory.size() == 0){
                AppConfig.screenHistory.add("modo");
            }

            System.out.println("PUSH BACK LEVELS: " + AppConfig.screenHistory.size());

            AppConfig.screenHistory.add("levels");
        }

        if(MainActivity.optionsMenu != null && MainActivity.optionsMenu.size() > 0){

            // Item 0 is shown only after a game over, while item 1 is shown whenever the menu has
            // items.
            if(AppConfig.isGameOver)
                MainActivity.optionsMenu.getItem(0).setVisible(true);
            MainActivity.optionsMenu.getItem(1).setVisible(true);

        }


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        int width = displaymetrics.widthPixels;

        System.out.println("SCREEN W:" + width);


        LinearLayout viewContainer = (LinearLayout) view.findViewById(R.id.level_selector_container);
        // Shared by every row: full width, content height, and 5 px side margins with 20 px above
        // and below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5,20,5,20);

        if(adUnitId.equals("")){
            LinearLayout bannerLayout = (LinearLayout) inflater.inflate(R.layout.banner_native_juego, container, false);
            AdView adView = (AdView) bannerLayout.findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
            viewContainer.addView(bannerLayout);
        }




        // Leaving a level for this list resets the current level and sub-level to 0.
        AppConfig.currentScreen = "niveles";

        AppConfig.currentLevel = 0;
        AppConfig.currentSubLevel = 0;



        GameDatabase db = new GameDatabase(requireContext());

        // Runs for the whole mode before any per-category points are read in the loop.
        db.refreshModeScore(AppConfig.roundCount);

        for(int i = 0; i < AppConfig.categories.size(); i++){

            final String title = AppConfig.categories.get(i).title;
            final String subtitleText = AppConfig.categories.get(i).subtitle;


            // Points stored under the previous id (levelId - 1), which the non-learning unlock
            // check compares with this category's minScore.
            int rec = db.categoryPoints(AppConfig.roundCount, AppConfig.categories.get(i).levelId - 1);

            boolean blocked;
            LinearLayout container_btn;

            // In the third mode a category is open only when sub-levels 1, 2 and 3 all have
            // records with at least 3 stars; any missing record keeps it blocked. In other modes
            // it stays blocked while minScore exceeds rec.
            if(AppConfig.roundCount == GameMode.LEARNING){

                ScoreRecord data1 = db.findRecord(1, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
                ScoreRecord data2 = db.findRecord(2, AppConfig.categories.get(i).levelId, AppConfig.roundCount);
                ScoreRecord data3 = db.findRecord(3, AppConfig.categories.get(i).levelId, AppConfig.roundCount);

                if(data1 == null || data2 == null || data3 == null){
                    blocked = true;
                }
                else {
                    if(data1.plays >= 3 && data2.plays >= 3 && data3.plays >= 3){
                        blocked = false;
                    }
                    else blocked = true;
                }

            }else{
                if(AppConfig.categories.get(i).minScore > rec){
                    blocked = true;
                }
                else{
                    blocked = false;
                }
            }


            if(AppConfig.roundCount != GameMode.NORMAL || !AppConfig.isPaused){
                if(AppConfig.roundCount != GameMode.RELAXED || !AppConfig.adShown) {

                    if(AppConfig.roundCount != GameMode.LEARNING){

                    }
                    else{
                        if(AppConfig.musicOn){

                        }
                    }

                }
            }

            // Inflated without a parent, so the layout's own root params are dropped and the lp
            // passed to addView decides size and margins.
            container_btn = (LinearLayout) inflater.inflate(R.layout.layout_select_level_on, null);

            ImageView s1 = container_btn.findViewById(R.id.star1);
            ImageView s2 = container_btn.findViewById(R.id.star2);
            ImageView s3 = container_btn.findViewById(R.id.star3);
            ImageView s4 = container_btn.findViewById(R.id.star4);
            ImageView s5 = container_btn.findViewById(R.id.star5);

            TextView titulo = container_btn.findViewById(R.id.titulo);
            titulo.setText(title);

            TextView subtitle = container_btn.findViewById(R.id.textoJugar);

            // Upper-cases the label text already set in the layout; subtitleText is not used here.
            subtitle.setText(subtitle.getText().toString().toUpperCase());


            // Only the first row's label is watched, because one measurement is enough to size the
            // single shared native ad.
            if(i == 0){
                subtitle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ctaWidth = v.getMeasuredWidth();


                        // Match the native ad's call-to-action size to the "play" label
                        if(nativeAd != null && nativeAdReady){
                            ((TextView)nativeAd.getCallToActionView()).setWidth(v.getMeasuredWidth());
                            ((TextView)nativeAd.getCallToActionView()).setHeight(v.getMeasuredHeight());
                        }


                    }
                });
            }


            int achievedPointsForCategory = db.categoryPoints(AppConfig.roundCount, AppConfig.categories.get(i).levelId);
            // Integer arithmetic throughout: points per level times 5, then divided by 300.
            // Example: 1200 points with levelId 2 gives 1200/2 = 600, 600*5 = 3000, 3000/300 = 10,
            // so all five stars light; 100 points with levelId 1 gives 500/300 = 1 star. levelId
            // must not be 0.
            int points = (achievedPointsForCategory / AppConfig.categories.get(i).levelId) * 5;

            points = points/300;

            // points is already a whole number, so floor changes nothing; any count of 5 or more
            // lights every star.
            int starsCount = (int) Math.floor(points);

            // Fills the "[puntos]" placeholder of the localized string with the raw point total.
            String puntos = getString(R.string.puntos_obtenidos).replace("[puntos]", "" +  achievedPointsForCategory);

            TextView sub = container_btn.findViewById(R.id.subtitulo);
            sub.setText(puntos);

            if(starsCount >= 1)
                s1.setImageResource(R.drawable.star_on);
            if(starsCount >= 2)
                s2.setImageResource(R.drawable.star_on);
            if(starsCount >= 3)
                s3.setImageResource(R.drawable.star_on);
            if(starsCount >= 4)
                s4.setImageResource(R.drawable.star_on);
            if(starsCount >= 5)
                s5.setImageResource(R.drawable.star_on);

            LinearLayout clickeable = container_btn.findViewById(R.id.clickeableGoLevel);

            // The click handler reads this tag back with parseInt, but the navigation below uses
            // the captured categoryId.
            clickeable.setTag(AppConfig.categories.get(i).levelId);

            final int categoryId = AppConfig.categories.get(i).levelId;

            clickeable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int category = Integer.parseInt(v.getTag().toString());

                    // True/false mode goes straight to its game screen; every other mode goes
                    // first to the sub-level selector. Both pass the category id with "subnivel"
                    // set to 2.
                    if(AppConfig.roundCount == GameMode.TRUE_FALSE){

                        Bundle bundle = new Bundle();
                        bundle.putInt("id", categoryId);
                        bundle.putInt("subnivel", 2);

                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment2)
                        .navigate(R.id.action_levelSelectorFragment_to_levelPlayGameVerdaderoFalsoFragment, bundle);


                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putInt("id", categoryId);
                        bundle.putInt("subnivel", 2);

                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment2)
                        .navigate(R.id.action_levelSelectorFragment_to_subLevelSelectorFragment, bundle);

                    }

                }
            });

            container_btn.setTag(AppConfig.categories.get(i).levelId);

            // Rows are added in the order of AppConfig.categories.
            viewContainer.addView(container_btn, lp);

        }


        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LevelSelectListener) {
            LevelSelectListener mListener = (LevelSelectListener) context;
        }
    }

    public interface LevelSelectListener {

    }
}
