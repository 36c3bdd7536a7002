/*
 * Records microphone audio to an MPEG-4 file with AAC audio and ties pausing and resuming to the
 * hosting activity's lifecycle. prepare() checks the permission, registers this object as a
 * lifecycle observer and builds the MediaRecorder. start() then begins or resumes recording,
 * ON_PAUSE and ON_RESUME pause and resume it, and ON_DESTROY or reset() stop and release it. The
 * recording and paused flags are shared by all these paths, and start() does nothing until
 * prepare() has stored a recorder.
 */
package app.audio2

import timber.log.Timber

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ui.focus.ShapeRenderer

class AudioRecorder(activity: Activity) : ShapeRenderer(), LifecycleEventObserver {
    private val context: Context = activity
    private var recorder: MediaRecorder? = null
    override var recording = false
        private set
    private var paused = false

    override fun prepare(filePath: String) {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) throw MissingPermissionException()
        // The activity passed in must be a LifecycleOwner, or this cast throws; the observer is
        // added even if recorder.prepare() later fails.
        val lifecycle = (context as LifecycleOwner).lifecycle
        lifecycle.addObserver(this)
        // Only kept once prepare() has succeeded
        val recorder = MediaRecorder()
        // Stereo at 44100 Hz and 96000 bits per second.
        recorder.setAudioChannels(2)
        recorder.setAudioEncodingBitRate(96000)
        recorder.setAudioSamplingRate(44100)
        // The source is set before the output format and the encoder after it, the order
        // MediaRecorder needs before prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setOutputFile(filePath)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        try {
            recorder.prepare()
        } catch (e: Exception) {
            // Frees the native recorder so that a failed prepare leaves this.recorder null and
            // start() a no-op.
            recorder.release()
            throw e
        }
        this.recorder = recorder
    }

    override fun reset() {
        recorder?.let {
            // stop() is only valid after start(), paused included, so a prepared but never started
            // recorder is only released.
            if (recording || paused) it.stop()
            it.release()
        }
        recording = false
        paused = false
        recorder = null
    }

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        Timber.d("Recorder onStateChanged, source=$lifecycleOwner, event=$event")
        when (event) {
            Lifecycle.Event.ON_RESUME -> if (paused && recorder != null) {
                recorder!!.resume()
                recording = true
                paused = false
            }
            Lifecycle.Event.ON_PAUSE -> if (recording && recorder != null) {
                recorder!!.pause()
                recording = false
                paused = true
            }
            Lifecycle.Event.ON_DESTROY -> reset()
            else -> {}
        }
    }

    override fun start() {
        // After a lifecycle pause, start() resumes the same recording instead of calling start() a
        // second time.
        if (paused) {
            if (recorder != null) {
                recorder!!.resume()
                recording = true
                paused = false
            }
        } else if (recorder != null) {
            recorder!!.start()
            recording = true
            paused = false
        }
    }
}
