/*
 * Collects user info and ties its completion to the notification permission. The Compose screen
 * gets three callbacks: go to onboarding, request the permission or complete at once, and open
 * this app's system settings page. Completion runs through UserInfoViewModel.completeUserInfo, and
 * the activity observes the view model's completeEvent to move on to onboarding.
 */
package io.mimera.fenlenix.ui

import android.Manifest.permission.POST_NOTIFICATIONS
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.h0_2
import base.BaseUserInfoActivity
import dialog.ErrorDialogState
import flows.toEventFlow
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.FenlenixTheme as AppTheme

/**********************************************
 * ClassName: UserInfoActivity
 * Description : 유저 정보 입력 Activity 클래스
 **********************************************/
class UserInfoActivity : BaseUserInfoActivity() {
    private val viewModel by viewModels<UserInfoViewModel>()

    /**
     * Registered as a property initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED; registering later throws.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isPermissionGranted ->
            when {
                // Branch order matters: while notificationChecked is still null, the first result
                // only sets it to true and clears the permission dialog, whether or not the
                // permission was granted, so that call neither completes nor shows the error
                // dialog.
                viewModel.notificationChecked.value == null -> {
                    viewModel.notificationChecked.value = true
                    viewModel.permissionDialog.value = null
                }

                //알림 권한 허용 o
                isPermissionGranted -> {
                    viewModel.completeUserInfo()
                }
                //알림 권한 허용 x
                else -> {
                    viewModel.errorDialog.value = ErrorDialogState(
                        "",
                        getString(R.string.app_setting_notification_title),
                        message = getString(R.string.app_setting_notification_text),
                        confirmText = getString(R.string.dialog_confirm)
                    )
                }
            }
        }


    private val onboardingNavigator = {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
        Unit
    }

    private val appSettingsOpener = {
        startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
        )
        Unit
    }

    // OS 버전에따라 권한 요청 방식 변경
    private val notificationPermissionRequester = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Runtime POST_NOTIFICATIONS checks exist only from API 33 (TIRAMISU); below that, or
            // when the permission is already granted, completion happens at once without a prompt.
            if (checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(POST_NOTIFICATIONS)
            } else {
                viewModel.completeUserInfo()
            }
        } else {
            viewModel.completeUserInfo()
        }
        Unit
    }


    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Screen3(
                    onboardingNavigator,
                    notificationPermissionRequester,
                    appSettingsOpener
                )
            }
        }
        // The observer is bound to this activity's lifecycle; each event it receives runs
        // onboardingNavigator, which starts OnboardingActivity and finishes this one so it leaves
        // the back stack.
        h0_2.a(toEventFlow(viewModel.completeEvent)).observe(this) {
            onboardingNavigator()
        }
    }

    companion object {
        private const val INITIAL_FLAGS = 0
    }
}
