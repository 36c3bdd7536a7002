/*
 * Toggles recording from the current recorder state. A Stop value means recording should begin, so
 * it starts at once when the audio permission is granted and requests the permission otherwise;
 * any other state, null included, stops recording.
 */
package app.midatia

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import callback.Callback1
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexRecorderStateObserver(private val activity: TalvomexActivity): Callback1<RecorderState?> {
    override operator fun invoke(state: RecorderState?) {
        if(state == RecorderState.Stop) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                activity.startRecording()
            } else {
                activity.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        } else {
            activity.stopRecording()
        }
    }
}
