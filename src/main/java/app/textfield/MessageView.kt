/*
 * Shows an info card: an info icon centered above the given message, on a full-width rounded
 * background, with colors and text style taken from the app theme.
 */
package app.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import io.mimera.fenlenix.R

@Composable
fun MessageView(message: String) {
    // Padding comes after the background, so the 16 dp inset lies inside the rounded fill rather
    // than around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.messageBackground,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.icon_info_circle),
            contentDescription = null,
        )

        // The 10 dp top padding separates the text from the icon; the theme's small body style is
        // reused with only its color replaced.
        Text(
            text = message,
            modifier = Modifier.padding(top = 10.dp),
            style = TypographyDefaults.typography.bodySmall.copy(
                color = AppColors.messageText
            )
        )
    }
}
