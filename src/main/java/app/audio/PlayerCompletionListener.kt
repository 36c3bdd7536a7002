/*
 * Marks the player's readyState true when playback reaches its end; the !! assumes MediaPlayer
 * never passes null.
 */
package app.audio

import android.media.MediaPlayer
import app.util.AppLogger

class PlayerCompletionListener(private val player: AudioPlayer) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        AppLogger.i("MediaPlayer onCompletionListener, state=${mp!!.isPlaying}")
        player.getReadyState().value = true
    }
}
