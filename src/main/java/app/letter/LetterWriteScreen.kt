/*
 * Builds the letter-writing screen: an optional horizontal strip of suggested phrases above a
 * multiline text field capped at 2000 characters, with a live character counter. Phrases come from
 * the view model's guide state and text edits flow back into the view model's content and
 * charCount. Expansion of the phrase strip is local UI state, toggled by tapping the collapsed bar
 * or any phrase's close icon. The field keeps its own text copy, seeded once from the view model
 * and then written back on every accepted edit.
 */
package app.letter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.LetterViewModel
import java.util.Locale
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as typo

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LetterWriteScreen(model: LetterViewModel = viewModel()) {
    val guide by model.guideState.collectAsState()

    val listState = rememberLazyListState()

    // Each change in whether the phrase list is scrolling, plus the first value on launch,
    // recomputes charCount from the view model's stored content, using 0 when that content is
    // null.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress}
            .collect { isScrolling ->
                model.charCount = model.content.value?.length ?: 0
            }
    }

    // Remembered without a key, so it is read from model.content only on first composition; later
    // outside changes to model.content do not reach the field.
    var letterContent by remember { mutableStateOf(model.content.value ?: "") }
    var isExpanded by remember { mutableStateOf(false) }

    Column (
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding()
    ) {

        // Shared by the collapsed bar and every close icon; with indication = null none of these
        // taps shows a ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // Collapsed and expanded states replace each other in the same slot, so only one of the
        // bar or the phrase strip is shown at a time.
        if (!isExpanded) {
            Row (
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(AppColors.surface, RoundedCornerShape(10.dp))
                    .clickable(interactionSource = interactionSource, indication = null) {
                        isExpanded = true
                    }
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.show_phrases),
                    style = typo.bodySmallB.copy(color = AppColors.primary)
                )
                Image(
                    painter = painterResource(id = R.drawable.fenlenix_arrow_up),
                    contentDescription = null
                )
            }
        } else {
            // When guide is null the expanded state renders nothing here, and the editor takes the
            // freed height.
            guide?.let { letterGuide ->
                val phraseList = letterGuide.phrase
                LazyRow (
                    modifier = Modifier.fillMaxWidth(),
                    state = listState
                ){
                    // The extra spacer before index 0, together with the spacer after every card,
                    // gives 12 dp at both ends and between cards.
                    itemsIndexed(phraseList) { index, phrase ->
                        if (index == 0) {
                            Spacer(
                            modifier = Modifier.width(12.dp)
                            )
                        }
                        // Width 312 dp at ratio 3.1836734 gives each card a height of about 98 dp.
                        val phraseModifier = Modifier
                            .width(312.dp)
                            .aspectRatio(3.1836734f)
                            .background(AppColors.surface, RoundedCornerShape(10.dp))
                            .padding(10.dp)

                        Row (
                            modifier = phraseModifier,
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Bottom
                        ){
                            // Weight 1f lets the phrase take all width left beside the close icon,
                            // which sits at the bottom-right because of the row's End and Bottom
                            // alignment.
                            Text(
                                text = phrase,
                                modifier = Modifier.fillMaxHeight().weight(1f),
                                style = typo.lwBodyLarge.copy(color = AppColors.primary, fontSize = 16.sp)
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_close),
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable(interactionSource = interactionSource, indication = null) {
                                        isExpanded = false
                                    }
                            )
                        }
                        Spacer(
                            modifier = Modifier.width(12.dp)
                        )
                    }
                }
            }
        }
        // Weight 1f gives the editor all height left after the phrase area; with imePadding on the
        // outer column it shrinks when the keyboard opens.
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 24.dp, vertical = 16.dp)
        ){
            Column (
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.background)
            ){
                BasicTextField(
                    value = letterContent,
                    onValueChange = {
                        if (it.length <= 2000) {
                            letterContent = it
                            // Local state, view model content and charCount are set from the same
                            // string, so the counter and the stored letter agree after each
                            // accepted edit.
                            model.content.value = it
                            model.charCount = it.length
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(AppColors.background)
                        .padding(20.dp),
                    textStyle = typo.lwBodyLarge.copy(
                        color = AppColors.onSurface,
                        fontSize = 18.sp
                    ),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.DecorationBox(
                            value = letterContent,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = false,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = remember { MutableInteractionSource() },
                            placeholder = {
                                Text(text = stringResource(id = R.string.letter_placeholder))
                            },
                            contentPadding = PaddingValues(0.dp),
                            container = {}
                        )
                    }
                )
                // Shows the current length against the cap, e.g. "150 / 2000"; the default locale
                // decides how the digits are written.
                Text(
                    text = String.format(Locale.getDefault(), "%d / %d", letterContent.length, 2000),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    textAlign = TextAlign.End,
                    style = typo.lwHeadlineLarge.copy(color = AppColors.onSurfaceVariant),
                )
                // Keeps 20 dp between the counter and the bottom of the rounded editor panel.
                Spacer (
                    modifier = Modifier.height(20.dp)
                )
            }
        }
    }
}
