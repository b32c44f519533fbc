/*
 * Shows a splash screen whose progress bar fills over 4.4 seconds and then moves on to the
 * mode-selection screen, showing the shared interstitial ad first if it has loaded in time. One
 * timer drives the bar and its tint. A second timer starts a one-second window just before the bar
 * completes. In that window a third timer polls the ad every 10 ms. Navigation happens once: from
 * the ad's close listener if the ad was shown, or when the window ends if it was not.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdListener;

import java.util.Date;

public class SplashFragment extends Fragment {

    /**
     * Set once the interstitial is shown; it stops a second show on later ticks and suppresses the
     * fallback navigation when the polling window ends.
     */
    private boolean adShown = false;
    private LayerDrawable progressDrawable;
    private Drawable progressFill;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_splash, container, false);

        final int duration = 4400;
        final int progressSpeed = 10;

        final ProgressBar progressBar = myView.findViewById(R.id.progressBar);
        progressBar.setInterpolator(new BounceInterpolator());
        // The cast needs the bar's progress drawable to be a LayerDrawable; the layer at index 2
        // is the one tinted on every tick.
        progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        progressFill = progressDrawable.getDrawable(2);

        // With max equal to the duration, progress is simply the elapsed milliseconds.
        progressBar.setMax(duration);

        new CountDownTimer(duration, progressSpeed) {

            public void onTick(long millisUntilFinished) {
                // Elapsed time is the duration minus the time left, e.g. 4400 - 2200 = 2200 ms.
                int prog = duration - (int) millisUntilFinished;
                progressBar.setProgress(prog);
                // Worked example: progress 2200 gives 2200*100/4400 = 50 percent, then 255 -
                // 50*255/100 = 255 - 127 = 128, so the fill is rgb(255,128,128); at 100 percent it
                // reaches pure red.
                int percentage = progressBar.getProgress() * 100 / duration;
                System.out.println("PORC: " + percentage + " => " + prog + " => " + progressBar.getProgress());
                // Fade the fill from white to red as the progress grows
                int color = 255 - percentage * 255 / 100;
                progressFill.setColorFilter(Color.rgb(255, color, color), PorterDuff.Mode.SRC_ATOP);

            }

            public void onFinish() {
                // The last tick can land short of the end, so the bar is set to full here.
                progressBar.setProgress(duration);
            }

        }.start();

        // Runs for 4300 ms with a 5000 ms interval, so only onFinish does any work; the ad window
        // opens 100 ms before the bar completes.
        new CountDownTimer(duration - 100, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                new CountDownTimer(1000, progressSpeed) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        System.out.println("CARGANDO BANNER SPLASH: " + millisUntilFinished + " => Loaded: " + MainActivity.interstitialAd.isLoaded());
                        if (MainActivity.interstitialAd.isLoaded() && !adShown) {
                            MainActivity.interstitialAd.show();
                            System.out.println("CARGANDO BANNER SPLASH: SIIIIIIIIII");
                            adShown = true;
                            AppConfig.lastAdTime = (new Date()).getTime();
                            // Cancelling stops the poll and keeps this timer's onFinish from
                            // running, so navigation is left to the close listener below.
                            this.cancel();
                            MainActivity.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // A splash the user has left has no activity to navigate from.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    final NavController n = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                                    n.navigate(R.id.action_splashFragment_to_seleccionModoFragment, bundle);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Fallback for when no ad was shown within the second; it is skipped if
                        // the fragment is no longer attached.
                        if (!adShown && getActivity() != null) {
                            Bundle bundle = new Bundle();
                            final NavController n = Navigation.findNavController(getActivity(), R.id.nav_host_fragment2);
                            // Skips the move if the navigation graph is already at mode selection,
                            // so the screen is not opened twice.
                            if (n.getCurrentDestination().getId() != R.id.seleccionModoFragment)
                                n.navigate(R.id.action_splashFragment_to_seleccionModoFragment, bundle, null, null);
                        }
                    }
                }.start();
            }
        }.start();

        return myView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SplashCallback) {
            SplashCallback callback = (SplashCallback) context;
        }

    }


    public interface SplashCallback {
    }
}
