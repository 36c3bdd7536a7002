/*
 * Renders a mood picker: a greeting with the user's nickname, a short description, and seven
 * tappable cards in two staggered columns. Each ChoiceButton collects the view model's weather
 * value to decide whether it is highlighted, and writes its own integer into that value when
 * tapped. Within one ViewModelStoreOwner, viewModel() returns the same instance, so all cards
 * share one selection. The user repository must already hold data before the screen is composed.
 */
package zalmeno

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import java.util.Locale
import androidx.compose.ui.graphics.Color
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

@Composable
fun ZalmeNoScreen(
    modifier: Modifier = Modifier,
    model: ZalmeNoViewModel = viewModel()
) {
    val typography = TypographyDefaults.typography

    Column(
        modifier =modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The double-bang throws if the repository has no data yet, so the user record must be
        // loaded before this screen is shown.
        val userInfo = model.userRepository.data.value!!

        // The hello resource is a format pattern, and the nickname fills its placeholder using the
        // device's default locale.
        Text(
            String.format(
                Locale.getDefault(),
                stringResource(R.string.ask_today_mood_hello),
                userInfo.nickname
            ),
            style = typography.headlineLarge.copy(
                color = AppColors.textPrimary
            )
        )
        Text(
            stringResource(R.string.ask_today_mood_description),
            modifier = Modifier.padding(top = 10.dp),
            style = typography.bodyLarge.copy(
                color = AppColors.textSecondary
            )
        )

        Row(
            modifier = Modifier.padding(
                top = 20.dp
            ).fillMaxSize(),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Width-to-height ratio shared by every card. For example, a 158dp-wide card is 158 /
            // 1.462963 ≈ 108dp tall.
            var aspectRatio = 1.462963f
            // Weight 1 with fill=true on both columns splits the row's width equally, after the
            // 12dp gap between them.
            Column(modifier = Modifier.weight(1f, true).fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The left column holds values 6, 4, 2 and 0 and the right column holds 5, 3 and
                // 1, so reading across then down gives 6 through 0. Each drawable suffix matches
                // its card's value.
                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.superb),
                    R.drawable.b_6,6

                    )
                Spacer(modifier = Modifier.height(12.dp))
                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.good),
                    R.drawable.b_4,4

                    )
                Spacer(modifier = Modifier.height(12.dp))
                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.okay),
                    R.drawable.b_2,2

                    )
                Spacer(modifier = Modifier.height(12.dp))
                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.to_cry),
                    R.drawable.b_0,0

                )

            }
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f, true).fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // This spacer pushes the right column down so its cards sit between the left
                // column's cards. Its height is the column width / 2.6333334. At 158dp that is
                // 60dp, which is half of one 108dp card plus a 12dp gap.
                Spacer(modifier = Modifier.fillMaxWidth().aspectRatio(2.6333334f))

                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.splendid),
                    R.drawable.b_5,5

                )
                Spacer(modifier = Modifier.height(12.dp))
                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.fairly),
                    R.drawable.b_3,3

                )
                Spacer(modifier = Modifier.height(12.dp))
                ChoiceButton(
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                    stringResource(R.string.neutral),
                    R.drawable.b_1,1

                )
                // Matching bottom spacer, so the right column's cards are framed by equal space
                // above and below.
                Spacer(modifier = Modifier.fillMaxWidth().aspectRatio(2.6333334f))

            }

        }

    }

}
/**
 * Draws one mood card and makes it the selected value when tapped. The card is highlighted only
 * when the shared weather value equals this card's value.
 */
@Composable
fun ChoiceButton( modifier: Modifier = Modifier,text: String, icon: Int, value:Int,model: ZalmeNoViewModel = viewModel()) {
    val typography = TypographyDefaults.typography

    // The same shape is used for both clip and border, so the background and outline follow the
    // same 14dp corners.
    val RoundedCorner = RoundedCornerShape(14.dp)
    val colorBG = Color.White
    var colorBORDER =  AppColors.selectedBorder
    // Collecting as state means any write to weather recomposes every card, which moves the
    // highlight.
    val weather by model.weather.collectAsState()
    // A null weather means nothing has been chosen yet, so no card is highlighted.
    val isSelected = weather!=null && value ==weather
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters here. Clip comes before background so the fill is rounded. When
    // unselected, the border is drawn in the background colour, so selecting a card changes only
    // its colour and never its layout. The padding comes after the border, so it insets only the
    // content.
    Box(modifier = modifier
        .clip(RoundedCorner)
        .background(colorBG)
        .border(
            2.dp,color = if(!isSelected) colorBG else colorBORDER,RoundedCorner
        )
        .padding(vertical = 12.dp)
        .padding(start = 12.dp, end = 14.dp)
        .clickable(interactionSource, indication = null) {
            // Tapping an already-selected card writes the same value again, so a selection cannot
            // be cleared from here. The null indication suppresses any ripple effect.
            model.weather.value = value
        },  contentAlignment = Alignment.TopStart

    ) {
        // The label is pinned top-left and the icon bottom-right, both inside the 12/14dp padding.
        Text(
            text,
            modifier = Modifier.align(Alignment.TopStart),
            style = typography.bodyLargeB.copy(
                color = AppColors.textPrimary
            )
        )
        Image(
            painterResource(icon), contentDescription = null,
            modifier =Modifier.align(Alignment.BottomEnd)


        )
    }

}
