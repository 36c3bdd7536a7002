/*
 * Shows the completion screen for a delivered letter, built from several LetterViewModel state
 * flows plus one local checkbox flag. Nothing is drawn until the model's addResult is non-null,
 * but the effect that reacts to eventDone is already running before that check. A scrollable
 * column holds an optional permission notice, the title, the receiving date, an optional thumbnail
 * and an optional agreement panel. A button pinned to the bottom of the enclosing Box overlays
 * that column, and its label and action depend on requiresAgreement and on whether the box is
 * ticked. The caller's onDone runs either straight from that button or when eventDone turns true.
 */
package app.letter

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.Button
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.LetterViewModel
import java.util.Calendar
import java.util.Locale
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import timber.log.Timber

/**
 * 편지 전달 완료 화면
 * 알림 권한 요청 안내 및 동의 체크를 처리합니다.
 *
 * @param model 편지 ViewModel
 * @param onDone 완료 시 호출되는 콜백
 * @param onRequestPermission  권한 요청 표시
 *
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun LetterDoneScreen(
    model: LetterViewModel = viewModel(),
    onDone: () -> Unit,
    onRequestPermission: () -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // The letter is read only for its thumbnail name further down.
    val letter = model.letter.collectAsState()
    // addResult both gates the whole screen and supplies the receiving timestamp for the date
    // line.
    val resAdd = model.addResult.collectAsState()
    val isDone = model.eventDone.collectAsState()
    // Delegating with by means every read of showNotice below subscribes this composable to the
    // flow, so the notice appears or disappears as the model updates it.
    val showNotice by model.notificationPermissionRequired.collectAsState()
    // Kept with plain remember, so the tick survives recomposition but not recreation of this
    // composition; it starts unticked each time.
    var checked by remember { mutableStateOf(false) }

    // The effect is keyed on the value, so it restarts only when eventDone changes and calls
    // onDone once per change to true; repeated recompositions while it stays true do not call
    // onDone again.
    LaunchedEffect(isDone.value) { if (isDone.value) onDone() }

    // Copying the state's value into a local lets the null check below smart-cast data to
    // non-null, which a read of resAdd.value inside the block would not allow.
    val data = resAdd.value

    if (data != null) {
        val typography = TypographyDefaults.typography
        // A Box is used so the Button placed later can be aligned to the bottom on top of the
        // scrolling column rather than following it in the flow.
        Box(modifier = Modifier.fillMaxSize().padding(24.dp)) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
            ) {
                // Tapping anywhere on the notice row triggers onRequestPermission, with no ripple.
                // Whether the notice shows is decided entirely by the model's
                // notificationPermissionRequired.
                if (showNotice) {
                    // 안내문구 표시
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(AppColors.noticeBackground)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { onRequestPermission() }
                                .padding(horizontal = 13.dp, vertical = 15.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.letter_notice_title),
                        )
                        Text(
                            text = stringResource(R.string.letter_notice_action),
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Center,
                            style = typography.bodyLargeB.copy(color = AppColors.primary),
                        )
                    }

                    // This is a small gap after the notice.
                    Spacer(Modifier.height(13.dp))
                } else {
                    // Without the notice a fixed 73.dp gap is used instead of the 13.dp one above.
                    Spacer(Modifier.height(73.dp))
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.letter_done_title),
                        style = typography.headlineLarge.copy(color = AppColors.primary),
                    )

                    Spacer(Modifier.height(30.dp))

                    // Calendar uses the device's default time zone, so the day shown depends on
                    // it. MONTH is zero-based, so a March timestamp gives MONTH = 2 and is
                    // displayed as 3. Year, month and day are passed to the format resource
                    // positionally in that order.
                    val date =
                        Calendar.getInstance().apply {
                            timeInMillis = data.receivingTimestamp!!
                        }
                    // 날짜 표시
                    Text(
                        text = String.format(Locale.getDefault(), stringResource(R.string.letter_date_fmt), date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)),
                        style = typography.bodyLarge.copy(color = AppColors.primary),
                    )

                    Spacer(Modifier.height(30.dp))

                    // 이미지 컴포넌트
                    val thumbnail = letter.value?.thumbnail ?: ""
                    // A null thumbnail is mapped to an empty string above, so both null and empty
                    // skip the log line and the image entirely.
                    if (thumbnail.isNotEmpty()) {
                        // The storage reference is built twice, once here for the log and once as
                        // the Glide model, so the two always point at the same images/<thumbnail>
                        // path.
                        Timber.i("ImageSR=" + FirebaseStorage.getInstance("gs://resources.example").reference.child("images").child(thumbnail))
                        GlideImage(
                            model = FirebaseStorage.getInstance("gs://resources.example").reference.child("images").child(thumbnail),
                            contentDescription = null,
                            modifier = Modifier.padding(top = 20.dp).size(106.dp),
                            contentScale = ContentScale.Crop,
                        )
                    }

                    // 동의 체크 영역
                    if (model.requiresAgreement) {
                        // The agreement panel is shown only when requiresAgreement is true.
                        // Otherwise nothing on screen can change checked, and it stays false.
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(AppColors.agreementBackground)
                                    .padding(horizontal = 16.dp, vertical = 22.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Tapping the label row flips checked, while the Checkbox sets it to
                            // the value it reports, so both write the same state and stay in sync.
                            Row(
                                modifier =
                                    Modifier
                                        .wrapContentSize()
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                        ) { checked = !checked },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Checkbox(
                                    checked = checked,
                                    onCheckedChange = { checked = it },
                                    modifier = Modifier.size(20.dp),
                                    colors =
                                        CheckboxDefaults.colors(
                                            checkedColor = AppColors.checkbox,
                                            uncheckedColor = AppColors.checkbox,
                                            checkmarkColor = AppColors.checkmark,
                                        ),
                                )
                                Spacer(Modifier.width(12.dp))
                                Text(
                                    text = stringResource(R.string.letter_agree_check),
                                    style = typography.titleSmall.copy(color = AppColors.agreementText),
                                )
                            }
                            Text(
                                text = stringResource(R.string.letter_agree_description),
                                modifier = Modifier.padding(vertical = 20.dp),
                                textAlign = TextAlign.Center,
                                style = typography.bodyLargeB.copy(color = AppColors.agreementText),
                            )
                            Text(
                                text = stringResource(R.string.letter_agree_detail),
                                style = typography.bodySmall.copy(color = AppColors.agreementText),
                            )
                            Spacer(Modifier.height(20.dp))
                            // The link text is underlined through a SpanStyle on the whole
                            // appended string, and the click handler covers the entire Text.
                            Text(
                                text =
                                    buildAnnotatedString {
                                        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                            append(stringResource(R.string.letter_feedback_link_text))
                                        }
                                    },
                                modifier =
                                    Modifier.clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) {
                                        // This is a plain ACTION_VIEW intent on a fixed address,
                                        // started from the composition's context, so whichever app
                                        // handles the URI opens it outside this screen.
                                        val intent =
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://www.app.example/31"),
                                            )
                                        context.startActivity(intent)
                                    },
                                style = typography.bodyLargeB.copy(color = AppColors.link),
                            )
                        }
                    }
                }
                Spacer(Modifier.height(80.dp)) // 버튼 영역 확보용 여백 추가
            }

            // There are three labels. Without agreement the label is always the confirm string.
            // With agreement it is the agree label when ticked and the skip label when unticked,
            // for example unticked shows letter_done_skip.
            val buttonText =
                if (model.requiresAgreement) {
                    if (checked) R.string.letter_done_agree else R.string.letter_done_skip
                } else {
                    R.string.confirm
                }
            Button(
                Modifier.align(Alignment.BottomCenter).padding(bottom = 20.dp).fillMaxWidth(),
                stringResource(buttonText),
            ) {
                // When ticked, the handler only calls registerEvent and does not call onDone
                // itself. In that case the only route to onDone in this screen is the
                // LaunchedEffect on eventDone. When unticked, and always when no agreement is
                // required, onDone is called directly.
                if (checked) {
                    model.registerEvent()
                } else {
                    onDone()
                }
            }
        }
    }
}
