/*
 * Drives one MediaPlayer at a time behind the BgmPlayer operations and ties it to the activity's
 * lifecycle. play creates the player or resets the existing one, then prepares and starts the file
 * synchronously; stop releases it and clears the reference, so the next play builds a new one.
 * Listener classes report back through the readyState, position and completed LiveData. Lifecycle
 * events pause, resume or stop the player, gated by paused and muted.
 */
package app.audio

import android.app.Activity
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.audiofx.Equalizer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.activity.ComponentActivity
import java.util.UUID
import app.util.AppLogger

/**
 * The cast throws ClassCastException unless the activity is a ComponentActivity; registering in
 * the constructor means lifecycle callbacks start as soon as the player exists.
 */
class AudioPlayer(activity: Activity) : BgmPlayer(), LifecycleEventObserver {
    private var mediaPlayer: MediaPlayer? = null
    private var muted = false
    private var paused = false

    private val readyState: MutableLiveData<Boolean> = MutableLiveData(false)
    private val position: MutableLiveData<Int> = MutableLiveData(0)
    val completed: MutableLiveData<Boolean> = MutableLiveData(false)

    private var uuid = ""

    var equalizer: Equalizer? = null


    init {
        //activity must extends ComponentActivity
        (activity as ComponentActivity).lifecycle.addObserver(this)
    }

    override fun isIdle() = mediaPlayer == null

    override fun isMuted() = muted

    override fun setMuted(mute: Boolean) {
        muted = mute
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun isPaused() = paused

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    override fun getReadyState(): MutableLiveData<Boolean> {
        return readyState
    }

    override fun getPositionState(): MutableLiveData<Int> {
        return position
    }

    override fun createPlayer() {
        uuid = UUID.randomUUID().toString()
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().apply {
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            }.build())

            setOnPreparedListener(PlayerPreparedListener(this@AudioPlayer))
            setOnCompletionListener(PlayerCompletionListener(this@AudioPlayer))
            setOnSeekCompleteListener(PlayerSeekListener(this@AudioPlayer))
        }
    }

    override fun play(musicPath: String, loopPlay: Boolean) {
        AppLogger.debug("Player START")
        // These use setValue, so play must run on the main thread; both states are cleared before
        // any callback can report on the new track.
        readyState.value = false
        position.value = 0
        try {
            if (isIdle()) {
                createPlayer()
            } else {
                mediaPlayer?.reset()
            }
            mediaPlayer?.apply {
                setDataSource(musicPath)
                prepare()
                start()
                isLooping = loopPlay
            }
        } catch (e: Exception) {
            // On failure the player stays non-null, so isIdle is false and the next play resets it
            // instead of creating a new one.
            throw PlayerException("Player start failed", e)
        }
    }

    override fun stop() {
        AppLogger.debug("Player STOP")
        try {
            // Caught separately so release still runs when the player was never started or is
            // already stopped.
            try {
                mediaPlayer?.stop()
            } catch (e: IllegalStateException) {
                AppLogger.warn("Stop called in a state that does not allow it")
            }
            // If release() throws, mediaPlayer keeps its reference and paused is left
            // unchanged.
            mediaPlayer?.release()
            paused = false
            mediaPlayer = null
        } catch (e: Exception) {
            AppLogger.warn("Stop occurred exception!!!!!")
            e.printStackTrace()
        }

    }

    override fun pause() {
        AppLogger.debug("Player PAUSE")
        try {
            mediaPlayer?.pause()
            // paused is set only if pause did not throw; with no player, ?. skips the call and
            // paused still becomes true.
            paused = true
        } catch (e: Exception) {
        }
    }

    override fun resume() {
        AppLogger.debug("Player RESUME")
        // A true readyState is set back to false before restarting; the !! throws if a caller has
        // stored null in the shared LiveData.
        readyState.takeIf { it.value!! }?.apply { value = false }
        try {
            mediaPlayer?.start()
            paused = false
        } catch (e: Exception) {
            throw PlayerException("Player resume failed", e)
        }

    }

    override fun seek(pos: Int) {
        try {
            mediaPlayer?.seekTo(pos)
        } catch (e: Exception) {
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        AppLogger.debug("LifeCycle onStateChanged, source=$source, event=$event, uuid=$uuid, isMute=$muted")

        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // paused does not record who paused, so a pause made by a caller before the
                // activity left the foreground is also undone here unless muted.
                if (mediaPlayer != null && muted.not() && paused) {
                    resume()
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (mediaPlayer != null && paused.not()) {
                    pause()
                }
            }
            Lifecycle.Event.ON_DESTROY -> stop()
            else -> {
            }
        }
    }

    override fun initEqualizer() {
        mediaPlayer?.let {
            equalizer?.release()
            // Any earlier equalizer is released first; stop discards the player and play creates a
            // new one with a new audio session, so this must be called again after that.
            equalizer = Equalizer(0, it.audioSessionId).apply { enabled = true }
        }
    }

    override fun setEqualizerLevel(frequency: Int, level: Short) {
        equalizer?.run {
            // Equalizer.getBand takes milliHertz, so frequency is in hertz: 1000 becomes 1,000,000
            // and selects the band containing 1 kHz.
            val band = getBand(frequency * 1000)
            AppLogger.e("Equalizer setLevel, Band=$band(Frequency=$frequency), level=$level")
            setBandLevel(band, level)
        }
    }

}
