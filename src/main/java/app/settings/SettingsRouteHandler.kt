/*
 * Turns each SettingsRoute for the settings activity into a screen change. It sets the activity's
 * title text, and for some routes the icon or a Korean-only view, then replaces whatever fragment
 * is in setting_contents_view with the route's fragment. In this code each replace is committed
 * without a back stack entry, so the new fragment simply takes the container's place. Routes that
 * open web pages pick one of two pages from the default locale's language. A null route or one not
 * listed does nothing.
 */
package app.settings

import android.view.View
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import java.util.Locale

/**
 * Being a plain function type, it can be passed wherever a (SettingsRoute?) -> Unit is expected.
 * It reads binding and viewModel from the activity, which must be ready before the first route
 * arrives.
 */
class SettingsRouteHandler(private val activity: SettingsActivity): (SettingsRoute?) -> Unit {

    override fun invoke(route: SettingsRoute?) {
        when (route) {
            SettingsRoute.Settings -> {

                activity.binding.titleText.text = activity.getString(R.string.settings)

                // Settings is the only route that builds SettingsFragment. Because this is a
                // replace, earlier content in the container is removed.
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, SettingsFragment(), null).commit()
            }
            SettingsRoute.License -> {
                // When there is no license data yet, or the data has status 2, the
                // not-certificated title is used. Any other status gives the certificated one.
                // Example: status 1 gives certificated, status 2 gives not certificated.
                if (activity.viewModel.licenseInfo.data.value != null) {
                    if (activity.viewModel.licenseInfo.data.value!!.status == 2) {
                        activity.binding.titleText.text = activity.getString(R.string.not_certificated_license_title)
                    }
                    else {
                        activity.binding.titleText.text = activity.getString(R.string.certificated_license_title)
                    }
                }
                else {
                    activity.binding.titleText.text = activity.getString(R.string.not_certificated_license_title)
                }

                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, LicenseFragment(), null).commit()
            }
            SettingsRoute.Alarm -> {

                activity.binding.titleText.text = activity.getString(R.string.reminder_setting)

                // Only this route sets koreanOnlyView, so the visibility chosen here stays as it
                // is after routing elsewhere.
                if (Locale.getDefault().language == "ko") {
                    activity.binding.koreanOnlyView.visibility = View.VISIBLE
                }
                else {
                    activity.binding.koreanOnlyView.visibility = View.GONE
                }

                // NotificationSettingsFragment hosts the push settings whose request results
                // DailyPushHandler applies.
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, NotificationSettingsFragment(), null).commit()
            }
            SettingsRoute.WithdrawReason -> {
                activity.binding.titleText.text = activity.getString(R.string.withdraw)
                // The back icon is set on this route and on Terms and AppInfo. No route here
                // resets it, so it stays after moving to another route.
                activity.binding.iconView.setImageResource(R.drawable.ic_back_gray)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WithdrawReasonFragment(), null).commit()
            }
            SettingsRoute.Terms -> {
                activity.binding.titleText.text = activity.getString(R.string.locale_policy_title)
                activity.binding.iconView.setImageResource(R.drawable.ic_back_gray)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, TermsFragment(), null).commit()
            }
            SettingsRoute.AppInfo -> {
                activity.binding.titleText.text = activity.getString(R.string.app_info)
                activity.binding.iconView.setImageResource(R.drawable.ic_back_gray)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, AppInfoFragment(), null).commit()
            }
            // EULA leaves the title text unchanged, so whatever the previous route set stays on
            // screen.
            SettingsRoute.EULA -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WebPageFragment.newInstance(
                        if (Locale.getDefault().language == "ko") {
                            "https://vendor.example/terms/eula/app"
                        }
                        else {
                            "https://vendor.example/terms/eula-en/app"
                        }
                ), null).commit()
            }
            // PP, PIC, PIA, Marketing and TP follow one pattern: set a title, then load a web page
            // whose variant depends only on whether the default language is Korean. Any other
            // language gets the other variant.
            SettingsRoute.PP -> {
                activity.binding.titleText.text = activity.getString(R.string.locale_pp_title)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WebPageFragment.newInstance(
                        if (Locale.getDefault().language == "ko") {
                            "https://vendor.example/terms/pp/app"
                        }
                        else {
                            "https://vendor.example/terms/pp-en/app"
                        }
                ), null).commit()
            }
            SettingsRoute.PIC -> {
                activity.binding.titleText.text = activity.getString(R.string.locale_pic_title)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WebPageFragment.newInstance(
                        if (Locale.getDefault().language == "ko") {
                            "https://vendor.example/terms/pic/app"
                        }
                        else {
                            "https://vendor.example/terms/pic-en/app"
                        }
                ), null).commit()
            }
            SettingsRoute.PIA -> {
                activity.binding.titleText.text = activity.getString(R.string.locale_pia_title)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WebPageFragment.newInstance(
                        if (Locale.getDefault().language == "ko") {
                            "https://vendor.example/terms/pia/app"
                        }
                        else {
                            "https://vendor.example/terms/pia-en/app"
                        }
                ), null).commit()
            }
            SettingsRoute.Marketing -> {
                activity.binding.titleText.text = activity.getString(R.string.locale_marketing_title)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WebPageFragment.newInstance(
                        if (Locale.getDefault().language == "ko") {
                            "https://vendor.example/terms/marketing/app"
                        }
                        else {
                            "https://vendor.example/terms/marketing-en/app"
                        }
                ), null).commit()
            }
            SettingsRoute.TP -> {
                activity.binding.titleText.text = activity.getString(R.string.locale_tp_title)
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, WebPageFragment.newInstance(
                        if (Locale.getDefault().language == "ko") {
                            "https://vendor.example/terms/tp/app"
                        }
                        else {
                            "https://vendor.example/terms/tp-en/app"
                        }
                ), null).commit()
            }
            // WithdrawConfirm also keeps the previous title and opens PreferencesFragment in the
            // container.
            SettingsRoute.WithdrawConfirm -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.setting_contents_view, PreferencesFragment(), null).commit()
            }
            SettingsRoute.Bookmark -> throw NotImplementedError()
            else -> {}
        }
    }
}
