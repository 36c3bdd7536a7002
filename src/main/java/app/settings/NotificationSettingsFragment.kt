/*
 * Shows three notification switches (daily reminder, service, marketing) and sends each change to
 * the activity-scoped SettingsViewModel once notifications may be posted. A click stores its
 * request code in pendingAction, then either acts at once or launches the permission request. That
 * request's single callback uses the code to finish the action, or to undo the switch and offer
 * the system app settings. The daily switch also goes through a time picker, and all switches are
 * redrawn from view-model values whenever the observed flows emit.
 */
package app.settings

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import app.dialog3.TimePickerDialog
import app.dialog3.TwoButtonDialogFragment
import base.BaseFragment
import io.mimera.fenlenix.databinding.NotificationSettingsBinding
import kotlinx.coroutines.flow.asStateFlow
import io.mimera.fenlenix.data.Time
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import app.util.AppLogger
import io.mimera.fenlenix.R

class NotificationSettingsFragment : BaseFragment() {

    companion object {
        private const val NO_CODE = 0
        private const val REQUEST_NOTIFICATION_DAILY = 100
        private const val REQUEST_NOTIFICATION_SERVICE = 101
        private const val REQUEST_NOTIFICATION_MARKETING = 102
        private const val REQUEST_TIME_SELECT = 110
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every listener and observer below
     * dereferences it with !!.
     */
    private var binding: NotificationSettingsBinding? = null

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    /**
     * Tells the one launcher callback which switch asked; NO_CODE matches no branch, though a
     * denial still shows the settings dialog.
     */
    private var pendingAction = NO_CODE

    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { success ->
            if (!success) {
                // Denied: reset the pending switch to off, re-enabling the daily one that its
                // click disabled, then offer the app settings page.
                when (pendingAction) {
                    REQUEST_NOTIFICATION_DAILY -> {
                        binding!!.dailyPushSwitch.isChecked = false
                        binding!!.dailyPushSwitch.isEnabled = true
                    }

                    REQUEST_NOTIFICATION_SERVICE -> {
                        binding!!.servicePushSwitch.isChecked = false
                    }

                    REQUEST_NOTIFICATION_MARKETING -> {
                        binding!!.marketingPushSwitch.isChecked = false
                    }
                }
                showSettingsDialog()
            } else {
                // Granted: finish the pending action; service and marketing are set to true
                // whichever way the switch was moving.
                when (pendingAction) {
                    REQUEST_NOTIFICATION_DAILY -> {
                        showTimePicker(false)
                    }

                    REQUEST_NOTIFICATION_SERVICE -> {
                        viewModel.patchServicePush(true)
                    }

                    REQUEST_NOTIFICATION_MARKETING -> {
                        viewModel.patchMarketingPushCoroutine(true)
                    }

                    REQUEST_TIME_SELECT -> {
                        showTimePicker(true)
                    }
                }
            }
        }

    /**
     * Returns a PackageManager constant on every API level: below 33 areNotificationsEnabled is
     * mapped to GRANTED or DENIED, so callers need one comparison.
     */
    private fun getNotificationPermission(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            val notificationManager =
                requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            AppLogger.info("Notification enabled=${notificationManager.areNotificationsEnabled()}")
            if (notificationManager.areNotificationsEnabled()) PackageManager.PERMISSION_GRANTED
            else PackageManager.PERMISSION_DENIED
        }
    }

