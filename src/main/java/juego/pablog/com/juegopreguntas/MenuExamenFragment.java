/*
 * Shows the exam menu: it tints the action bar, resets the shared navigation state in AppConfig,
 * and binds four options. Three options store a preset range in AppConfig.examTables and go
 * straight to the exam screen. The fourth clears that field and opens the table-selection screen
 * instead. Every option passes nivel 0 and subnivel 0 in its bundle.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class MenuExamenFragment extends Fragment {

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Aquí recuperamos los parametros

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06ae6a")));

        // Cargo el layout de la vista
        View v = inflater.inflate(R.layout.layout_fragment_examen, container, false);

        // Opened here but not used further in this method.
        GameDatabase bbdd = new GameDatabase(getContext());

        // screenHistory is rebuilt on every view creation, so it holds exactly "modo" and
        // "menuexamen".
        AppConfig.screenHistory.clear();
        AppConfig.screenHistory.add("modo");
        AppConfig.screenHistory.add("menuexamen");
        // These static values are overwritten on each view creation, so returning to this menu
        // always restarts from level 0 and sub-level 0.
        AppConfig.currentScreen = "menu_examen";
        AppConfig.modeKey = "menuex_modo";
        AppConfig.currentLevel = 0;
        AppConfig.currentSubLevel = 0;

        TextView texto;

        TextView opcion1, opcion2, opcion3, opcion4;

        //Botones

        texto =  v.findViewById(R.id.titulo);

        opcion1 =  v.findViewById(R.id.selector1);
        opcion2 =  v.findViewById(R.id.selector2);
        opcion3 =  v.findViewById(R.id.selector3);
        opcion4 =  v.findViewById(R.id.selector4);

        LinearLayout botono;
        // The variable is reused for each option; each listener is bound to the current view
        // before the variable is reassigned.
        botono = v.findViewById(R.id.examen_todo);
        botono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // examTables sets the question range for the exam. The exam screen always receives
                // nivel 0 and subnivel 0.
                AppConfig.examTables = "todo";
                // The nivel and subnivel arguments are fixed at 0 for this option and for the
                // other three.
                Bundle b = new Bundle();
                b.putInt("nivel",0);
                b.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                // The range is read from AppConfig.examTables rather than from the bundle, so it
                // must be set before navigating.
                navController.navigate(R.id.action_menuExamenFragment_to_examenPlayGameFragment, b);
            }
        });
        botono = v.findViewById(R.id.examen_2al5);
        botono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the option above, with a different preset range.
                AppConfig.examTables = "2a5";
                Bundle b = new Bundle();
                b.putInt("nivel",0);
                b.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_menuExamenFragment_to_examenPlayGameFragment, b);
            }
        });
        botono = v.findViewById(R.id.examen_5al10);
        botono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, with the third preset range.
                AppConfig.examTables = "5a10";
                Bundle b = new Bundle();
                b.putInt("nivel",0);
                b.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                navController.navigate(R.id.action_menuExamenFragment_to_examenPlayGameFragment, b);
            }
        });
        botono = v.findViewById(R.id.examen_elegir);
        botono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that no preset range from an earlier choice carries over while the
                // user picks tables on the next screen.
                AppConfig.examTables = "";
                Bundle b = new Bundle();
                b.putInt("nivel",0);
                b.putInt("subnivel",0);
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                // Unlike the other three options, this one uses the action to the table-selection
                // screen, not to the exam screen.
                navController.navigate(R.id.action_menuExamenFragment_to_selectTablaExamenFragment, b);
            }
        });

        return v;
    }

    /**
     * Has no methods; onAttach only tests the host against it.
     */
    public interface Listener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast result is held in a local variable only, so nothing is kept beyond this call.
        if (context instanceof Listener) {
            Listener listener = (Listener) context;
        }
    }
}
