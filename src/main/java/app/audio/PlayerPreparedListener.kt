/*
 * Sets the player's completed LiveData to true once MediaPlayer reports it is prepared.
 */
package app.audio

import android.media.MediaPlayer

class PlayerPreparedListener(private val player: AudioPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        player.completed.value = true
    }
}
