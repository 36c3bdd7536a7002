/*
 * Loads the available languages from the API and then binds the user's settings to them, reporting
 * loading, error and idle states to the view. A failed request leads to ErrorState, and on success
 * the selector's callback sends IdleState values.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Language

import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.onError
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

import com.dordavel.channel.plugin.android.bind.BindAction

internal class SettingsScreenPresenter(
    val view: SettingsScreenContract.View
): BasePresenter(), SettingsScreenContract.Presenter {

    /**
     * This can run again from the view's error refresh button, so earlier bindings are released
     * before a new request starts.
     */
    override fun init(channelId: String) {
        unbindAll()

        view.onStateChanged(LoadingState)
        Api.getApi()
            .availableLanguages
            .onError { view.onStateChanged(ErrorState(it)) }
            .call { languages -> bindUserSettings(languages) }
            .bind(this)
    }

    /**
     * This binding is keyed by BIND_USER_SETTINGS. Each value the selector's callback receives is
     * wrapped in IdleState for the view.
     */
    private fun bindUserSettings(languages: List<Language>) {
        SettingsScreenSelector
            .bindUserSettings(languages) { view.onStateChanged(IdleState(it)) }
            .bind(this, BindAction.BIND_USER_SETTINGS)
    }

}
