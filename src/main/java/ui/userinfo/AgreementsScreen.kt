/*
 * Shows a title, a message and a marketing checkbox above a confirm button, all in one column over
 * the app background. The checkbox value lives only in this composition and leaves it through
 * onAgree when the button is tapped, so the caller alone decides what happens after agreeing.
 */
package ui.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.textfield.Button
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import io.mimera.fenlenix.R

/** The agreements the profile flow opens with; onAgree gets whether marketing messages are agreed to. */
@Composable
fun AgreementsScreen(onAgree: (Boolean) -> Unit) {
    // Starts unchecked, so marketing is agreed to only if the user ticks it. remember keeps the
    // value across recompositions but not once the screen leaves the composition.
    val marketing = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(AppColors.background).padding(16.dp)) {
        Text(stringResource(R.string.agreements_title), Modifier.padding(top = 30.dp), style = TypographyDefaults.typography.headline.copy(color = AppColors.textPrimary))
        Text(stringResource(R.string.agreements_message), Modifier.padding(top = 10.dp), style = TypographyDefaults.typography.body.copy(color = AppColors.agreementText))
        Row(Modifier.padding(top = 30.dp), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = marketing.value, onCheckedChange = { marketing.value = it })
            Text(stringResource(R.string.agreements_marketing), style = TypographyDefaults.typography.body.copy(color = AppColors.textPrimary))
        }
        // The weighted spacer takes all height left in the column, which pushes the confirm button
        // to the bottom however long the texts are.
        Spacer(Modifier.weight(1f))
        // The lambda reads marketing.value when tapped, not when composed, so onAgree always gets
        // the checkbox state at that moment. Each tap calls onAgree again.
        Button(Modifier.padding(vertical = 20.dp), stringResource(R.string.agreements_confirm), onClick = { onAgree(marketing.value) })
    }
}
