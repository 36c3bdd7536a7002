/*
 * Draws one action card of the Gardening tab and decides from the membership and the card's paid
 * value whether the card is locked. One locked flag drives both the lock icon and which callback a
 * tap reaches, so the icon and the tap always agree.
 */
package app.gardening

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AppUtils
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

/**
 * One action card of the Gardening tab: title, subtitle and tags. A paid card without a
 * membership shows the lock, and tapping it calls onClick (the membership flow); any other card
 * opens through onContent.
 */
@Composable
fun ActionCardContent(
    model: GardeningViewModel = viewModel(),
    item: ContentData.Action,
    onClick: () -> Unit,
    onContent: (ContentData) -> Unit
) {
    val typography = TypographyDefaults.typography
    // A card is locked only when there is no membership and paid is not exactly "free". A member
    // sees every card unlocked; without a membership, any other value, even "Free", locks it.
    val locked = model.membership() == null && item.paid != "free"
    // The card keeps width to height at about 0.776, so a 160dp-wide cell is about 206dp tall.
    // Taps show no ripple because indication is null.
    Box(
        modifier = Modifier
            .aspectRatio(0.77575755f)
            .background(AppColors.surface, RoundedCornerShape(5.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Uses locked from the latest composition, so a change in membership takes effect
                // on the next recomposition.
                if (locked) onClick() else onContent(item)
            }
    ) {
        // The content sits 16dp inside every edge, the same inset the lock icon uses.
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Text(text = item.title, style = typography.bodyLargeB.copy(color = AppColors.primary))
            Text(
                text = item.subtitle,
                style = typography.bodySmall.copy(color = AppColors.secondary),
                modifier = Modifier.padding(top = 6.dp)
            )
            Text(
                text = AppUtils.formatTags(item.tags),
                style = typography.caption.copy(color = AppColors.secondary),
                modifier = Modifier.padding(top = 6.dp)
            )
        }
        // Drawn after the Column inside the Box, so the lock sits over the text in the top-end
        // corner.
        if (locked) {
            Image(
                painter = painterResource(id = R.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .size(40.dp)
            )
        }
    }
}
