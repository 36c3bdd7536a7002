/*
 * Builds the screen's root modifier and hands it back through setModifier instead of returning it,
 * re-running only when the phase changes. In Detail the letter's two stored colors form a vertical
 * gradient. In any other phase the app's plain background color is used. Both branches keep full
 * size plus status and navigation bar padding, so switching phases changes only the fill.
 */
package app.letter

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import fenlenix.theme.AppColors
import io.mimera.fenlenix.data.HistoryData
import navigation.LetterPhase

@Composable
fun BackgroundFillEffect(
    incoming: HistoryData.Letter,
    state: LetterPhase,
    setModifier: (Modifier) -> Unit
) {
    LaunchedEffect(state) {
        if (state == LetterPhase.Detail) {
            // The non-null assertion means reaching Detail with a letter whose backgroundColor is
            // null throws inside the effect.
            val bgColor = incoming.backgroundColor!!
            // The stored colors have no leading '#', so it is prefixed before parseColor, which
            // throws IllegalArgumentException on a malformed value.
            val startColor = Brush.verticalGradient(listOf(
                ComposeColor(Color.parseColor("#" + bgColor.gradationFrom)), ComposeColor(
                Color.parseColor("#" + bgColor.gradationTo)))
            )
            setModifier(Modifier
                .fillMaxSize()
                .background(startColor)
                .statusBarsPadding()
                .navigationBarsPadding()
            )
        } else {
            setModifier(Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .statusBarsPadding()
                .navigationBarsPadding())
        }
    }
}
