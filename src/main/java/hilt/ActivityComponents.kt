package hilt

import android.app.Activity
import io.mimera.fenlenix.FenleNixApplication

/**
 * The component manager of the Hilt-shaped base activities: it holds the activity and hands out
 * the app component, which builds what the activity is injected with.
 */
class ActivityComponents(val activity: Activity) {
    private val holder = SavedStateHolder()

    fun generatedComponent(): Any = (activity.application as FenleNixApplication).component

    fun savedStateHolder(): SavedStateHolder = holder
}
