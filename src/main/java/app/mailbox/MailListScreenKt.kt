/*
 * Shows a mailbox's letters as a scrolling list of rows. When there are no letters it shows a
 * placeholder image and message instead, and a full-width button below calls onLetter. Letters are
 * collected from the view model's letters flow as state, so the list recomposes whenever they
 * change. Scrolling to the end of the list starts another load through the view model. Tapping a
 * row stores that letter as the selected one and sets the route state to the detail page, so this
 * composable does no navigation itself.
 */
package app.mailbox

import app.util.AppLogger
import navigation.MailBoxPage
import app.textfield.Button
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import kotlinx.coroutines.launch
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun MailListScreen(
    model: MailBoxViewModel = viewModel(),
    onLetter: () -> Unit,
) {
    val letters = model.letters.collectAsState()
    val listState = rememberLazyListState()
    // The effect is keyed on canScrollForward, so the block reruns only when that flag changes,
    // for example when the user reaches the bottom. Staying at the end does not start repeated
    // loads.
    LaunchedEffect(listState.canScrollForward) {
        // Load more letters once the list can't scroll further and not every letter is loaded yet.
        if (!listState.canScrollForward) {
            // When totalCount is zero or negative, no load is started here.
            if (model.totalCount > 0) {
                // Loading goes on while the list is null or its size differs from totalCount. For
                // example, 20 letters out of 35 starts a load, and 35 out of 35 stops it.
                if (letters.value == null || model.totalCount != letters.value!!.size) {
                    // The loading state is set to Show before loadLetters is called, so the
                    // indicator is requested before the load begins.
                    model.loadingState.value = LoadingState.Show
                    model.loadLetters()
                }
            }
        }
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)
    ) {
        // weight(1f) gives the Box all the height the button doesn't use, which keeps the button
        // pinned at the bottom.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
        ) {
            // A null list and an empty list both show the placeholder instead of the LazyColumn.
            if (letters.value.isNullOrEmpty()) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.rabbit),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.str_put_your_transfrom),
                        style = TypographyDefaults.typography.bodyLarge.copy(color = AppColors.accent)
                    )
                }
            } else {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // A leading spacer item adds a 10dp top gap that scrolls with the rows rather
                    // than staying fixed.
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    // The non-null assertion depends on the isNullOrEmpty check above, made in the
                    // same composition.
                    items(letters.value!!) { letter ->
                        AppLogger.log("Content=${letter.content}, isRead=${letter.isRead}")

                        val fontTypography = TypographyDefaults.typography
                        // Each row remembers its own interaction source. Because indication is
                        // null, a tap shows no visual feedback.
                        val interactionSource = remember { MutableInteractionSource() }

                        // Read letters get the muted background and unread letters get the accent
                        // background.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = if (letter.isRead) AppColors.muted else AppColors.accent,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .clickable(
                                    onClick = {
                                        model.selectedLetter.value = letter
                                        model.routeState.value =
                                            MailBoxPage.Detail
                                    },
                                    indication = null,
                                    interactionSource = interactionSource
                                )
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.rabbit_icon),
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                // A new formatter is built for each row on every recomposition. It
                                // uses the pattern from the string resource and the device's
                                // default locale.
                                val sdf = SimpleDateFormat(
                                    stringResource(R.string.format_full_date),
                                    Locale.getDefault()
                                )
                                val formattedDate = sdf.format(letter.receivingTimestamp)

                                Text(
                                    text = formattedDate,
                                    style = fontTypography.caption.copy(color = AppColors.textSecondary)
                                )
                                Text(
                                    text = letter.title!!,
                                    modifier = Modifier.padding(vertical = 2.dp),
                                    style = fontTypography.bodyLargeB.copy(color = AppColors.textPrimary)
                                )
                                // Unread letters show a fixed placeholder string instead of their
                                // content, so the content appears only after a letter is marked
                                // read. The text is cut to one line with an ellipsis.
                                Text(
                                    text = when (letter.isRead) {
                                        true -> letter.content
                                        false -> stringResource(R.string.str_new_letter_content)
                                    },
                                    style = fontTypography.caption.copy(color = AppColors.textTertiary),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                        // A 20dp gap follows every row, including the last one.
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
        // The button sits outside the weighted Box, so it stays below the list and does not scroll
        // with it.
        Button(modifier = Modifier
            .fillMaxWidth(),
            text = stringResource(R.string.str_request_letter),
            onClick = onLetter)
    }
}
