/*
 * Multiplication tables 1 through 12, one visible at a time and chosen from a spinner.
 * onCreateView records this screen in AppConfig's navigation state and starts a Remote Config
 * fetch whose callback copies ad styling strings into fields. It then loads a banner ad with
 * AppConfig.adExtras and builds twelve table layouts. Each layout shows twelve products split into
 * two columns of six and is kept in tableLayouts, whose indices match the spinner positions. The
 * host activity must be a MainActivity with a support action bar, or the cast in onCreateView
 * fails.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TablasFragment extends Fragment {
    private FirebaseRemoteConfig remoteConfig;
    private String bannerConfig;
    private String buttonBgConfig;
    private String buttonTextConfig;
    private String bodyBgConfig;
    private String bodyTextConfig;
    private String remoteConfigStatus;

    /**
     * Index d holds the table of d+1, so a spinner position indexes it directly.
     */
    public ArrayList<LinearLayout> tableLayouts = new ArrayList<>();

    public interface OnTablasInteractionListener {

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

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

        Bundle args = getArguments();
        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ab499b")));
        AppConfig.currentScreen = "tablas";
        // The history is replaced, not extended: it always ends up as exactly [modo, tablas].
        AppConfig.screenHistory.clear();
        AppConfig.screenHistory.add("modo");
        AppConfig.screenHistory.add(AppConfig.currentScreen);
        AppConfig.modeKey = "tablas"+"_modo";

        final View view = inflater.inflate(R.layout.layout_tablas, container, false);
        final LinearLayout lay    = (LinearLayout) view.findViewById(R.id.container_tablas);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "bornaddict.ttf");

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode was just set to false, so this normally stays at 3600 and a fetch within
        // the last hour reuses cached values.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // Sin caché cuando la configuración actual lo indica
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // Binding the listener to the activity ties the callback to that activity's lifecycle and
        // runs it on the main thread.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();

                }

                // These are read whether or not the fetch succeeded, so after a failure they hold
                // the previously active values or the defaults from remote_config_defaults.
                bannerConfig = remoteConfig.getString("juego_banner");
                buttonBgConfig = remoteConfig.getString("adsalida_bg_btn");
                buttonTextConfig = remoteConfig.getString("adsalida_txt_btn");
                bodyBgConfig = remoteConfig.getString("adsalida_bg_body");
                bodyTextConfig = remoteConfig.getString("adsalida_txt_body");

                System.out.println("CONFIG REMOTE CHANGED: "+remoteConfigStatus);

            }

        });

        final LinearLayout bannerContainer = (LinearLayout) view.findViewById(R.id.bannerContainer);
        // Inflated without attaching, then added by hand so the ad layout sits inside
        // bannerContainer.
        LinearLayout adContainer = (LinearLayout) inflater.inflate(R.layout.banner_native_juego, container, false);
        bannerContainer.addView(adContainer);

//        ADS BANNER

        AdView adView = (AdView) adContainer.findViewById(R.id.adView);
        // The request sends whatever AppConfig.adExtras holds at the moment this view is built.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, AppConfig.adExtras)
                .build();
        adView.loadAd(adRequest);


        // Crear los layout para cada tabla
        // Esconde los que no se muestran


        ArrayList<String> spinnerArray = new ArrayList<>();
        // A view built again for this fragment fills the list again, from its first table.
        tableLayouts.clear();
        // Loops over d from 0 to 11 for tables 1 to 12; the title swaps "[tabla]" in the string
        // resource for d+1, so d=2 gives table 3.
        for(int d = 0; d < 12; d++){

            // Main tabla Layout
            final LinearLayout laytabla = (LinearLayout) inflater.inflate(R.layout.layout_tabla_individual, null);

            String titulotabla = getString(R.string.tabla_del).replace("[tabla]",Integer.toString(d+1));
            TextView tx = (TextView) laytabla.findViewById(R.id.titulo_tabla);
            tx.setText(titulotabla);
            spinnerArray.add(titulotabla);

            final LinearLayout detallesTabla = (LinearLayout) laytabla.findViewById(R.id.detalle_tabla);
            final LinearLayout detallesTabla2 = (LinearLayout) laytabla.findViewById(R.id.detalle_tabla_2);
            for(int i = 0; i < 12; i++) {
                final LinearLayout laytabla2 = (LinearLayout) inflater.inflate(R.layout.layout_tabla_num, null);
                TextView tx2 = (TextView) laytabla2.findViewById(R.id.tabla_num);
                // For example, d=2 and i=4 produce "3 x 5 = 15".
                tx2.setText( (d+1) + " x " + (i+1) + " = " + ((d+1)*(i+1)));
                // Los seis primeros resultados van en la primera columna
                if(i < 6){
                    // Products for i 0 to 5 fill the first column and i 6 to 11 fill the second,
                    // six rows each.
                    detallesTabla.addView(laytabla2);
                }else{
                    detallesTabla2.addView(laytabla2);
                }
            }


            // Only the table of 1 starts visible, matching the spinner's initial position 0.
            if(d > 0) {
                laytabla.setVisibility(View.GONE);
            }
            tableLayouts.add(laytabla);
            lay.addView(laytabla);
        }


        final Spinner dropdown = (Spinner) view.findViewById(R.id.spinner);
        // Spinner entries come in the same loop order as tableLayouts, which keeps positions and
        // layouts aligned.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.layout_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdown.setAdapter(adapter);
         dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                 // Hiding every table before showing the chosen one leaves exactly one visible;
                 // the spinner also fires this once for its initial selection, which shows table 1
                 // again.
                 for (int a = 0; a < tableLayouts.size(); a++) {
                     tableLayouts.get(a).setVisibility(View.GONE);
                 }

                 tableLayouts.get(position).setVisibility(View.VISIBLE);


             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTablasInteractionListener) {
            OnTablasInteractionListener listener = (OnTablasInteractionListener) context;
        }
    }



}
