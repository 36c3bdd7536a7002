/*
 * Draws a full-width top bar in Compose: a leading icon or blank slot and a title on the left, and
 * an optional trailing slot on the right, pushed apart by SpaceBetween. The outer column consumes
 * clicks with no visual feedback, and only the icon passes taps on to onClick. The isDark flag
 * picks the dark-background colour for both the icon tint and the title text.
 */
package app.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.R
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as appTypography
import topbar.TopBarIcon

@Composable
internal fun drawActionBar(
    title: String = "",
    color: Color = Color.Transparent,
    content: (@Composable () -> Unit)? = null,
    icon: TopBarIcon = TopBarIcon.Close,
    onClick: () -> Unit = {},
    isDark: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Swallows taps on the bar without a ripple
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
    ) {
        // The background is applied before the padding, so the colour also fills the 4dp start and
        // 17dp end insets.
        Box(
            Modifier
                .fillMaxWidth()
                .background(color)
                .padding(start = 4.dp, end = 17.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    when (icon) {
                        // A 48dp spacer matches the icon's 48dp footprint, so the title sits at
                        // the same x position whether or not an icon is shown.
                        TopBarIcon.Gone -> {
                            Spacer(modifier = Modifier.size(48.dp))
                        }
                        else -> {
                            // Size 48dp with 12dp padding on every side draws a 24dp glyph, while
                            // the whole 48dp square still takes taps.
                            Image(
                                painter = painterResource(
                                    id = when (icon) {
                                        // Only Back gets the back arrow; Close and any other value
                                        // except Gone fall through to the x icon.
                                        TopBarIcon.Back -> R.drawable.callback_back
                                        else -> R.drawable.pluto_x_icon
                                    }
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(48.dp)
                                    .padding(12.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) { onClick() },
                                colorFilter = when (isDark) {
                                    // Tinting happens only on dark backgrounds; otherwise the
                                    // drawable keeps its own colours.
                                    true -> ColorFilter.tint(AppColors.contentOnDark)
                                    false -> null
                                }
                            )
                        }
                    }
                    Text(
                        text = title,
                        style = appTypography.title.copy(
                            color = when (isDark) {
                                true -> AppColors.contentOnDark
                                false -> AppColors.content
                            }
                        )
                    )
                }
                // With no trailing content, a 48dp spacer still fills the end slot.
                content?.invoke() ?: Spacer(modifier = Modifier.size(48.dp))
            }
        }
    }
}
