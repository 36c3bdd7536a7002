/*
 * Builds a full-screen garden info page: a header image showing the user's nickname, the garden
 * level and two stat cards, above a scrolling block of fixed explanatory text with a button that
 * stays on top of it. Figures come from the view model's sState flow, and the nickname comes from
 * userSource. Both the close icon and the bottom button call the same onClose callback, so the
 * caller decides how the page goes away. The root column splits the height into an image header
 * whose height follows its width and a lower area that takes whatever height is left.
 */
package app.ui.home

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.drawActionBar
import app.textfield.Button as ConfirmButton
import topbar.TopBarIcon
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.BadgeBackground
import fenlenix.theme.AppColors.CardBackground
import fenlenix.theme.AppColors.TextAccent
import fenlenix.theme.AppColors.TextPrimary
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.MainViewModel
import java.util.Locale

/**
 * Reads its data from the view model on each recomposition and has no state of its own apart from
 * the scroll position. The caller must make sure both sState and userSource already hold values
 * before showing it, because both are read with a non-null assertion.
 */
@Composable
fun Show(
    model: MainViewModel = viewModel(),
    onClose: () -> Unit
) {
    // Collecting the flow as Compose state makes the screen recompose whenever sState emits a new
    // value, so the figures stay current.
    val sState = model.sState.collectAsState()
    // Remembered so the scroll offset of the text area survives recomposition.
    val scrollState = rememberScrollState()

    // Read once here and used by every figure below. A null value makes each data!! throw during
    // composition.
    val data = sState.value
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White, RectangleShape)
            .navigationBarsPadding()
            // consumes touches so they don't reach the screen underneath
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {}
    ) {
        // The height comes from the width divided by the ratio. For example, a 360dp wide screen
        // gives a header about 264dp tall. The background image is cropped to fill it, and
        // statusBarsPadding keeps the action bar below the status bar.
        Column(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.3636364f)
                .paint(painterResource(R.drawable.bg_garden_info), contentScale = ContentScale.Crop)
                .statusBarsPadding()
        ) {
            // Takes its natural height at the top of the header. The box below fills what remains.
            drawActionBar(icon = TopBarIcon.Close, onClick = onClose)

            // weight(1f) gives this box all the header height left after the action bar, so the
            // badges and cards are centred in the image area under the bar.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                Column(
                    Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The nickname is read directly from userSource rather than from sState,
                        // so it updates only when that source's value changes. A null value throws
                        // here.
                        Text(
                            text = model.userSource.data.value!!.nickname,
                            modifier = Modifier
                                .wrapContentSize()
                                .background(BadgeBackground, RoundedCornerShape(100.dp))
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                            style = AppTypography.badge.copy(color = Color.White)
                        )
                        // The level is put into the info_id format string using the device locale,
                        // so number formatting follows the user's locale. The start padding is
                        // applied before the background, so it leaves a gap between the two badges
                        // instead of making the badge wider.
                        Text(
                            text = String.format(Locale.getDefault(), stringResource(R.string.info_id), data!!.gardenLevel),
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .wrapContentSize()
                                .background(BadgeBackground, RoundedCornerShape(100.dp))
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                            style = AppTypography.badge.copy(color = Color.White)
                        )
                    }

                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 26.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The two cards share the row width equally through weight(1f), with a
                        // 20dp gap between them. Each card's height follows from its width and
                        // this ratio. For example, a 154dp wide card is about 76dp tall.
                        Box(
                            Modifier
                                .weight(1f)
                                .aspectRatio(2.0263157f)
                                .background(CardBackground, RoundedCornerShape(10.dp))
                        ) {
                            Column(
                                Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Shows data.days through the grow-duration format, with the
                                // matching label underneath.
                                Text(
                                    text = String.format(Locale.getDefault(), stringResource(R.string.info_cur_grow_duration), data!!.days),
                                    style = AppTypography.title.copy(color = TextAccent)
                                )
                                Text(
                                    text = stringResource(R.string.info_cur_grow_duration_label),
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = AppTypography.caption.copy(color = TextPrimary)
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(20.dp))

                        Box(
                            Modifier
                                .weight(1f)
                                .aspectRatio(2.0263157f)
                                .background(CardBackground, RoundedCornerShape(10.dp))
                        ) {
                            Column(
                                Modifier.align(Alignment.Center),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This card formats data.contents with the info_cur_grow_days
                                // string. The values and strings pair up here exactly as written.
                                Text(
                                    text = String.format(Locale.getDefault(), stringResource(R.string.info_cur_grow_days), data!!.contents),
                                    style = AppTypography.title.copy(color = TextAccent)
                                )
                                Text(
                                    text = stringResource(R.string.info_cur_grow_days_label),
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = AppTypography.caption.copy(color = TextPrimary)
                                )
                            }
                        }
                    }
                }
            }
        }

        // weight(1f) gives this area all the screen height below the header, so the text scrolls
        // inside this region only. The button is drawn above the text within the same box.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Horizontal padding is applied before verticalScroll, so the side margins stay fixed
            // while the content scrolls inside them.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(scrollState)
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.garden_info_level_1),
                    style = AppTypography.body.copy(color = TextPrimary)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.garden_info_level_2),
                    style = AppTypography.title.copy(color = TextPrimary)
                )
                Text(
                    text = stringResource(R.string.garden_info_level_3),
                    modifier = Modifier.padding(top = 3.dp),
                    style = AppTypography.body.copy(color = TextPrimary)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.garden_info_level_4),
                    style = AppTypography.title.copy(color = TextPrimary)
                )
                Text(
                    text = stringResource(R.string.garden_info_level_5),
                    modifier = Modifier.padding(top = 3.dp),
                    style = AppTypography.body.copy(color = TextPrimary)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.garden_info_level_6),
                    style = AppTypography.body.copy(color = TextPrimary)
                )

                // This trailing space lets the last paragraph scroll up past the button, which
                // sits 50dp above the bottom of the same box and would otherwise cover it.
                Spacer(modifier = Modifier.height(120.dp))
            }

            // Declared after the scrolling column, so it is drawn on top of the text and stays
            // fixed while the text moves. align(Alignment.BottomCenter) pins it to the bottom of
            // the box, and its onClick is the same callback as the close icon.
            ConfirmButton(
                modifier = Modifier
                    .padding(bottom = 50.dp)
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter)
                    .shadow(10.dp),
                text = stringResource(R.string.label_note_garden),
                onClick = onClose
            )
        }
    }

}