    /**
     * The right button opens this app's system details page through a package: URI; the left
     * listener does nothing.
     */
    private fun showSettingsDialog() {
        val title = getString(R.string.notification_settings_dialog_title)
        val desc = getString(R.string.notification_settings_dialog_desc)
        val leftButtonText = getString(R.string.notification_settings_dialog_button)

        TwoButtonDialogFragment.newInstance(title, desc, leftButtonText).apply {
            listener = object : TwoButtonDialogFragment.ButtonClickListener {
                override fun onRightClick() {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data =
                            Uri.fromParts("package", requireActivity().packageName, null)
                    }.also {
                        startActivity(it)
                    }
                }

                override fun onLeftClick() {}
            }
        }.show(requireActivity().supportFragmentManager, null)
    }

    /**
     * true seeds the picker from the stored reminder, e.g. a reminder at 21:30 opens at 21:30;
     * false, or no stored time, opens the default.
     */
    private fun showTimePicker(convertByService: Boolean) {
        val timePickerDialog = if (convertByService) {
            val pushDaily = viewModel.dailyPush
            val time = pushDaily?.time
            if (pushDaily == null || time == null) TimePickerDialog.newInstance()
            else {
                val hour = time.hour
                val minute = time.minute

                TimePickerDialog.newInstance(hour, minute)
            }
        } else TimePickerDialog.newInstance()

        timePickerDialog.apply {
            listener = object : TimePickerDialog.TimeSelectListener {
                override fun onTimeSet(hour: Int, minute: Int) {
                    AppLogger.debug("onTimeSelect=$hour, $minute, DailyPush=${viewModel.dailyPush}")
                    viewModel.patchDailyPushCoroutine(Time(hour, minute))
                }

                // Resyncs the switch to whether a reminder is stored and re-enables it, so
                // dismissing while dailyPush is null leaves it off.
                override fun onDismiss() {
                    this@NotificationSettingsFragment.binding!!.dailyPushSwitch.isChecked = viewModel.dailyPush != null
                    this@NotificationSettingsFragment.binding!!.dailyPushSwitch.isEnabled = true
                }
            }
        }.show(requireActivity().supportFragmentManager, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = NotificationSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disabled so repeat taps are ignored; onDismiss, the denial branch, the userState
        // observer or the else below enable it again.
        binding!!.dailyPushSwitch.setOnClickListener { switch ->
            switch.isEnabled = false
            pendingAction = REQUEST_NOTIFICATION_DAILY
            val daily = viewModel.dailyPush
            // A switch has already toggled when its click listener runs, so unchecked means the
            // user is turning the reminder off.
            if (!(switch as SwitchCompat).isChecked && daily != null) {
                // 끌때 API 핼출
                AppLogger.info("Turn off DailyPush, $daily")
                viewModel.clearDailyPush()
                viewModel.patchDailyPushCoroutine(null)
                return@setOnClickListener
            }
            // With permission, the picker opens only if no reminder is stored; otherwise the
            // switch is just re-enabled.
            if (getNotificationPermission() == PackageManager.PERMISSION_GRANTED) {
                if (daily == null) showTimePicker(REQUEST_TIME_SELECT == REQUEST_TIME_SELECT)
                else switch.isEnabled = true
            } else permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        // view is this fragment's root, so this hides the whole screen, not just the row.
        binding!!.settingLayout.setOnClickListener { view.visibility = View.GONE }
        binding!!.servicePushSwitch.setOnClickListener {
            pendingAction = REQUEST_NOTIFICATION_SERVICE
            if (getNotificationPermission() == PackageManager.PERMISSION_GRANTED) {
                // Toggles from the stored value, not the switch: != true treats null as off, so
                // null sends true.
                viewModel.patchServicePush(viewModel.getServicePush() != true)
            } else permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        binding!!.marketingPushSwitch.setOnClickListener {
            pendingAction = REQUEST_NOTIFICATION_MARKETING
            if (getNotificationPermission() == PackageManager.PERMISSION_GRANTED) {
                viewModel.patchMarketingPushCoroutine(viewModel.getMarketingPush() != true)
            } else permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        viewModel.dailyPushCoroutine()
        viewModel.getServicePushCoroutine()
        viewModel.getMarketingPushCoroutine()

        // The daily switch is on while a reminder is stored, and takes clicks again once the
        // reminder is loaded. The other two are on only for an exact true, so null leaves them off.
        viewModel.userState.asStateFlow().asLiveData()
            .observe(viewLifecycleOwner) {
                binding!!.dailyPushSwitch.isChecked = viewModel.dailyPush != null
                binding!!.dailyPushSwitch.isEnabled = true
            }
        // These observers ignore the emitted value and re-read the getter; a StateFlow always
        // holds a value, so each runs once when the view starts.
        viewModel.signInState.asStateFlow().asLiveData()
            .observe(viewLifecycleOwner) { binding!!.servicePushSwitch.isChecked = viewModel.getServicePush() == true }
        viewModel.weatherState.asStateFlow().asLiveData()
            .observe(viewLifecycleOwner) { binding!!.marketingPushSwitch.isChecked = viewModel.getMarketingPush() == true }

        // Uses the emitted value itself; null sets null text, which a TextView shows as empty.
        viewModel.licenseState.asStateFlow().asLiveData()
            .observe(viewLifecycleOwner) { binding!!.dailyPushTimeText.text = it?.toString() }
    }
}
