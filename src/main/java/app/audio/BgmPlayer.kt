/*
 * Declares a music player only as abstract members: state queries, playback control, an equalizer,
 * and readiness and position handed out as MutableLiveData for a holder to observe. Nothing here
 * enforces an order of calls; a subclass decides that.
 */
package app.audio

import androidx.lifecycle.MutableLiveData

/**
 * A music player, as the screens hold it; AudioPlayer plays through android.media.
 */
abstract class BgmPlayer {
    abstract fun isIdle(): Boolean
    abstract fun isMuted(): Boolean
    abstract fun setMuted(mute: Boolean)
    abstract fun isPlaying(): Boolean
    abstract fun isPaused(): Boolean
    abstract fun getCurrentPosition(): Int
    abstract fun getReadyState(): MutableLiveData<Boolean>
    abstract fun getPositionState(): MutableLiveData<Int>
    abstract fun createPlayer()
    abstract fun play(musicPath: String, loopPlay: Boolean)
    abstract fun stop()
    abstract fun pause()
    abstract fun resume()
    abstract fun seek(pos: Int)
    abstract fun initEqualizer()
    abstract fun setEqualizerLevel(frequency: Int, level: Short)
}
