/*
 * Draws one letter card whose whole surface passes the same letter to onContent when tapped. The
 * card has a gradient banner, a title and description, a divider and a tag footer. The showImage
 * flag swaps the banner's picture and pill text for fixed placeholder resources. It also hides the
 * paid stamp. The view model is read only to decide whether that stamp appears.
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import app.util.AppLogger
import app.util.AppUtils
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.GardeningViewModel

/**
 * All content fields used here except thumbnail must be non-null. This includes thumbnailBanner
 * when showImage is false. Otherwise the !! operators throw during composition.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun showLetter(
    model: GardeningViewModel = viewModel(),
    content: ContentData.Letter,
    onContent: (ContentData.Letter) -> Unit,
    showImage: Boolean,
) {
    // This runs on every recomposition, so the flag is logged each time the card recomposes.
    AppLogger.log("OnEvent=$showImage")

    // The interaction source is remembered so it survives recomposition. It is passed with
    // indication = null, so taps give no ripple or other visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // The ratio is below 1, so the card is taller than it is wide. The clip comes before the
    // background, so the banner and stamp are cut to the same 5dp rounded corners.
    Box(
        modifier = Modifier
            .aspectRatio(0.77575755f)
            .clip(RoundedCornerShape(5.dp))
            .background(
                color = AppColors.CardBackground,
                shape = RoundedCornerShape(5.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null) { onContent(content) }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // weight(1f) gives this section whatever height is left after the 1dp divider and the
            // 48dp tag footer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The banner ratio is above 1, so it is wider than tall. "#" is prepended because
                // parseColor needs a leading hash, so the gradation fields hold bare hex such as
                // "FFAA00". A null backgroundColor or malformed hex throws here.
                Box(
                    modifier = Modifier
                        .aspectRatio(1.7297298f)
                        .background(
                            Brush.linearGradient(
                                listOf(
                                    Color(android.graphics.Color.parseColor("#" + content.backgroundColor!!.gradationFrom)),
                                    Color(android.graphics.Color.parseColor("#" + content.backgroundColor!!.gradationTo))
                                )
                            )
                        )
                ) {
                    // showImage wins over the thumbnail. When neither applies, for example with an
                    // empty thumbnail, the gradient shows alone behind the banner text.
                    if (showImage) {
                        Image(
                            painter = painterResource(R.drawable.img_letter_card_badge),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Inside,
                        )
                    } else if (!content.thumbnail.isNullOrEmpty()) {
                        // The empty fallback is never reached, because the branch above already
                        // requires a non-empty thumbnail.
                        val child = (content.thumbnail ?: "")
                        // The same "images/<thumbnail>" reference is built twice, once for this
                        // log and once as the Glide model.
                        AppLogger.info("ImageSR=" + FirebaseStorage.getInstance("gs://media-bucket.example").getReference().child("images").child(child))
                        // Glide loads the storage reference as a 106dp square, centered and
                        // cropped, over the gradient.
                        GlideImage(
                            model = FirebaseStorage.getInstance("gs://media-bucket.example").getReference().child("images").child(child),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(106.dp),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // The 100dp corner radius exceeds the pill's height, so its ends are fully
                    // rounded. The first padding offsets the pill 16dp from the bottom-right
                    // corner. Because background comes before the last padding, the 10dp by 4dp
                    // inset stays inside the colored pill.
                    Text(
                        text = if (showImage) stringResource(R.string.wall_of_text_placeholder) else (content.thumbnailBanner!!),
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(16.dp)
                            .wrapContentSize()
                            .background(AppColors.BannerBackground, RoundedCornerShape(100.dp))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                        style = FenlenixTypography.bodyLargeB.copy(color = AppColors.CardBackground),
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // Title and description are read in both modes, so showImage does not relax
                    // their non-null requirement.
                    Text(
                        text = content.thumbnailTitle!!,
                        style = FenlenixTypography.headlineLarge.copy(color = AppColors.TitleTextColor),
                    )
                    Text(
                        text = content.thumbnailDescription!!,
                        style = FenlenixTypography.bodySmall.copy(color = AppColors.BodyTextColor),
                        modifier = Modifier.padding(top = 6.dp)
                    )
                }
            }
            // A full-width 1dp rule separates the body from the tag footer.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppColors.DividerColor, RectangleShape)
            )
            Row(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    // Tag text comes from AppUtils.formatTags. It is right-aligned and vertically
                    // centered in the fixed 48dp footer.
                    Text(
                        text = AppUtils.formatTags(content.tags),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        textAlign = TextAlign.End,
                        style = FenlenixTypography.caption.copy(color = AppColors.BodyTextColor),
                    )
                }
            }
        }
        // Badge on paid content
        if (model.isLoggedIn() == null && content.paid != "free" && !showImage) {
            // The stamp is declared after the Column inside the Box, so it draws on top, 16dp in
            // from the top-right corner.
            Image(
                painter = painterResource(R.drawable.img_letter_card_stamp),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .size(40.dp),
            )
        }
    }
}
