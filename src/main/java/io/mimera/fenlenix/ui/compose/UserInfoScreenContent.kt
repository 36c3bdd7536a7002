/*
 * Composes the user info screen and the dialogs layered over it, driven by three view model state
 * flows. While marketingPush is null, the agreements screen sits over UserInfoScreen. While
 * nicknameAvailable is non-null, a dialog shows a trial message with the current date and time.
 * Confirming that dialog either requests notification permission, or settles marketingPush and
 * clears nicknameAvailable. A non-null toastMessage shows a dialog whose OK button clears it. Each
 * dialog disappears only once its state is set back to null.
 */
package io.mimera.fenlenix.ui.compose

import android.Manifest
import android.content.pm.PackageManager
import android.icu.util.Calendar
import android.os.Build
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.dialog.PropertiesDialog
import androidx.compose.ui.res.stringResource
import model.DialogState
import io.mimera.fenlenix.R
import java.util.Locale
import kotlinx.coroutines.launch
import fenlenix.theme.AppColors
import ui.userinfo.AgreementsScreen
import ui.userinfo.UserInfoScreen

class UserInfoScreenContent(private val activity: UserInfoActivity) {
    @Composable
    operator fun invoke() {
        val viewModel = activity.viewModel
        val marketingPush = viewModel.marketingPush.collectAsState()
        val nicknameAvail = viewModel.nicknameAvailable.collectAsState()
        val toastMessage = viewModel.toastMessage.collectAsState()

        Surface(modifier = Modifier.fillMaxSize(), color = AppColors.cardColor) {
            UserInfoScreen(
                activity.notificationPermissionRequester,
                activity.appSettingsOpener,
                activity.onboardingNavigator
            )
            if (marketingPush.value == null) {
                // The agreement choice is saved in a coroutine on viewModelScope, so the coroutine
                // belongs to the view model rather than to this composition.
                AgreementsScreen { priv ->
                    viewModel.viewModelScope.launch {
                        viewModel.set_Agreements(priv)
                    }
                }
            }
        }

        if (nicknameAvail.value != null) {
            val cal = Calendar.getInstance()
            val enabled = nicknameAvail.value!!
            val fmt =
                if (enabled)
                    activity.getString(R.string.fmt_free_trial)
                else
                    activity.getString(R.string.fmt_no_free_trial)

            // Calendar months count from 0, hence the + 1: in March MONTH is 2 and the message
            // shows 3. The five values fill the format string in year, month, day, hour, minute
            // order.
            val vText = String.format(
                Locale.getDefault(), fmt,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH] + 1,
                cal[Calendar.DAY_OF_MONTH],
                cal[Calendar.HOUR_OF_DAY],
                cal[Calendar.MINUTE]
            )

            PropertiesDialog(DialogState(message = vText, primaryButtonText = activity.getString(R.string.str_time_ok)), onConfirm = {
                if (enabled) {
                    // Below API 33 there is no runtime notification permission, marked by 1
                    val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    else
                        1
                    // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED
                    // (-1), so only a denial on API 33 or later launches the request. For example,
                    // -1 launches it, while the 1 from an older device goes straight to the else
                    // branch.
                    if (granted != PackageManager.PERMISSION_GRANTED &&
                        granted != 1
                    ) {
                        // This branch leaves nicknameAvailable unchanged, so the dialog's state is
                        // not cleared here.
                        activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        // Clearing nicknameAvailable removes this dialog on recomposition, and a
                        // non-null marketingPush keeps the agreements screen hidden.
                        viewModel.nicknameAvailable.value = null
                        viewModel.marketingPush.value = true
                    }
                } else {
                    viewModel.nicknameAvailable.value = null
                    viewModel.marketingPush.value = false
                }
            }, onDismiss = null)
        }

        val toast = toastMessage.value
        if (toast != null) {
            PropertiesDialog(DialogState(message = toast, primaryButtonText = stringResource(R.string.ok)), onConfirm = { viewModel.toastMessage.value = null }, onDismiss = null)
        }
    }
}
