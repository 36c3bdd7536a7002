/*
 * Adapts one target object to several callback interfaces: each override casts [target] to the
 * type it expects and hands the arguments to a static handler on that type, so an instance only
 * works through the interface that matches what it wraps. Only the single-argument call also reads
 * [kind] to choose between two receivers. The billing and boot callbacks do their work here
 * instead: the billing one logs the result and either launches the purchase continuation in the
 * view model's scope or dismisses loading, and the boot one logs the status and, on success,
 * attaches a push token listener.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker

import coroutines.CoroutineLauncher

import app.subscribe.PurchaseDoContinuation

import app.subscription.PushTokenListener

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope

import billing.PurchaseUpdateListener

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.repo.PluginRepo
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.open.callback.BootCallback
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.rx.functions.Action1
import com.dordavel.rx.functions.Action3
import com.dordavel.rx.functions.Func1

import io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsPresenter
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenPresenter
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SplashActivity
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity

import logging.AppLogger

/**
 * Forwards each callback to [target]; [kind] picks the receiver of the single-argument [call].
 */
class DispatchingCallback(@JvmField val target: Any, @JvmField val kind: Int) : Action1<Any?>, Func1<PluginRepo, Any?>,
    ApiCaller.ErrorFunction, NestedScrollView.OnScrollChangeListener, ApiCaller.SuccessFunction<Any?>,
    Action3<Channel, User, Language>, BootCallback, PurchaseUpdateListener {
    override fun call(repo: PluginRepo): Any? {
        return Api.handlePluginRepo(target as BootCallback, repo)
    }

    override fun call(e: RetrofitException) {
        FollowUpContactSettingsPresenter.handleError(target as FollowUpContactSettingsPresenter, e)
    }

    /**
     * Kind 0 expects a PhotoPickerActivity target and a Boolean value, and any other kind expects
     * a SettingsScreenPresenter and a List. A mismatched kind, target or argument throws
     * ClassCastException.
     */
    override fun call(t: Any?) {
        when (kind) {
            0 -> PhotoPickerActivity.onResult(target as PhotoPickerActivity, t as Boolean)
            else -> SettingsScreenPresenter.onListLoaded(target as SettingsScreenPresenter, t as List<*>)
        }
    }

    override fun call(channel: Channel, user: User, language: Language) {
        // The target itself is passed on as the Action1 that receives the channel, user and
        // language.
        @Suppress("UNCHECKED_CAST")
        SettingsScreenSelector.dispatchSettings(target as Action1<Any?>, channel, user, language)
    }

    override fun onPurchaseUpdate(billingResult: BillingResult, purchases: List<Purchase>?) {
        val activity = target as SubscribeActivity

        AppLogger.e("PurchaseUpdateListener result=$billingResult")
        AppLogger.i("PurchaseUpdateListener purchases=$purchases")

        // Response code 0 is the Play Billing OK code. Only the first purchase in the list is
        // used, and its purchase token goes to the continuation.
        if (billingResult.responseCode == 0) {
            val purchase = purchases!![0]
            val model = activity.viewModel
            val productId = purchase.b().get(0)
            val token = purchase.purchaseToken

            // default context and start (mask 3)
            CoroutineLauncher.launch(model.viewModelScope, null, null, PurchaseDoContinuation(model, productId, token, null), 3)
        } else {
            // Any non-OK result ends the loading state with Dismiss and launches nothing.
            activity.viewModel.loadingState.j(
                LoadingState.Dismiss
            )
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        HomeScreenView.onScrollChanged(target as HomeScreenView, v, scrollX, scrollY, oldScrollX, oldScrollY)
    }

    override fun onComplete(status: BootStatus, user: com.dordavel.channel.plugin.android.open.model.User?) {
        val activity = target as SplashActivity

        AppLogger.i("BootStatus=$status, UserId=${user?.id}, UserMemberId=${user?.memberId}")

        // Only a successful boot attaches the listener. Every other status is just logged.
        if (status == BootStatus.SUCCESS) {
            FirebaseMessaging.getInstance().e().addOnCompleteListener(PushTokenListener(activity))
        }
    }
}
