/*
 * Publishes the MediaPlayer's position into the player's position state once a seek finishes.
 */
package app.audio

import android.media.MediaPlayer

class PlayerSeekListener(private val player: AudioPlayer) : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(mp: MediaPlayer?) {
        player.getPositionState().value = mp!!.currentPosition
    }
}
