package app.clicks

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.dialog3.TwoButtonDialogFragment
import app.talvomex.TalvomexFragment
import app.settings.PreferencesFragment
import app.viewmodel.jobs.TalvomexManageLikeJob
import com.navercorp.nid.oauth.view.DownloadBanner
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.activity.webview.ChWebViewActivity
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView
import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView
import io.channel.plugin.android.feature.lounge.screens.home.view.WelcomeChatCardView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.view.form.ChDatePickerBottomSheet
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
	 * Any index above 11 treats target as PreferencesFragment.
	 */
	override fun onClick(v: View?) {
		when (actionIndex) {
			0 -> {
				val holder = target as PasswordToggleHolder
				val etPassword = holder.editText ?: return
				// The cursor position is saved before the transformation method is replaced and
				// restored afterwards. A negative selectionEnd (no selection) is not restored.
				val cursorPos = etPassword.selectionEnd
				// A PasswordTransformationMethod masks the text. Null shows it as plain text, so
				// each tap flips between the two.
				etPassword.transformationMethod = if (etPassword.transformationMethod is PasswordTransformationMethod) {
                    null
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                if (cursorPos >= 0) etPassword.setSelection(cursorPos)
                holder.refreshState()
			}
			1 -> (target as DownloadBanner).a()
			2 -> ChWebViewActivity.w(target as ChWebViewActivity, v)
			3 -> ExpandableTextBannerView.a(target as ExpandableTextBannerView, v)
			4 -> WelcomeChatCardView.e(target as WelcomeChatCardView, v)
			// The target here is cast to ChToggleView, while the handler is on SettingsScreenView.
			5 -> SettingsScreenView.b(target as ChToggleView, v)
			6 -> ChDatePickerBottomSheet.d(target as ChDatePickerBottomSheet, v)
			7 -> {
				val holder = target as TwoButtonDialogFragment
				// With no listener, f is still called.
				holder.listener?.onRightClick()
				holder.f()
			}
			8 -> {
				val fragment = target as AccountHomeFragment
				Analytics.logEvent("SettingsClick", emptyArray(), null)
				val intent = Intent(fragment.requireContext(), SettingsActivity::class.java).apply {
                    putExtra("argStartScreen", SettingsRoute.Settings)
                }
                // This goes through settingsLauncher rather than startActivity, unlike the Alarm
                // route in SubscribeClickRouter.
                fragment.settingsLauncher.a(intent)
			}
			9 -> ChannelIO.showMessenger(target as TalvomexActivity)
			10 -> {
				val fragment = target as TalvomexFragment
				val model = fragment.viewModel
				// Prefer the history item's uid, else the uid of the current talvomex
				val itemUid = fragment.viewModel.historyItem?.uid
					?: (fragment.viewModel.talvomexState.d()!! as ContentData.Talvomex).uid
				model.viewModelScope.launch(block = TalvomexManageLikeJob(model, itemUid, null))
			}
			11 -> (target as LikesActivity).finish()
			else -> ChannelIO.showMessenger((target as PreferencesFragment).requireActivity())
		}
	}
}
