/*
 * Builds one achievement card for each unlocked achievement and adds them, hidden, to a container.
 * It then reveals the first card and steps through the rest as the user taps a card or its
 * continue button. After the last card, or when there are none, it navigates to the level selector
 * using the next-level values kept in AppConfig. The share button draws the card's share container
 * into a bitmap, writes it as a JPEG under the app's folder on external storage, and hands it to
 * the system chooser.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one achievement card per entry in AppConfig.unlockedAchievements, one card at a time. Tapping a card
 * or its continue button hides it and reveals the next one. After the last card, the app goes to
 * the level selector.
 */
public class LogrosPostJuegoFragment extends Fragment {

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

    /**
     * Builds the path external storage/Android/data/package/Files/nombre, creating the directory
     * if it is absent. It returns null only when the directory is missing and mkdirs fails. The
     * file itself is not created here; the caller's FileOutputStream creates it.
     */
    private File getShareFile(String nombre){
        File archivo = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getContext().getPackageName()+"/Files");
        if (!archivo.exists() && !archivo.mkdirs()){
            return null;
        }else{
            return new File(archivo.getPath() + File.separator + nombre);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Cargo el layout de la vista
        View v = inflater.inflate(R.layout.layout_logros_post_juego, container, false);
        // Every card is added to this container in loop order, so it ends up holding the same
        // sequence as the layouts list.
        LinearLayout container2 = v.findViewById(R.id.container_logrados);

        Typeface buttonFont = Typeface.createFromAsset(getActivity().getAssets(), "bornaddict.ttf");

        LinearLayout itemp;

        // This is shared static state, so it marks the current mode for any other code that reads
        // AppConfig.modeKey.
        AppConfig.modeKey = "logros_post";
        // Coming back to this screen builds the cards again, so the old ones are dropped.
        layouts.clear();

        for(int n = 0; n<AppConfig.unlockedAchievements.size(); n++){

            boolean logrado = AppConfig.unlockedAchievements.get(n).answered;

            Question pregunta = AppConfig.unlockedAchievements.get(n);

            int idp = pregunta.id;
            // Because it is inflated with a null parent, the root layout_ attributes of the item
            // XML are ignored, and addView supplies default layout params instead.
            itemp = (LinearLayout)inflater.inflate(R.layout.layout_item_logro, null);
            // The position is kept as a string tag so the click handlers can parse it back and
            // index both layouts and AppConfig.unlockedAchievements. Both lists must keep the same order.
            itemp.setTag(Integer.toString(n));

            TextView nombreapp = itemp.findViewById(R.id.nombreapp);

            ImageView logro_img = itemp.findViewById(R.id.logro_img);
            logro_img.setImageResource( Achievements.getIconResId(idp,getContext()) );

            // The question's answer is shown as the achievement title and its hint as the
            // description.
            TextView texto_titulo =  itemp.findViewById(R.id.nombre);
            texto_titulo.setText( pregunta.answer );

            //Descripción
            TextView texto_logro = itemp.findViewById(R.id.logro_texto);
            texto_logro.setText( pregunta.hint );

            Button botonShare = itemp.findViewById(R.id.botonShare);
            // The button gets its own copy of the index because the click handler receives the
            // button as v, not the card.
            botonShare.setTag(Integer.toString(n));
            botonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nv = Integer.parseInt(v.getTag().toString());
                    // Each card is appended in loop order, so index nv in layouts matches index nv
                    // in AppConfig.unlockedAchievements.
                    LinearLayout item = (LinearLayout)layouts.get(nv);
                    // Only the share container inside the card is captured, not the whole card.
                    LinearLayout modal = item.findViewById(R.id.container_share_dialog);
                    Question pregunta = AppConfig.unlockedAchievements.get(nv);
                    shareAchievement(modal, pregunta.id);
                }
            });

            Button botonContinuar = itemp.findViewById(R.id.botonContinuar);
            botonContinuar.setTag(Integer.toString(n));
            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler and the card's own click handler use identical logic, so the
                    // two must be changed together.
                    int nv = Integer.parseInt(v.getTag().toString());
                    int nextpos = nv+1;
                    // Example with 3 achievements: tapping on index 1 hides card 1 and shows card
                    // 2. On index 2, nextpos is 3, so the current card stays visible and the app
                    // navigates away.
                    if (nextpos<AppConfig.unlockedAchievements.size()) {
                        LinearLayout nxp;
                        nxp = layouts.get(nv);
                        nxp.setVisibility(View.GONE);
                        nxp = layouts.get(nextpos);
                        nxp.setVisibility(View.VISIBLE);
                    }else{
                        goToLevelSelector();
                    }
                }
            });

            itemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the card itself, whose tag holds the same index string as its
                    // buttons.
                    int nv = Integer.parseInt(v.getTag().toString());
                    int nextpos = nv+1;
                    if (nextpos<AppConfig.unlockedAchievements.size()) {
                        LinearLayout nxp;
                        nxp = layouts.get(nv);
                        nxp.setVisibility(View.GONE);
                        nxp = layouts.get(nextpos);
                        nxp.setVisibility(View.VISIBLE);
                    }else{
                        goToLevelSelector();
                    }
                }
            });

            container2.addView(itemp);
            // Cards start hidden so that only one is visible at a time once the first is revealed
            // below.
            itemp.setVisibility(View.GONE);
            layouts.add(itemp);
        }

        // With no unlocked achievements, navigation happens immediately, while the view is still
        // being created.
        if (layouts.size()>0){
            LinearLayout item = layouts.get(0);
            item.setVisibility(View.VISIBLE);
        }else{
            goToLevelSelector();
        }

        return v;
    }
    /**
     * Cards in the same order as AppConfig.unlockedAchievements; the click handlers index both
     * lists with the same position.
     */
    private ArrayList<LinearLayout> layouts = new ArrayList<LinearLayout>();

    private void goToLevelSelector(){

        // roundCount takes the value of nextMode here. It is also read when naming share images.
        AppConfig.roundCount = AppConfig.nextMode;
        // The destination receives nextLevel under the key "id" and nextSubLevel under "subnivel".
        Bundle b = new Bundle();
        b.putInt("id", AppConfig.nextLevel);
        b.putInt("subnivel", AppConfig.nextSubLevel);
        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
        // The navigation action depends on nextStep being exactly 3. Any other value sets
        // gameType to "juego" and uses the other action.
        if (AppConfig.nextStep == 3){
            navController.navigate(R.id.action_logrosPostJuegoFragment_to_levelSelectorFragment, b);
        }else {
            AppConfig.gameType = "juego";
            navController.navigate(R.id.action_levelPlayGameFragment_to_levelSelectorFragment, b);
        }
    }

    /**
     * Hides both buttons and recolors the title before drawing, then restores them afterwards. The
     * restore must come after layout.draw, or the buttons would appear in the shared image.
     */
    private void shareAchievement(View view,  int idp){
        Button botonShare = view.findViewById(R.id.botonShare);
        botonShare.setVisibility(View.GONE);
        Button botonContinuar = view.findViewById(R.id.botonContinuar);
        botonContinuar.setVisibility(View.GONE);
        TextView nombre = view.findViewById(R.id.nombre);
        nombre.setTextColor(Color.parseColor("#00dddd"));
        View layout = view;
        // Uses the measured size, so the view must already have been laid out. A zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap image = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(image);
        layout.draw(c);
        botonShare.setVisibility(View.VISIBLE);
        botonContinuar.setVisibility(View.VISIBLE);
        nombre.setTextColor(Color.parseColor("#222222"));

        File mydir = new File(getContext().getFilesDir(), "images");

        // Example: idp 7 with roundCount 2 gives logro_7_modo_2.jpg. Sharing the same achievement
        // again in the same round overwrites that file.
        File file = getShareFile("logro_"+idp+"_modo_"+AppConfig.roundCount+".jpg");

        // The directory could not be created, so the method returns without sharing.
        if (file == null){
            System.out.println("ERROR 1");
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Writes at JPEG quality 90. Any open or write failure prints a message and returns
            // without sharing.
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            System.out.println("ARCHIVO CREADO EN "+file.getPath());
        }catch(FileNotFoundException fe){
            System.out.println("ERROR 2");
            return;
        }catch(IOException ioe){
            System.out.println("ERROR 3");
            return;
        }

        //Compartiendo el archivo
        final Intent shareIntent = new Intent();
        Uri shar;

        // Android 7 (API 24) and later refuse file URIs to other apps, so they get the provider's.
        if (Build.VERSION.SDK_INT>=24) {
            // The file is exposed through the FileProvider registered under this authority string,
            // which must match the provider's configured authority.
            shar = FileProvider.getUriForFile(getContext(),"com.example.juegopreguntas.fileprovider",file);
        }else{
            shar = Uri.parse("file://" + file.getPath());

        }

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags above replaces any earlier flags, so the read grant has to be added after it.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Para que se pueda leer la imagen por el otro activity al ser compartida
        shareIntent.putExtra(Intent.EXTRA_STREAM, shar);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_puntos_logros));
        shareIntent.setType("*/*");

        try {
            // The chooser lists the apps that accept ACTION_SEND, titled with the app name.
            getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.app_name)));
        }catch(FileUriExposedException e){
            // Se ignora: no se comparte el archivo
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            Listener listener = (Listener) context;
        }
    }

    /**
     * Has no methods; onAttach only checks whether the host activity implements it.
     */
    public interface Listener {
    }
}
