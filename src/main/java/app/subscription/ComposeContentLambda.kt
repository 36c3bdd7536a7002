/*
 * Shows the given QnaPair as a Compose InfoRow.
 */
package app.subscription

import androidx.compose.runtime.Composable
import io.mimera.fenlenix.ui.compose.InfoRow

@Composable
internal inline fun ComposeContentLambda(state: QnaPair) = InfoRow(state)
