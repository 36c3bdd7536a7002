package app.clicks

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.dialog3.TwoButtonDialogFragment
import app.talvomex.TalvomexPlayFragment
import app.settings.PreferencesFragment
import app.viewmodel.jobs.TalvomexManageLikeJob
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import kotlinx.coroutines.launch

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex].
 */
class SettingsClickRouter(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
	/**
	 * Any index above 11 treats target as PreferencesFragment. (0 to 6 were a Material text field's
	 * password toggle, the Naver sign-in SDK's banner and the chat SDK's views; they are left out
	 * with those libraries.)
	 */
	override fun onClick(v: View?) {
		when (actionIndex) {
			7 -> {
				val holder = target as TwoButtonDialogFragment
				// With no listener, the dialog still closes.
				holder.listener?.onRightClick()
				holder.dismiss()
			}
			8 -> {
				val fragment = target as AccountHomeFragment
				Analytics.logEvent("SettingsClick", emptyArray(), null)
				val intent = Intent(fragment.requireContext(), SettingsActivity::class.java).apply {
                    putExtra("argStartScreen", SettingsRoute.Settings)
                }
                // This goes through settingsLauncher rather than startActivity, unlike the Alarm
                // route in SubscribeClickRouter.
                fragment.settingsLauncher.launch(intent)
			}
			9 -> ChannelIO.showMessenger(target as TalvomexActivity)
			10 -> {
				val fragment = target as TalvomexPlayFragment
				val model = fragment.viewModel
				// Prefer the history item's uid, else the uid of the current talvomex
				val itemUid = fragment.viewModel.historyItem?.uid
					?: (fragment.viewModel.talvomexState.value!! as ContentData.Talvomex).uid
				model.viewModelScope.launch { TalvomexManageLikeJob(model, itemUid).run() }
			}
			11 -> (target as LikesActivity).finish()
			else -> ChannelIO.showMessenger((target as PreferencesFragment).requireActivity())
		}
	}
}
