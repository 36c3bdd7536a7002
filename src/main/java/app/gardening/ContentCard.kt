/*
 * Draws one summary card: a cropped image loaded from the Firebase Storage path
 * images/<feedImage>, then the content type and title, a divider, and a footer with a bookmark
 * button. Tapping the card opens the content when it is free or the viewmodel reports a
 * membership; otherwise it calls onMembership. A lock icon over the top right corner uses the
 * opposite test on the same two values, so the lock shows exactly when a tap would lead to
 * membership. The bookmark button sends the content uid to the viewmodel.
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import app.util.AppLogger
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ContentCard(
    model: GardeningViewModel = viewModel(),
    content: ContentData.Summary,
    onContent: (ContentData.Summary) -> Unit,
    onMembership: () -> Unit
) {
    val typography = TypographyDefaults.typography
    // Height follows from width at this ratio: a card 128 dp wide is 128 / 0.77575755 = 165 dp
    // tall.
    Box(
        modifier = Modifier
            .aspectRatio(0.77575755f)
            .background(AppColors.surface, RoundedCornerShape(5.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Is the content free to view?
                if (content.paid == "free" || model.membership() != null) {
                    // Only the exact string "free" counts as free; any other paid value, including
                    // null, needs a non-null membership to open.
                    onContent(content)
                } else {
                    // The content itself is not passed here, so the membership screen is not told
                    // which card was tapped.
                    onMembership()
                }
            }
    ) {
        // Fills the card; the image and text part takes all height left over after the 1 dp
        // divider and the footer row.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // With weight 1f this column gets the remaining height, which it shares between the
            // image and the text block.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Image
                val feedImage = content.feedImage
                // Logs the storage reference that is built again below; when feedImage is null the
                // message reads "ImageSR=null".
                AppLogger.instance
                    .i(
                        "ImageSR=${
                            feedImage?.let {
                                FirebaseStorage.getInstance("gs://media-bucket.example")
                                    .reference
                                    .child("images")
                                    .child(it)
                            }
                        }"
                    )

                // Weights 174 and 106 split this column's height, so the image gets 174 / 280,
                // about 62 percent, and the text block the rest.
                GlideImage(
                    model = feedImage?.let {
                        // A separate reference from the logged one, so the bucket and path here
                        // must match the log line for the log to be accurate.
                        FirebaseStorage.getInstance("gs://media-bucket.example")
                            .reference
                            .child("images")
                            .child(it)
                    },
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(174f),
                    contentScale = ContentScale.Crop
                )

                // Content Type and content title
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(106f)
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // The raw contentType string, in the small secondary-colored style.
                    Text(
                        text = content.contentType,
                        style = typography.caption.copy(color = AppColors.secondary),
                    )
                    // The title sits 6 dp below the type label.
                    Text(
                        text = content.title, style = typography.bodyLargeB.copy(color = AppColors.primary),
                        modifier = Modifier.padding(top = 6.dp)
                    )
                }
            }

            // Divider above the footer
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppColors.divider)
            )

            // Footer with the bookmark button
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {

                // Bookmark Button
                Box(
                    modifier = Modifier
                        .size(width = 56.dp, height = 48.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The type passed is always ContentType.Breathe, whatever the card's
                            // contentType string says.
                            model.selectContent(
                                type = ContentType.Breathe,
                                id = content.uid
                            )
                        }
                ) {
                    // isBookmarked must be non-null before this card is composed; a null value
                    // throws while drawing.
                    Image(
                        painter = painterResource(
                            if (content.isBookmarked!!) {
                                // White icon when the content is bookmarked.
                                R.drawable.ic_bookmark_white
                            } else {
                                // Green icon when it is not.
                                R.drawable.ic_bookmark_green
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }

        // Lock icon for paid content without a membership
        if (model.membership() == null && content.paid != "free") {
            // Declared after the column, so it is drawn on top of the image, inset 16 dp from the
            // top right corner at 40 dp.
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
