/*
 * Lists every entry of Achievements.achievements as a row. Unlocked rows show a check mark and
 * open a share dialog when tapped; locked rows show a progress percentage and message in place of
 * the hint. Sharing runs showShareDialog and then, when its button is tapped, shareAchievement,
 * which draws the dialog's container into a bitmap, writes it as a JPEG through getShareFile and
 * offers it to other apps through a FileProvider URI and a chooser. The dialog is kept in the
 * static shareDialog so that shareAchievement can dismiss the one showShareDialog opened.
 */
package juego.pablog.com.juegopreguntas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogrosFragment extends Fragment {

    /**
     * Set by showShareDialog and dismissed by shareAchievement, so a share must always start from
     * an open dialog.
     */
    public static Dialog shareDialog;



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

    private void showShareDialog(View view){

        // The tag is set only on unlocked rows; a tag that is not an integer would make parseInt
        // throw NumberFormatException.
        final int achievementId = Integer.parseInt(view.getTag().toString());

        shareDialog = new Dialog(requireContext());

        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        shareDialog.setContentView(R.layout.layout_logro_compartir);

        // Looked up by id - 1, so an achievement's id must equal its 1-based position in
        // Achievements.achievements.
        Question achievement = Achievements.achievements.get(achievementId-1);

        ImageView img = shareDialog.findViewById(R.id.logro_img);

        img.setImageResource(Achievements.getIconResId(achievementId, requireContext()));

        TextView t = shareDialog.findViewById(R.id.nombre);
        // The achievement's answer field is shown as its name and its hint field as its
        // description, in both the list and this dialog.
        t.setText(achievement.answer);

        t = shareDialog.findViewById(R.id.logro_texto);
        t.setText(achievement.hint);

        final LinearLayout shareContainer = shareDialog.findViewById(R.id.container_share_dialog);

        Button b = shareDialog.findViewById(R.id.botonShare);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAchievement(shareContainer, achievementId);
            }
        });

        // Tapping anywhere on the container closes the dialog without sharing.
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        // Full-screen window with a transparent background, so only the layout's own drawing shows
        // over the list.
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        shareDialog.show();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        ColorDrawable cd;

       String color = "#06955b";


            // Unlike the level list, this screen always uses the same green, whatever the mode.
            cd = new ColorDrawable(Color.parseColor(color));
        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(cd);

        View view = inflater.inflate(R.layout.layout_logros, container, false);

        LinearLayout container_logros = view.findViewById(R.id.container_logros);

        AppConfig.currentScreen = "logros";

        // Pushes "logros" only when it is not already on top, so returning to or recreating this
        // view adds no duplicate.
        if(AppConfig.screenHistory.size() == 0 || !AppConfig.screenHistory.get(AppConfig.screenHistory.size()-1).equals("logros")){

            AppConfig.screenHistory.add("logros");
        }

        Typeface myCustomFont = Typeface.createFromAsset( getActivity().getAssets(), "bornaddict.ttf");

        AdView adView = view.findViewById(R.id.adView);
        // AppConfig.adExtras is attached as AdMob network extras to this screen's banner request.
        AdRequest adRequest = new AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter.class, AppConfig.adExtras).build();
        adView.loadAd(adRequest);


        for(int i = 0; i < Achievements.achievements.size(); i++){



                LinearLayout row = null;

                boolean blocked;

                // An achievement counts as unlocked only once its answered flag is set.
                blocked = !Achievements.achievements.get(i).answered;

                // Inflated without a parent, so the row is added with default layout params.
                row = (LinearLayout) inflater.inflate(R.layout.layout_logro_detail, null);

                ImageView img = row.findViewById(R.id.logro_img);

                img.setImageResource(Achievements.getIconResId(Achievements.achievements.get(i).id, requireContext()));

                TextView t = row.findViewById(R.id.nombre);
                t.setText(Achievements.achievements.get(i).answer);

                t = row.findViewById(R.id.logro_texto);
                t.setText(Achievements.achievements.get(i).hint);

                if(!blocked){

                    ImageView correcto = row.findViewById(R.id.correcto);
                    correcto.setVisibility(View.VISIBLE);

                    // The tag is the id that showShareDialog parses back into an int.
                    row.setTag(Achievements.achievements.get(i).id);

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShareDialog(v);
                        }
                    });

                }
                else{

                    String progressMessage = Achievements.getProgressText(Achievements.achievements.get(i).id, requireContext());

                    // Progress text comes as "percent@message"
                    String[] p = progressMessage.split("@");

                    // Example: "40@Answer 10 more" shows "40 %" and replaces the hint with "Answer
                    // 10 more". Text without "@" leaves the percent hidden and the hint in place;
                    // parts after a second "@" are ignored.
                    if(p.length > 1){
                        TextView percent = row.findViewById(R.id.percent);
                        percent.setVisibility(View.VISIBLE);
                        percent.setText(p[0] + " %");
                        t.setText(p[1]);
                    }

                }

            container_logros.addView(row);
        }

        return view;
    }



    private File getShareFile(String fileName){

        // Files go in an "apptablas" folder at the root of external storage, reused when it
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "apptablas");
        boolean creado = false;

        if (!dir.exists()){
            creado = dir.mkdirs();
            // When the folder cannot be created the caller gets null and must stop.
            if(!creado){
                System.out.println("NO SE CREO EL DIRECTORIO");
                return null;
            }
        }


        // The same name always maps to the same path, so sharing an achievement again overwrites
        // its earlier image.
        return new File(dir.getPath() + File.separator + fileName);
    }

    private void shareAchievement(View logroView, int achievementId){

        // Default VM policy so the file:// URI can be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Button boton = logroView.findViewById(R.id.botonShare);

        // The button is hidden before drawing so the captured image leaves it out; the dialog is
        // then dismissed, so it is never shown again.
        boton.setVisibility(View.GONE);

        // Uses the container's current measured size, which is set because the dialog is on
        // screen; a zero size would make createBitmap throw IllegalArgumentException.
        int w = logroView.getMeasuredWidth();
        int h = logroView.getMeasuredHeight();

        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        logroView.draw(canvas);

        // Dismissed only after drawing, since the view must still be laid out while it renders
        // into the canvas.
        shareDialog.dismiss();

            File file = new File(requireContext().getFilesDir(), "images");

        // Example: achievement 3 in mode 1 gives "logro_3_modo_1.jpg".
        String filename = "logro_" + achievementId + "_modo_" + AppConfig.roundCount + ".jpg";

        file = getShareFile(filename);

        // Without a writable file nothing is shared; the method just logs and returns.
        if(file == null){
            System.out.println("ERROR 1");
            return;
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();

            System.out.println("ARCHIVO CREADO EN " + file.getPath());

        } catch (FileNotFoundException e) {
            // A write failure is logged and the share is abandoned.
            System.out.println("ERROR CREANDO ARCHIVO: " + e.getMessage());
            return;
        } catch (IOException e) {
            System.out.println("ERROR CREANDO ARCHIVO: " + e.getMessage());
            return;
        }


        final Intent intent = new Intent();

        // Other apps read the image through the provider; Android 7 and later refuse file URIs.
        Uri uri = FileProvider.getUriForFile(requireContext(), "com.example.juegopreguntas.fileprovider", file);



        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The read-URI grant lets the chosen app open the provider URI; the new-task flag is set
        // because the chooser is started from a Context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_puntos_logros));

        // The wildcard type lets any app that accepts a stream appear in the chooser.
        shareIntent.setType("*/*");

        // The chooser is titled with the app name, matching the subject extra.
        requireContext().startActivity(Intent.createChooser(shareIntent, requireContext().getString(R.string.app_name)));

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LogrosFragment.AchievementHost) {
            LogrosFragment.AchievementHost mListener = (LogrosFragment.AchievementHost) context;
        }
    }

    public interface AchievementHost {

    }
}
