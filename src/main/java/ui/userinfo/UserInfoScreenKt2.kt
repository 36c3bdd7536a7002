/*
 * Drives a multi-step profile setup flow (nickname, personal details, job, interests) as a pager
 * that only the view model's currentStep can move, with a progress bar, a skip action and a next
 * button. The next button sends each step's values through updateUserInfo, and two effects watch
 * the resulting save states to advance currentStep, which in turn scrolls the pager. After the
 * interest step succeeds, the daily push bottom sheet opens, and its buttons hand off to the
 * caller's permission or next callbacks. A skip confirmation dialog and a permission dialog are
 * shown on top whenever their state is non-null.
 */
package ui.userinfo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.repository.network.ApiResult
import app.textfield.Button as BottomButton
import app.textfield.drawActionBar
import app.dialog.PropertiesDialog as ConfirmDialog
import app.dialog.DailyPushSheetContent
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import model.DialogState
import userinfo.UserInfoStep
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.Primary
import fenlenix.theme.AppColors.TextGray
import topbar.TopBarIcon as NavigationType
import java.util.regex.Pattern

/**
 * onNext leaves the flow (from the push sheet or a dismissed permission dialog), onPermission is
 * called when the sheet asks for notification permission, and onSettings when the permission
 * dialog is confirmed.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun UserInfoScreen(
    onPermission: () -> Unit,
    onSettings: () -> Unit,
    onNext: () -> Unit,
    viewModel: UserInfoViewModel = viewModel()
) {
    val currentStep by viewModel.currentStep.collectAsState()
    val nickname by viewModel.nicknameState.collectAsState()
    val gender by viewModel.genderState.collectAsState()
    val year by viewModel.birthYearState.collectAsState()
    val job by viewModel.jobState.collectAsState()
    val interests by viewModel.interestsState.collectAsState()
    val pushHour by viewModel.pushHour.collectAsState()
    val pushMinute by viewModel.pushMinute.collectAsState()
    // Held in composition rather than in the view model; a non-null value is what makes the skip
    // confirmation dialog below appear.
    var alertData by remember { mutableStateOf<DialogState?>(null) }
    val showPushDialog by viewModel.dailyPushEnabled.collectAsState()
    val permissionAlert by viewModel.permissionDialog.collectAsState()
    
    val context = LocalContext.current
    // The page count is the number of UserInfoStep entries, and each step's page field is used as
    // its pager index, so page values must run from zero without gaps.
    val pagerState = rememberPagerState(pageCount = { UserInfoStep.entries.size })
    val userInfoUpdateState by viewModel.userInfoUpdateState.collectAsState()
    val interestSaveState by viewModel.saveState.collectAsState()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // currentStep이 바뀌면 해당 페이지로 이동
    LaunchedEffect(currentStep) {
        // A null step leaves the pager where it is; otherwise it animates to that step's page,
        // which is the only way pages change since swiping is disabled.
        currentStep?.let { pagerState.animateScrollToPage(it.page) }
    }
    
    // userInfoUpdateState 성공 시 다음 단계로
    LaunchedEffect(userInfoUpdateState) {
        // A successful update moves Personal to Job, Job to Interest, and on Interest opens the
        // push sheet instead of moving; any other step stays put.
        if (userInfoUpdateState is ApiResult.Success) {
            when (currentStep) {
                UserInfoStep.Personal -> viewModel.currentStep.value = UserInfoStep.Job
                UserInfoStep.Job -> viewModel.currentStep.value = UserInfoStep.Interest
                UserInfoStep.Interest -> viewModel.setDailyPushEnabled(true)
                else -> {}
            }
            viewModel.setSaveState(ApiResult.Idle(null, null, null))
        }
    }
    
    // interestSaveState 성공 시에도 다음 단계로
    LaunchedEffect(interestSaveState) {
        // Unlike the effect above, this one also advances Nickname to Personal.
        if (interestSaveState is ApiResult.Success) {
            when (currentStep) {
                UserInfoStep.Nickname -> viewModel.currentStep.value = UserInfoStep.Personal
                UserInfoStep.Personal -> viewModel.currentStep.value = UserInfoStep.Job
                UserInfoStep.Job -> viewModel.currentStep.value = UserInfoStep.Interest
                UserInfoStep.Interest -> viewModel.setDailyPushEnabled(true)
                else -> {}
            }
            // Resetting to Idle makes the next Success a changed key, so this effect runs again on
            // a later save even if the result equals the previous one.
            viewModel.setSaveState(ApiResult.Idle(null, null, null))
        }
    }

    // Drives the next button's enabled state. For example, on Personal with a gender chosen but
    // year still null, the result is false; a null interests list counts as not ready.
    val canNext = when (currentStep) {
        UserInfoStep.Nickname -> nickname.isNotEmpty()
        UserInfoStep.Personal -> gender != null && year != null
        UserInfoStep.Job -> job != null
        UserInfoStep.Interest -> interests?.isNotEmpty() ?: false
        else -> true
    }
    
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 상단바
        drawActionBar(
            content = {
                if (currentStep != UserInfoStep.Nickname) {
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // 입력한 값이 있으면 확인 다이얼로그를 띄우고, 없으면 바로 건너뜀
                                val hasInput = when (currentStep) {
                                    // Personal counts as having input once a gender is set, even
                                    // without a year, so the check differs from canNext.
                                    UserInfoStep.Personal -> gender != null
                                    UserInfoStep.Job -> job != null
                                    UserInfoStep.Interest -> !interests.isNullOrEmpty()
                                    else -> false
                                }
                                // The confirm dialog's onConfirm calls the same skipUserInfo, so both
                                // paths skip the same way.
                                if (hasInput) {
                                    // Only fills alertData; the dialog is drawn after the main
                                    // column, and its confirm calls skipUserInfo and clears this
                                    // value.
                                    alertData = DialogState(message = context.getString(R.string.user_info_dialog_message_skip), primaryButtonText = context.getString(R.string.user_info_dialog_action_skip), secondaryButtonText = context.getString(R.string.user_info_dialog_action_cancel))
                                } else {
                                    viewModel.skipUserInfo()
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.button_skip),
                            textAlign = TextAlign.Center,
                            style = AppTypography.b1.copy(color = TextGray)
                        )
                    }
                }
            },
            icon = when (currentStep) {
                // The first step has no back icon, so the back handler's else branch is only
                // reached from steps where it does nothing.
                UserInfoStep.Nickname -> NavigationType.Gone
                else -> NavigationType.Back
            },
            onClick = {
                when (currentStep) {
                    // Back moves exactly one step earlier through setCurrentStep, which the
                    // currentStep effect turns into a pager scroll.
                    UserInfoStep.Personal -> viewModel.setCurrentStep(UserInfoStep.Nickname)
                    UserInfoStep.Job -> viewModel.setCurrentStep(UserInfoStep.Personal)
                    UserInfoStep.Interest -> viewModel.setCurrentStep(UserInfoStep.Job)
                    else -> {}
                }
            }
        )

        // 본문
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            // 단계 진행 표시
            Row(
                modifier = Modifier.fillMaxWidth().height(4.dp)
            ) {
                // Each step gets one equal-width segment, ordered by page. A segment is filled
                // when its page is at or below the current page, so on page 1 the segments for
                // pages 0 and 1 are colored and the rest stay gray.
                UserInfoStep.entries.sortedBy { it.page }.forEach { step ->
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(
                                if (currentStep!!.page >= step.page) Primary else Color.LightGray,
                                RectangleShape
                            )
                    )
                }
            }

            // 단계별 화면 (스와이프로는 넘길 수 없음)
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().weight(1f),
                userScrollEnabled = false
            ) { page ->
                when (page) {
                    // Pages are matched by each step's page number, and any page not listed falls
                    // through to the interest screen.
                    UserInfoStep.Nickname.page -> showNameEditor()
                    UserInfoStep.Personal.page -> UserInfoScreen()
                    UserInfoStep.Job.page -> showJobs()
                    else -> InterestScreen()
                }
            }

            // 하단 버튼
            BottomButton(
                modifier = Modifier.padding(vertical = 20.dp).fillMaxWidth(),
                text = stringResource(R.string.button_next),
                enabled = canNext,
                onClick = {
                    when (currentStep) {
                        UserInfoStep.Nickname -> {
                            // 영문, 숫자, 한글만 허용
                            val p = Pattern.compile("^[a-zA-Z0-9\\u3131-\\u314e\\u314f-\\u3163\\uac00-\\ud7a3]*$")
                            if (p.matcher(nickname).matches()) {
                                viewModel.updateUserInfo(nickname = nickname)
                            } else {
                                // An invalid nickname never reaches updateUserInfo. Only
                                // nicknameError is set.
                                viewModel.nicknameError.value = true
                            }
                        }

                        UserInfoStep.Personal -> {
                            viewModel.updateUserInfo(gender = gender, birthYear = year)
                        }

                        UserInfoStep.Job -> {
                            // Only the job's uuid is sent, not the job object.
                            viewModel.updateUserInfo(job = job?.uuid)
                        }

                        UserInfoStep.Interest -> {
                            // The button is enabled on this step only when interests is non-empty,
                            // which is what the non-null assertion relies on; the request carries
                            // just the uuids.
                            viewModel.updateUserInfo(interests = interests!!.map { it.uuid })
                        }

                        else -> {}
                    }
                }
            )
        }
    }

    // Both buttons clear alertData so the dialog closes; only confirm skips the remaining steps.
    alertData?.let {
        ConfirmDialog(
            it,
            onConfirm = {
                viewModel.skipUserInfo()
                alertData = null
            },
            onDismiss = { alertData = null }
        )
    }

    // Daily Push 모달 처리
    if (showPushDialog) {
        // The sheet stays open while dailyPushEnabled is true, so dismissing it and each sheet
        // action set that flag to false to close it.
        ModalBottomSheet(
            onDismissRequest = { viewModel.setDailyPushEnabled(false) },
            sheetState = sheetState,
            containerColor = Color.White
        ) {
            DailyPushSheetContent(
                hour = pushHour ?: -1,
                minute = pushMinute ?: -1,
                onConfirm = {
                    viewModel.setDailyPushEnabled(false)
                    onNext()
                },
                onRequestPermission = {
                    viewModel.setDailyPushEnabled(false)
                    onPermission()
                }
            )
        }
    }

    // The dialog is shown while permissionDialog holds a value; both buttons set it back to null
    // before leaving, confirm going to settings and dismiss continuing to the next screen.
    permissionAlert?.let {
        ConfirmDialog(
            it,
            onConfirm = {
                viewModel.permissionDialog.value = null
                onSettings()
            },
            onDismiss = {
                viewModel.permissionDialog.value = null
                onNext()
            }
        )
    }
}
