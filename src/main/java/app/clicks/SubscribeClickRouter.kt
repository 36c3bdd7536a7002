package app.clicks

import app.program.action.BaseActionFragment
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import breathe.BreathePlayFragment
import app.settings.TermsFragment
import app.settings.AppInfoFragment
import app.viewmodel.jobs.BreatheAddBreatheJob
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import kotlinx.coroutines.launch

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex].
 */
class SubscribeClickRouter(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
	/**
	 * Any index above 9 treats target as TermsFragment. (Indexes 1 to 4 were the chat
	 * SDK's views; they are left out with the SDK. 5 was the view-based purchase screen's subscribe
	 * button, out with that screen.)
	 */
	override fun onClick(v: View?) {
		when (actionIndex) {
			0 -> (target as BaseActionFragment).handleClick()
			6 -> {
				val fragment = target as AccountHomeFragment
                val intent = Intent(fragment.requireContext(), SettingsActivity::class.java).apply {
                    // The "argStartScreen" extra is the same key used in SettingsClickRouter,
                    // which passes SettingsRoute.Settings instead.
                    putExtra("argStartScreen", SettingsRoute.Alarm)
                }
                fragment.startActivity(intent)
			}
			7 -> {
				val activity = target as ColumnActivity
				// Disabled before launching, so repeated taps cannot start overlapping bookmark
				// jobs. It is not re-enabled here.
				activity.binding.btnBookmark.isEnabled = false
				activity.viewModel.likeColumn()
			}
			8 -> {
				val fragment = target as BreathePlayFragment
                // Completion is logged only when there is no history item
                if (fragment.viewModel.historyLiveData.value == null) {
                    Analytics.logEvent("BreathComplete", emptyArray(), null)
                }

                // The ticker callbacks are removed before elapsedSeconds is read. elapsedSeconds
                // must hold a value, or the !! throws.
                fragment.binding!!.button.isEnabled = false
				fragment.viewModel.bgmStateLiveData.value = BgmState.PlayOff
                fragment.uiHandler.removeCallbacks(fragment.elapsedTicker)
                val model = fragment.viewModel
                val seconds = fragment.elapsedSeconds.value!!
                // Loading is shown before the job starts, so it is visible for the whole save.
                model.loadingLiveData.value = LoadingState.Show
                model.viewModelScope.launch { BreatheAddBreatheJob(model, seconds).run() }
			}
			9 -> {
				val fragment = target as AppInfoFragment
				// The intent is pinned to the com.android.vending package. If that app is not
				// installed, startActivity throws ActivityNotFoundException.
				val intent = Intent("android.intent.action.VIEW")
				intent.data = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")
				intent.setPackage("com.android.vending")
				fragment.startActivity(intent)
			}
			else -> (target as TermsFragment).viewModel.routeState.value = SettingsRoute.PIC
		}
	}
}
