/*
 * Hosts the Compose user-info screen and supplies it with callbacks for notification permission,
 * opening app settings and moving to onboarding. A notification request goes through
 * notificationPermissionRequester; when the system asks the user, the answer comes back in
 * permissionLauncher, which updates the view model or posts a dialog. onCreate renders the screen
 * and sends dailyPushState changes to UserInfoEventHandler.
 */
package io.mimera.fenlenix.ui.compose

import android.Manifest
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
import androidx.lifecycle.asLiveData
import app.subscription.BaseActivity
import app.subscription.UserInfoEventHandler
import model.DialogState
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.FenlenixTheme

class UserInfoActivity : BaseActivity() {

    val viewModel: io.mimera.fenlenix.viewmodels.UserInfoViewModel by viewModels()

    /**
     * Below Android 13 there is no runtime notification permission, so that case and an existing
     * grant both go straight to updateDailyPush; only a missing grant shows the system prompt.
     */
    internal val notificationPermissionRequester = {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED -> {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                else -> {
                    viewModel.updateDailyPush()
                }
            }
        } else {
            viewModel.updateDailyPush()
        }
    }

    /**
     * Addresses this app's details page with a "package:" URI built from packageName, and yields
     * Unit so it fits a no-result callback.
     */
    internal val appSettingsOpener = {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
            it.data = Uri.fromParts("package", packageName, null)
            startActivity(it)
        }
        Unit
    }

    /**
     * finish drops this screen, so backing out of onboarding does not return here.
     */
    internal val onboardingNavigator = {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    /**
     * Registered during construction, since the Activity Result API requires registration before
     * the activity starts.
     */
    internal val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            when {
                // A null marketingPush takes priority over the grant result, so that answer only
                // sets it to true and clears nicknameAvailable.
                viewModel.marketingPush.value == null -> {
                    viewModel.marketingPush.value = true
                    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                    viewModel.nicknameAvailable.value = null
                }
                isGranted -> {
                    viewModel.updateDailyPush()
                }
                else -> {
                    viewModel.permissionDialog.value = DialogState(
                        "",
                        getString(R.string.user_info_dialog_message_notification_permission_denied),
                        getString(R.string.user_info_dialog_action_move_settings),
                        getString(R.string.user_info_dialog_action_cancel),
                    )
                }
            }
        }

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FenlenixTheme {
                UserInfoScreenContent(activity = this)()
            }
        }
        // Updates are delivered only while this activity's lifecycle is active.
        val liveData = viewModel.dailyPushState.asLiveData()
        liveData.observe(this, UserInfoEventHandler(this))
    }

    companion object {
        const val NO_OP_CODE = 0
    }
}
