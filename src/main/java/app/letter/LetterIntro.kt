/*
 * Renders the scrollable letter intro screen, showing content that depends on whether the user is
 * a member and whether the LetterViewModel already holds license data. Members see a tappable
 * banner that opens a web page; everyone else sees a cropped thumbnail from Firebase Storage.
 * Non-members without license data also see a letterhead. A card then shows the letter body, with
 * the user's nickname bolded inside the header. The bottom button either advances the view model
 * to the date phase or hands control to the caller through onMembership.
 */
package app.letter

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.LetterViewModel
import analytics.Analytics
import app.textfield.Button
import app.util.AppLogger
import navigation.LetterPhase
import fenlenix.theme.AppColors.introTextColor
import fenlenix.theme.AppColors.letterBackgroundColor
import fenlenix.theme.AppColors.letterDividerColor
import fenlenix.theme.AppColors.letterTextColor
import fenlenix.theme.TypographyDefaults.typography

/**
 * The letter's description and contentHeader must be non-null, and model.userInfo must already
 * hold data, since all three are read with !!.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun LetterIntro(
    model: LetterViewModel = viewModel(),
    letter: ContentData.Letter,
    onMembership: () -> Unit,
) {
    val context = LocalContext.current
    // The scroll state is remembered so the scroll position survives recomposition, and the whole
    // column scrolls because the letter text can be longer than the screen.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This is the same group the bottom button sends to onMembership: users who are neither
        // members nor holders of license data.
        if (!model.isMember && model.licenseInfo.data.value == null) {
            Image(
                painter = painterResource(R.drawable.img_letterhead),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
            )
            Spacer(Modifier.height(20.dp))
        }
        Text(
            text = letter.title,
            style = typography.headlineLarge.copy(color = introTextColor)
        )
        Text(
            text = letter.description!!,
            style = typography.bodyLarge.copy(color = introTextColor),
            modifier = Modifier.padding(top = 8.dp),
        )
        if (model.isMember) {
            Spacer(Modifier.height(20.dp))
            // Height follows from the fixed width-to-height ratio, so a 312dp-wide banner is about
            // 212dp tall.
            Image(
                painter = painterResource(R.drawable.img_navi_2025_event_banner),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.4716982f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // The event is logged before the browser intent fires, and indication is
                        // null, so the tap shows no ripple.
                        Analytics.logEvent("LetterIntro2025EventBannerClick")
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            "https://www.letters.example/31".toUri()
                        )
                        // The context comes from LocalContext, so the ACTION_VIEW intent starts
                        // from the hosting Activity and opens in whichever app handles the URI.
                        context.startActivity(intent)
                    },
                contentScale = ContentScale.Inside,
            )
            Spacer(Modifier.height(20.dp))
        } else {
            // A null thumbnail is treated like an empty name, so no image is requested, but the
            // 40dp spacer below still applies.
            val thumbnail = letter.thumbnail ?: ""
            if (thumbnail.isNotEmpty()) {
                // Logs the same storage reference that is handed to Glide: the "images" folder of
                // the fixed bucket plus the thumbnail name.
                AppLogger.i(
                    "ImageSR=" + FirebaseStorage.getInstance("gs://app-resources.example").reference
                        .child("images").child(thumbnail)
                )
                // The image is loaded from the storage reference and cropped into a 106dp square
                // placed 20dp below the description.
                GlideImage(
                    model = FirebaseStorage.getInstance("gs://app-resources.example").reference
                        .child("images").child(thumbnail),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 20.dp).size(106.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            Spacer(Modifier.height(40.dp))
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(letterBackgroundColor)
                .padding(16.dp, 20.dp),
            verticalArrangement = Arrangement.Top
        ) {
            val headerStyle = typography.lwBodyLarge.copy(color = letterTextColor, fontSize = 20.sp)
            // Header text with the user's nickname set in bold
            val headerLetter = buildAnnotatedString {
                append(letter.contentHeader)
                // indexOf finds only the first occurrence. For header "Hello Moon" and nickname
                // "Moon", startIndex is 6 and the end is 10. An absent nickname gives -1, and an
                // empty nickname gives 0 with a zero-length span.
                val startIndex = letter.contentHeader!!.indexOf(model.userInfo.data.value!!.nickname)
                AppLogger.d(
                    "header=${letter.contentHeader}, startIndex=$startIndex, endIndex=${model.userInfo.data.value!!.nickname.length + startIndex}"
                )
                // Styling is skipped when the nickname is missing. The end index is exclusive, so
                // exactly the nickname's characters become bold.
                if (startIndex >= 0) {
                    addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold),
                        startIndex,
                        model.userInfo.data.value!!.nickname.length + startIndex
                    )
                }
            }

            Text(
                text = headerLetter,
                style = headerStyle
            )
            // The spacer acts as a divider: the padding sits outside the background, leaving a 1dp
            // coloured line with 5dp of space above and below it.
            Spacer(
                Modifier
                    .padding(vertical = 5.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(letterDividerColor)
            )
            Text(
                text = letter.content ?: "",
                style = typography.lwBodyLarge.copy(color = letterTextColor, fontSize = 16.sp)
            )
        }
        Spacer(Modifier.height(22.dp))
        // Members and non-members with license data both go to LetterPhase.Date. Only non-members
        // with no license data trigger onMembership.
        Button(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.LetterIntro),
            onClick = {
                Analytics.logEvent("LetterIntroWriteClick")
                if (model.isMember) {
                    model.setRoute(LetterPhase.Date)
                } else if (model.licenseInfo.data.value == null) {
                    onMembership()
                } else {
                    model.setRoute(LetterPhase.Date)
                }
            }
        )
    }
}
