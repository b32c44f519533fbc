/*
 * Builds the exam table picker. It colors the action bar, inflates the picker layout and resets
 * the shared screen history, current screen, level position and mode key in AppConfig. It then
 * wires nine tiles, tabla2 through tabla10. Each click writes its tag to AppConfig.examTables
 * before calling navigate to the exam play screen.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Exam table picker. Every tile sends the same bundle, so only AppConfig.examTables tells the
 * chosen tables apart.
 */
public class SelectTablaExamenFragment extends Fragment {

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unlike the mode menu, this method has no early return; it always inflates and wires the
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06ae6a")));

        view = inflater.inflate(R.layout.layout_seleccionar_tabla_examen, container, false);



        //Base de datos
        final GameDatabase database = new GameDatabase(getContext());


        //Variables de estado
        AppConfig.screenHistory.clear();
        // The history is rebuilt as modo, menuexamen, selecttabla, in that order. Clearing first
        // keeps the list at exactly these three entries on every visit.
        AppConfig.screenHistory.add("modo");
        AppConfig.screenHistory.add("menuexamen");
        AppConfig.screenHistory.add("selecttabla");


        // currentScreen and modeKey label this picker in shared state. Level and sublevel go back
        // to 0, the values each bundle also carries.
        AppConfig.currentScreen = "select_tabla_examen";
        AppConfig.currentLevel = 0;
        AppConfig.currentSubLevel = 0;

        AppConfig.modeKey = "stabla_menuex";



        // The tag string follows the view id, here "tabla2".
        LinearLayout dos = (LinearLayout) view.findViewById(R.id.tabla2);
        // Each click overwrites examTables, so only the tile tapped last decides the value seen
        // after navigation.
        dos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla2";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                // All nine tiles use this same action to the exam play screen.
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });
        LinearLayout tres = (LinearLayout) view.findViewById(R.id.tabla3);
        tres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla3";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });


        // From here the tiles follow the same two steps, differing only in the view id and the tag
        // written.
        LinearLayout cuatro = (LinearLayout) view.findViewById(R.id.tabla4);
        cuatro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla4";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });

        LinearLayout cinco = (LinearLayout) view.findViewById(R.id.tabla5);
        cinco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla5";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });

        // As with every tile, examTables is assigned before the bundle is built and navigate is
        // called.
        LinearLayout seis = (LinearLayout) view.findViewById(R.id.tabla6);
        seis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla6";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });


        LinearLayout siete = (LinearLayout) view.findViewById(R.id.tabla7);
        siete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla7";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });


        LinearLayout ocho = (LinearLayout) view.findViewById(R.id.tabla8);
        ocho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla8";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });



        // Tag "tabla9", the last single-digit one.
        LinearLayout nueve = (LinearLayout) view.findViewById(R.id.tabla9);
        nueve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla9";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });




        // The last of the nine tiles; its tag "tabla10" has two digits, unlike the rest.
        LinearLayout diez = (LinearLayout) view.findViewById(R.id.tabla10);
        diez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.examTables = "tabla10";
                final Bundle bundle = new Bundle();
                bundle.putInt("nivel",0);
                bundle.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_selectTablaExamenFragment_to_examenPlayGameFragment, bundle);
            }
        });




        // Returned with all nine click listeners attached.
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
        if (context instanceof TablaExamenListener) {
            TablaExamenListener mListener = (TablaExamenListener) context;
        }

    }

    public interface TablaExamenListener {
    }
}
