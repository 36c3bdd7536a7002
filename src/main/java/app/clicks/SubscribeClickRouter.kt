package app.clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import breathe.BreathePlayFragment
import app.dialog3.ActionSheetDialogFragment
import app.settings.ReminderSettingsFragment
import app.settings.SettingsFragment3
import app.subscribe.LogEventContinuation
import app.subscribe.PlanPopupAction
import app.subscribe.SubscribeDismissListener
import app.viewmodel.jobs.BreatheAddBreatheJob
import app.viewmodel.jobs.ManageBookmarkCoroutine
import com.dordavel.channel.plugin.android.activity.video.VideoViewerActivity
import io.channel.plugin.android.feature.chat.ChatTextInputView
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView
import io.channel.plugin.android.view.form.ChTextField
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity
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
	 * v may be null and is passed unchanged to the handlers at indexes 1 to 4. Any index above 9
	 * treats target as ReminderSettingsFragment.
	 */
	override fun onClick(v: View?) {
		when (actionIndex) {
			0 -> (target as BaseActionFragment).handleClick()
			1 -> VideoViewerActivity.t(target as VideoViewerActivity, v)
			2 -> ChatTextInputView.e(target as ChatTextInputView, v)
			3 -> ChatsScreenView.e(target as ChatsScreenView, v)
			4 -> ChTextField.a(target as ChTextField, v)
			5 -> {
				val activity = target as SubscribeActivity
				activity.viewModel.licenseInfo.data.d()?.let {
                    when (it.status) {
                        // These statuses get the plan popup instead of the purchase flow
                        3, 4 -> {
                            (activity.b.subscribeButton as AppCompatButton).isEnabled = false
                            val dialog = ActionSheetDialogFragment.newInstance(
                                R.drawable.graphic_mindcheck,
                                activity.getString(R.string.plan_popup_title),
                                activity.getString(R.string.plan_popup_message),
                                activity.getString(R.string.plan_popup_confirm),
                                activity.getString(R.string.plan_popup_cancel),
                                "MindCheckPlanPopup"
                            )
                            dialog.actionListener = PlanPopupAction(dialog, activity)
                            dialog.dismissListener = SubscribeDismissListener(activity)
                            dialog.k(activity.supportFragmentManager, null)
                        }
                        else -> {
                            Analytics.logEvent("SubscriptionPageClick", emptyArray(), null)
                            activity.viewModel.loadPurchaseItems()
                        }
                    }
                } ?: run {
                    // No license data: start the view model job, then continue with the first stored purchase if any
                    val model = activity.viewModel
                    // The launched job runs asynchronously, so the purchase lookup below reads
                    // purchaseInfo without waiting for it.
                    model.viewModelScope.launch(block = LogEventContinuation(model, null))
                    // With no purchase info or an empty purchase list, purchase items are loaded.
                    // Otherwise only the first purchase is used, and if its a() is null nothing
                    // else happens.
                    activity.viewModel.purchaseInfo.d()?.let { info ->
                        if (info.purchasesList.isNotEmpty()) {
                            info.purchasesList[0].a()?.let { pid ->
                                activity.viewModel.findUser(pid)
                            }
                        } else {
                            activity.viewModel.loadPurchaseItems()
                        }
                    } ?: run {
                        activity.viewModel.loadPurchaseItems()
                    }
                }
			}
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
				activity.b.bookmarkButton.isEnabled = false
				val model = activity.viewModel
				model.viewModelScope.launch(block = ManageBookmarkCoroutine(model, null))
			}
			8 -> {
				val fragment = target as BreathePlayFragment
                // Completion is logged only when there is no history item
                if (fragment.viewModel.historyItem == null) {
                    Analytics.logEvent("BreathComplete", emptyArray(), null)
                }

                // The ticker callbacks are removed before elapsedSeconds is read. elapsedSeconds
                // must hold a value, or the !! throws.
                fragment.binding!!.completeButton.isEnabled = false
				fragment.viewModel.bgmStateLiveData.j(BgmState.PlayOff)
                fragment.uiHandler.removeCallbacks(fragment.elapsedTicker)
                val model = fragment.viewModel
                val seconds = fragment.elapsedSeconds.d()!!
                // Loading is shown before the job starts, so it is visible for the whole save.
                model.loadingState.j(LoadingState.Show)
                model.viewModelScope.launch(block = BreatheAddBreatheJob(model, seconds, null))
			}
			9 -> {
				val fragment = target as SettingsFragment3
				// The intent is pinned to the com.android.vending package. If that app is not
				// installed, startActivity throws ActivityNotFoundException.
				val intent = Intent("android.intent.action.VIEW")
				intent.data = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")
				intent.setPackage("com.android.vending")
				fragment.startActivity(intent)
			}
			else -> (target as ReminderSettingsFragment).viewModel.settingsRoute.j(SettingsRoute.PIC)
		}
	}
}
