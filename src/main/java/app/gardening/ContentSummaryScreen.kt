/*
 * Renders one content summary card that decides on tap whether to open the item or send the user
 * to membership. The decision uses the item's paid value and the view model's current membership.
 * The card stacks an image and title, a faded body preview, a divider and a bookmark row. A lock
 * icon is laid over the card when the item is not free and no membership exists. The view model
 * supplies the membership lookup and bookmark toggling, while navigation is left to the two
 * callbacks.
 */
package app.gardening

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import timber.log.Timber

/**
 * The caller must pass a summary whose content and isBookmarked are both set, because both are
 * force-unwrapped below and composition throws otherwise.
 */
@Composable
fun ContentSummary(
    model: GardeningViewModel = viewModel(),
    content: ContentData.Summary,
    onContent: (ContentData.Summary) -> Unit,
    onMembership:()->Unit
) {

    // Height follows from width through the ratio, so a card 160dp wide is about 206dp tall (160 /
    // 0.7757).
    Box(
        modifier = Modifier
            .aspectRatio(0.77575755F)
            .background(AppColors.cardBackground, RoundedCornerShape(5.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Only the exact string "free" counts as free; any other value of paid goes
                // through the membership check.
                if (content.paid == "free")
                {
                    onContent(content)
                }
                else {
                    // A paid item with no current membership calls onMembership instead of
                    // opening, which matches the case where the lock icon is shown.
                    if (model.currentMembership() == null) {
                        onMembership()
                    } else {
                        onContent(content)
                    }
                }

            }
    )
    {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                // The weights 144 and 133 split the upper area, so the image and title get
                // 144/277, about 52 percent, and the preview gets the rest.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .weight(144f)
                    .padding(top = 40.dp)
                    .padding(horizontal = 16.dp)){
                    Image(painter = painterResource(id = R.drawable.talvomex_organ_1), contentDescription = null)
                    Text(
                        text = content.title,
                        modifier = Modifier.padding(top = 12.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = FenlenixTypography.card.title.copy(color = AppColors.titleText)
                    )
                }
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .weight(133f)) {
                    // The preview is capped at three lines, and the gradient box drawn after it
                    // lies on top of it.
                    Text(
                        text = content.content!!,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth()
                            .padding(16.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = FenlenixTypography.card.body.copy(color = AppColors.bodyText)
                    )
                    // Fades the text out into the card background
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, AppColors.cardBackground))))
                }
            }
            // This 1dp line separates the preview from the action row.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.divider))
            Row(modifier = Modifier.fillMaxWidth()){
                // The 56 by 48 dp box gives the bookmark icon a larger tap area with no ripple,
                // and tapping it toggles the bookmark for this uid under the Talvomex type.
                Box(modifier = Modifier
                    .size(56.dp, 48.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        model.toggleBookmark(ContentType.Talvomex, content.uid)
                    }
                ) {
                    // The icon follows the isBookmarked flag of the passed-in summary, so it only
                    // changes when the card is recomposed with an updated summary.
                    Image(
                        painter = painterResource(id = if(content.isBookmarked!!) R.drawable.common_like_checked else R.drawable.common_like),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
        // This logs on every composition, not just on taps.
        Timber.d("content.paid : ${content.paid}")
        // This uses the same condition as the tap handler's membership route. It is placed after
        // the column in the Box, so the lock draws on top at the top-right corner.
        if(model.currentMembership() == null && content.paid != "free")
        {
            Image(
                painter = painterResource(id = R.drawable.common_lock),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .size(40.dp)
            )
        }


    }
}
