/*
 * Routes a click to one of twelve behaviours picked by the id given at construction, casting
 * target to whatever type that branch expects. A mismatched id and target pair therefore fails
 * with ClassCastException only when the view is clicked. Ids 0 to 6 forward to static handlers on
 * other classes. Ids 7 to 11 run small inline actions: opening an activity, starting view model
 * work, finishing an activity, or handing a route value to a view model. Every other id opens a
 * membership confirmation dialog.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import callbacks.Callback0
import com.dordavel.channel.plugin.android.activity.webview.ChWebViewActivity
import app.dialog3.TwoButtonDialogFragment
import io.channel.plugin.android.feature.chat.ChatTextInputView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.view.bottomsheet.operation.ChOperationTimesBottomSheet
import io.channel.plugin.android.view.form.FormContainerView
import io.channel.plugin.android.view.video.PopupMediaView
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.WebViewActivity
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import io.mimera.fenlenix.ui.legacy.settings.LicenseActivity
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity
import java.util.Locale
import app.viewmodel.jobs.AddColumnContinuation
import kotlinx.coroutines.launch
import app.membership.ConfirmDialogListener
import app.membership.MembershipFragment
import app.membership.ViewEnableListener
import app.settings.TermsFragment

/**
 * Both fields are read-only, so one instance always takes the same branch on every click.
 */
class NavigationClickListener(
  val target: Any,
  val id: Int
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (id) {
      0 -> GlobalNavigation.b(target as GlobalNavigation, v)
      1 -> ChWebViewActivity.t(target as ChWebViewActivity, v)
      2 -> ChatTextInputView.a(target as ChatTextInputView, v)
      3 -> SettingsScreenView.a(target as SettingsScreenView, v)
      4 -> ChOperationTimesBottomSheet.b(target as ChOperationTimesBottomSheet, v)
      5 -> FormContainerView.b(target as FormContainerView, v)
      6 -> PopupMediaView.a(target as Callback0, v)
      7 -> {
        val activity = target as SubscribeActivity
        val intent = Intent(activity, WebViewActivity::class.java)
        // Only the exact language code "ko" selects the first terms URL. Any other default locale,
        // such as English or Japanese, gets the second.
        val language = Locale.getDefault().language
        intent.putExtra(
          "argUrl",
          if (language == "ko") "https://company.example/terms/pp/mg" else "https://company.example/terms/pp-en/mg"
        )
        activity.startActivity(intent)
      }
      8 -> {
        val fragment = target as AccountHomeFragment
        // requireContext throws if the fragment is no longer attached when the click arrives.
        fragment.startActivity(Intent(fragment.requireContext(), LikesActivity::class.java))
      }
      9 -> {
        val activity = target as ColumnActivity
        val model = activity.viewModel
        // LoadingState.Show is passed to loadingState before the summary is checked. If
        // summary.d() gives null, no coroutine is launched.
        model.loadingState.j(LoadingState.Show)
        val summary = model.summary.d()
        if (summary != null) {
          // AddColumnContinuation runs as the coroutine body in viewModelScope, so it is cancelled
          // when the view model is cleared.
          model.viewModelScope.launch(block = AddColumnContinuation(summary, model, null))
        }
      }
      10 -> (target as LicenseActivity).finish()
      // Unlike id 10, which finishes its activity directly, this branch only hands
      // SettingsRoute.PIA to the view model's route.
      11 -> (target as TermsFragment).viewModel.route.j(SettingsRoute.PIA)
      else -> {
        // This fallback catches every id above 11, not only 12.
        val fragment = target as MembershipFragment
        // Re-enabled by the dialog's cancel listener
        v.isEnabled = false
        val title = fragment.getString(2131953107)
        val message = fragment.getString(2131953106)
        val confirmText = fragment.getString(2131953104)
        val dialog = TwoButtonDialogFragment.newInstance(title, message, confirmText, fragment.getString(2131953105))
        // Confirm is handled by the fragment, while the cancel side gets the clicked view.
        dialog.onConfirm = ConfirmDialogListener(fragment)
        dialog.onCancel = ViewEnableListener(v)
        dialog.show(fragment.requireActivity().supportFragmentManager, null)
      }
    }
  }
}
