/*
 * Plays one sound at a time: each play releases the previous MediaPlayer first, and the player
 * releases itself when the sound completes. If create returns null, nothing plays.
 */
package juego.pablog.com.juegopreguntas;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Reproduce un sonido liberando antes el MediaPlayer anterior.
 */
public class SoundPlayer {

    private MediaPlayer player;

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void play(Context context, int resourceId) {
        release();
        player = MediaPlayer.create(context, resourceId);
        if (player != null) {
            player.setOnCompletionListener(mp -> release());
            player.start();
        }
    }
}
