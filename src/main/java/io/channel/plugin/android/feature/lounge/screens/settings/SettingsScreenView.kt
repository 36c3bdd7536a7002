/*
 * Builds the settings tab. When it is attached to the window, it wires the header, the language
 * option and the toggles, then asks the presenter to load. The presenter's states come back
 * through onStateChanged, which fills the language name and the subscription toggles. The
 * translation and sound toggles write to SettingsStore and preferences. The subscription toggles
 * send user field updates, and turning one on first needs confirmation in a dialog.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChViewSettingsScreenBinding
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView

import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.loader.SettingsScreenLoadingView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal class SettingsScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate
): TabScreenView<ChViewSettingsScreenBinding>(context), SettingsScreenContract.View {

    /**
     * The presenter is created lazily, on first use, and holds this view as its callback target.
     */
    override val presenter: SettingsScreenContract.Presenter by lazy { SettingsScreenPresenter(this) }

    override fun initBinding(): ChViewSettingsScreenBinding =
        ChViewSettingsScreenBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.chGnbSettings.apply {
            setTitleKey("ch.tab_title.setting")
            addButton(GlobalNavigation.Button.EXIT)
            setButtonClickListener(loungeActivityDelegate)
        }

        // If there is no current channel, setup stops after the navigation bar. Then no load
        // starts, and no listeners are set on the loading box or the toggles.
        val channel = ChannelStore.get().channelState.get() ?: return
        binding.chLoadingBoxSettings.also {
            // A refresh after an error repeats the same init with the same channel id.
            it.setOnErrorRefreshClickListener { presenter.init(channel.id) }
            it.setProgressView(
                SettingsScreenLoadingView(context).apply {
                    setOnGlobalNavigationButtonClickListener(loungeActivityDelegate)
                }
            )
        }

        presenter.init(channel.id)

        // The header has its own binding, separate from the presenter's load, so the header can
        // show before the language request finishes.
        SettingsScreenSelector
            .bindSettingsHeaderState { binding.chViewSettingsHeader.setState(it) }
            .bind(this, BindAction.BIND_SETTINGS_PROFILE)

        binding.chOptionSettingsLanguage.setOnClickListener {
            IntentUtils.setNextActivity(context, LanguageSelectorActivity::class.java).startActivity()
        }

        // The initial value is assigned before the listener is attached, so restoring it does not
        // write the value back. Each user change updates the in-memory store and the saved
        // preference together.
        binding.chSwitchSettingsTranslation.also {
            it.isChecked = SettingsStore.get().showTranslation.get()
            it.setOnCheckedChangeListener { _, isChecked ->
                SettingsStore.get().showTranslation.set(isChecked)
                PrefSupervisor.setTranslateOption(context, isChecked)
            }
        }

        // This uses the same order as the translation toggle: the stored value is restored first
        // and the listener is attached afterwards.
        binding.chSwitchSettingsSoundVibrate.also {
            it.isChecked = SettingsStore.get().raiseSoundVibrate.get()
            it.setOnCheckedChangeListener { _, isChecked ->
                SettingsStore.get().raiseSoundVibrate.set(isChecked)
                PrefSupervisor.setPopupAlarm(context, isChecked)
            }
        }

        // Checked means unsubscribed. Only user changes are handled, because the values drawn from
        // the server are set without calling the listener. Turning the toggle on opens a
        // confirmation dialog and sends nothing yet. Turning it off sends false right away.
        binding.chSwitchSettingsTextingSubscribe.apply {
            setOnCheckedValueChangedListener { toggle, newValue, fromUser ->
                if (fromUser) {
                    if (newValue) {
                        val message = ResUtils.getString("ch.settings.subscribe.mobile.description")
                        showUnsubscribeAlertDialog(toggle, "unsubscribeTexting", message)
                    } else {
                        UserAction.updateField("unsubscribeTexting", false)
                    }
                }
            }
        }

        // This works like the texting toggle, but for the unsubscribeEmail field and with the
        // email description.
        binding.chSwitchSettingsEmailSubscribe.apply {
            setOnCheckedValueChangedListener { toggle, newValue, fromUser ->
                if (fromUser) {
                    if (newValue) {
                        val message = ResUtils.getString("ch.settings.subscribe.email.description")
                        showUnsubscribeAlertDialog(toggle, "unsubscribeEmail", message)
                    } else {
                        UserAction.updateField("unsubscribeEmail", false)
                    }
                }
            }
        }

        // The label is "v" followed by the literal version string, for example "v11.6.0".
        binding.chTextSettingsVersion.text = String.format("v%s", "11.6.0")
    }

    /**
     * onDrawState fills the views from a State. The toggles are set with callListener false, so
     * showing the server values does not open the dialog or send an update.
     */
    override fun onStateChanged(loadState: LoadState<State>) {
        binding.chLoadingBoxSettings.setState(
            newState = loadState,
            onDrawState = { state ->
                binding.chTextSettingsLanguage.text = state.languageName
                binding.chSwitchSettingsTextingSubscribe.setChecked(
                    newValue = state.unsubscribeTexting,
                    callListener = false
                )
                binding.chSwitchSettingsEmailSubscribe.setChecked(
                    newValue = state.unsubscribeEmail,
                    callListener = false
                )
            }
        )

        // The close button is visible only in ErrorState and is hidden for loading and idle.
        val closeButton = binding.chButtonSettingsErrorClose
        when (loadState) {
            is ErrorState -> closeButton.visibility = View.VISIBLE
            else -> closeButton.visibility = View.GONE
        }

        // The lounge decides whether to show the tab bar from the same load state.
        loungeActivityDelegate.setNavigationTabVisibility(loadState)
    }

    /**
     * Choosing No unchecks the toggle without calling its listener, which undoes the user's change
     * without sending anything. Choosing Yes sends true for the field. Back press and touches
     * outside are turned off, so the choice is made with one of the two buttons.
     */
    private fun showUnsubscribeAlertDialog(
        view: ChToggleView,
        field: String,
        description: String
    ) {
        ChannelDialog(context)
            .setTitle(ResUtils.getString("ch.settings.subscribe.modal"))
            .setDescription(description)
            .addButton(
                text = ResUtils.getString("ch.common.no"),
                background = ColorSpec.Semantic(R.color.ch_bg_black_lighter),
                textColor = ColorSpec.Semantic(R.color.ch_txt_black_darkest)
            ) { view.setChecked(false, false) }
            .addButton(
                text = ResUtils.getString("ch.common.yes"),
                background = ColorSpec.Semantic(R.color.ch_bgtxt_navy_normal),
                textColor = ColorSpec.Semantic(R.color.ch_bgtxt_absolute_white_normal)
            ) { UserAction.updateField(field, true) }
            .allowBackpress(false)
            .setCanceledOnTouchOut(false)
            .show()
    }

    /**
     * State holds the values drawn into the screen once loaded. languageName may be null.
     */
    data class State(
        val languageName: String?,
        val unsubscribeTexting: Boolean,
        val unsubscribeEmail: Boolean,
    )

}
