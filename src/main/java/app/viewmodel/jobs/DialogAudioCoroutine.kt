package app.viewmodel.jobs

import android.media.MediaMetadataRetriever
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel
import timber.log.Timber

/**
 * Resolves the local recording path for [audioPath], computes its duration,
 * and publishes playback state/duration to dialog-related flows.
 */
internal suspend fun DailyEmotionViewModel.getDialogAudioJob(audioPath: String) {
    val audioRecordPath = mgStorage.getRecordPath(audioPath)
    Timber.i("AudioRecordPath=$audioRecordPath")
    // Published before the duration is read, so the path is set even if metadata extraction
    // throws.
    stateFlow.value = audioRecordPath

    val retriever = MediaMetadataRetriever()
    val durationText = try {
        retriever.setDataSource(audioRecordPath)
        retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_DURATION
        )
    } finally {
        // Frees the retriever's native resources once the duration string has been read or reading fails.
        retriever.release()
    }
    Timber.d("DURATION=$durationText")
    // Missing metadata gives 0. The value is milliseconds as text, for example "183000" becomes
    // 183000.
    val duration: Int = if (durationText != null) Integer.parseInt(durationText) else 0
    historyFlow.value = duration
    setPlayerState(PlayerState.Play)
}
