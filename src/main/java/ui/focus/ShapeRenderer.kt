package ui.focus

/**
 * A voice recorder, as the screens hold it; AudioRecorder records through android.media.
 */
abstract class ShapeRenderer {
    abstract val recording: Boolean
    abstract fun prepare(filePath: String)
    abstract fun start()
    abstract fun reset()
}
