/*
 * Shows a blocking full-screen loading overlay: a looping Lottie animation centred above an
 * optional caption, drawn inside a dialog over a tinted background. It keeps no state of its own,
 * so the caller shows it by putting it into composition and hides it by removing it.
 */
package app.dialog

import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import io.mimera.fenlenix.R

@Composable
fun LottieMessage(message: String? = null) {
    
    // The composition is loaded from the raw resource and may be null until parsing finishes, so
    // the animation area stays blank at first. Remembering it avoids reloading the resource on
    // each recomposition.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.lottie_loading)
    )
    
    // Full-screen dialog that cannot be dismissed by the user
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // With the platform default width turned off, this box can cover the whole window, so the
        // overlay colour hides everything behind it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppColors.overlayBackground, shape = RectangleShape)
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                
                // The animation loops without end and stops only when the dialog leaves
                // composition.
                LottieAnimation(
                    composition = composition,
                    iterations = LottieConstants.IterateForever,
                    modifier = Modifier.size(100.dp)
                )
                // A null message becomes an empty string, so the text still keeps its 10dp top
                // padding below the animation.
                Text(
                    text = message ?: "",
                    style = AppTypography.bodyMedium.copy(color = AppColors.textPrimary),
                    modifier = Modifier.padding(top = 10.dp)
                )
            }
        }
    }

}
