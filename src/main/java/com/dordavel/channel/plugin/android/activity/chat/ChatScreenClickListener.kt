/*
 * Dispatches a click by id in the same way as NavigationClickListener. Ids 0 to 5 forward to
 * static handlers, and the remaining ids run inline. Id 7 decides where a code-registration tap
 * leads by reading license data and then purchase state. It ends in the License settings screen, a
 * message dialog, or a user lookup keyed by a purchase token. Id 9 reads the typed code and either
 * registers it directly or asks for confirmation first, depending on the current license. The last
 * branch sends Google-platform users to the store's subscription page and shows a dialog to
 * everyone else.
 */
package com.dordavel.channel.plugin.android.activity.chat

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import callbacks.Callback0
import com.dordavel.channel.plugin.android.activity.webview.ChWebViewActivity
import app.dialog3.MessageDialog
import app.dialog3.TwoButtonDialogFragment
import io.channel.plugin.android.feature.lounge.screens.home.view.MainChatCardView
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView
import io.channel.plugin.android.view.form.FormContainerView
import io.channel.plugin.android.view.video.PopupMediaView
import io.mimera.fenlenix.data.Platform
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.WebViewActivity
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import java.util.Locale
import app.viewmodel.jobs.FindUserFetch
import kotlinx.coroutines.launch
import app.membership.MembershipFragment2
import app.settings.TermsFragment
import app.settings.SettingsConfirmListener
import app.settings.SettingsDialogListener

class ChatScreenClickListener(
  val target: Any,
  val id: Int
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (id) {
      0 -> ChatActivity.v(target as ChatActivity, v)
      1 -> ChWebViewActivity.u(target as ChWebViewActivity, v)
      2 -> MainChatCardView.b(target as MainChatCardView, v)
      3 -> FullScreenPopupView.b(target as FullScreenPopupView, v)
      4 -> FormContainerView.a(target as FormContainerView, v)
      5 -> PopupMediaView.b(target as Callback0, v)
      6 -> {
        val activity = target as SubscribeActivity
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(
          "argUrl",
          "https://support.google.com/googleplay/answer/2479637?hl=ko#zippy=%2C\uc571-\uac8c\uc784-\uc778\uc571-\uad6c\ub9e4\uc815\uae30-\uacb0\uc81c-\ud3ec\ud568"
        )
        activity.startActivity(intent)
      }
      7 -> {
        val fragment = target as AccountHomeFragment
        // The event is logged before any checks, so every tap is counted, including those that end
        // in a dialog.
        Analytics.logEventWithParams("CodeRegistrationClick", emptyArray(), null)
        val data = fragment.viewModel.license.data.d()
        val launcher = fragment.settingsLauncher
        // With license data present, a B2C license with status 2 opens the License settings
        // screen. Any other B2C status shows a message dialog. A non-B2C license opens the License
        // settings screen regardless of status.
        if (data != null) {
          if (data.isB2C) {
            if (data.status == 2) {
              val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
              intent.putExtra("argStartScreen", SettingsRoute.License)
              launcher.launch(intent)
            } else {
              val title = fragment.getString(2131952059)
              val message = fragment.getString(2131952058)
              val dialog = MessageDialog.newInstance(title, message)
              val supportFragmentManager = fragment.requireActivity().supportFragmentManager
              dialog.show(supportFragmentManager, null)
            }
          } else {
            val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
            intent.putExtra("argStartScreen", SettingsRoute.License)
            launcher.launch(intent)
          }
        } else {
          // Without license data, look the user up by the first purchase if there is one
          var handled = false
          val purchaseState = fragment.viewModel.purchaseState.d()
          if (purchaseState != null) {
            val purchases = purchaseState.purchases
            // An empty purchase list opens settings directly. A non-empty list whose
            // purchases[0].a() gives null leaves handled false and falls through to the launch
            // below.
            if (purchases.isNotEmpty()) {
              val purchaseToken = purchases[0].a()
              if (purchaseToken != null) {
                val model = fragment.viewModel
                model.loadingState.j(LoadingState.Show)
                // FindUserFetch receives the view model and the token and runs in viewModelScope
                // after the loading state is passed Show.
                model.viewModelScope.launch(block = FindUserFetch(model, purchaseToken, null))
                handled = true
              }
            } else {
              val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
              intent.putExtra("argStartScreen", SettingsRoute.License)
              launcher.launch(intent)
              handled = true
            }
          }
          // This is reached when purchaseState is null or the first purchase yields no token.
          // Every path without license data therefore ends in either FindUserFetch or a settings
          // launch.
          if (!handled) {
            val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
            intent.putExtra("argStartScreen", SettingsRoute.License)
            launcher.launch(intent)
          }
        }
      }
      8 -> (target as SaveActionActivity).finish()
      9 -> {
        val fragment = target as LicenseFragment
        // Upper-casing with Locale.ROOT keeps the result independent of the device locale. For
        // example, "ab1" becomes "AB1" even under a Turkish locale, where a lowercase i would
        // otherwise map to a dotted capital. The binding!! calls throw if the view binding is
        // already gone.
        val code = (fragment.binding!!.codeInput as AppCompatEditText).text.toString().uppercase(Locale.ROOT)
        // The previous error display is cleared before the new code is checked.
        fragment.binding!!.inputLayout.isActivated = false
        (fragment.binding!!.errorText as TextView).text = ""
        // There are three outcomes. With no current license, the code is registered at once.
        // Status 2 shows a two-button dialog whose confirm listener receives the code. Any other
        // status shows a message dialog whose confirm listener also receives the code.
        val data = fragment.viewModel.currentLicense()
        if (data != null) {
          if (data.status == 2) {
            val title = fragment.getString(2131951669)
            val message = fragment.getString(2131951668)
            val confirmText = fragment.getString(2131952064)
            val dialog = TwoButtonDialogFragment.newInstance(title, message, confirmText, fragment.getString(2131952063))
            dialog.onConfirm = SettingsConfirmListener(fragment, code)
            dialog.show(fragment.requireActivity().supportFragmentManager, null)
          } else {
            val title = fragment.getString(2131952056)
            val confirmText = fragment.getString(2131952054)
            val message = fragment.getString(2131952055)
            val dialog = MessageDialog.newInstance(title, message, confirmText)
            dialog.onConfirm = SettingsDialogListener(fragment, code)
            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
            dialog.show(supportFragmentManager, null)
          }
        } else {
          fragment.viewModel.registerLicense(code)
        }
      }
      // Hands SettingsRoute.TP to the route, mirroring the PIA branch in NavigationClickListener.
      10 -> (target as TermsFragment).viewModel.route.j(SettingsRoute.TP)
      else -> {
        val fragment = target as MembershipFragment2
        // Non-Google platforms get a two-button dialog with no confirm or cancel listener
        // attached.
        if (fragment.viewModel.platform() != Platform.Google) {
          val title = fragment.getString(2131953127)
          val message = fragment.getString(2131953126)
          val confirmText = fragment.getString(2131953125)
          TwoButtonDialogFragment.newInstance(title, message, confirmText)
            .show(fragment.requireActivity().supportFragmentManager, null)
        } else {
          val intent = Intent("android.intent.action.VIEW")
          intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
          // Setting the package restricts the VIEW intent to the Play Store app instead of letting
          // any handler of the URL take it.
          intent.setPackage("com.android.vending")
          fragment.playStoreLauncher.launch(intent)
        }
      }
    }
  }
}
