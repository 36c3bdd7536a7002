/*
 * Provides composable lambdas that draw preset text; the primary one renders a string resource
 * across the full available width.
 */
package app.letter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import io.mimera.fenlenix.R
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

object Styles {

    val primaryStyle: @Composable () -> Unit = @Composable {
        val modifier = Modifier.fillMaxWidth()
        // The theme's body style is copied so only the colour and the 18sp size change, while its
        // other typography settings stay as the theme defines them.
        Text(
            text = stringResource(R.string.dummy_text),
            modifier = modifier,
            style = TypographyDefaults.typography.bodyStyle.copy(
                color = AppColors.textColor,
                fontSize = 18.sp
            ))
    }

    val secondaryStyle: @Composable () -> Unit = @Composable {
    }
}
