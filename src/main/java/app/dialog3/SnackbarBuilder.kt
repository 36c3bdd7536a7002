package app.dialog3

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** The app's short message at the bottom of a screen. */
object SnackbarBuilder {
    @JvmStatic
    fun make(view: View, text: String): Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
}
