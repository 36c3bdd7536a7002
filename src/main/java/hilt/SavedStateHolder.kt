package hilt

import androidx.lifecycle.viewmodel.CreationExtras

/** Keeps the creation extras of the activity's view models while the activity lives. */
class SavedStateHolder {
    @JvmField
    var extras: CreationExtras? = null

    fun isInvalid(): Boolean = extras == null
}
