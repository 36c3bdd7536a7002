/*
 * Adapts one target object to several callback interfaces at once, casting the target and the
 * arguments to the types each path needs. The one-argument call branches on kind, while the two-
 * and three-argument calls, the billing listener, accept and execute each follow one fixed path
 * and ignore kind. On a billing update it either starts a purchase continuation in the view
 * model's scope or dismisses the loading state. Every path casts without checks, so a target or
 * argument of the wrong type throws a ClassCastException at call time.
 */
package chat.subscription

import timber.log.Timber

import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dordavel.channel.plugin.android.ChannelActionHandler
import com.dordavel.channel.plugin.android.activity.base.BaseActivity
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.SupportBotButtonView
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.selector.ChannelSelector
import com.dordavel.channel.plugin.android.util.message.MessageParser
import com.dordavel.channel.plugin.android.view.media_thumbnail.MediaThumbnailView
import com.dordavel.com.annimon.stream.function.Consumer
import com.dordavel.rx.functions.Action1
import com.dordavel.rx.functions.Action2
import com.dordavel.rx.functions.Action3
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.color.BubbleColorSet
import io.channel.plugin.android.view.base.ChProgressBar
import io.channel.plugin.android.view.video.PopupMediaView
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import app.subscribe.PurchaseDoContinuation
import kotlinx.coroutines.launch

/**
 * Routes SDK, billing and execute callbacks to [target]; [kind] picks the single-argument call.
 */
class ChannelCallbackDispatcher(
    val target : Any?,
    val kind   : Int
) : Action1<Any?>, Action2<Any?, Any?>, Action3<Any?, Any?, Any?>,
        Q4.b.a_2, Consumer<Any?>, s3.i_2<Any?> {

    override fun call(arg: Any?) {
        // Kinds 1, 2, 3, 4, 7 and 9 have their own branch. Every other value, including 0, 5, 6
        // and 8, falls to PopupMediaView.e, which is the only branch that gets arg uncast. A null
        // arg on any of the casting branches throws.
        when (kind) {
            1 -> ChannelActionHandler.a(target as ChannelActionHandler, arg as Boolean)
            2 -> (target as BaseActivity).handleBaseActions(arg as ActionType)
            3 -> SupportBotButtonView.a(target as SupportBotButtonView, arg as BubbleColorSet)
            4 -> (target as ChProgressBar).setProgress(arg as Int)
            7 -> MediaThumbnailView.a(target as MediaThumbnailView, arg as Drawable)
            9 -> SettingsScreenView.k(target as SettingsScreenView, arg as SettingsHeaderView.State)
            else -> PopupMediaView.e(target as PopupMediaView, arg)
        }
    }

    override fun call(first: Any?, second: Any?) {
        // kind plays no part here, and target must itself be an Action1.
        ChannelSelector.a(target as Action1<Any?>, first as Channel, second as Language)

    }

    override fun call(first: Any?, second: Any?, third: Any?) {
        AppMessengerBinder.a(
            target as AppMessengerBinder,
            first as Channel,
            second as Collection<*>,
            third as Language
        )

    }

    override fun a(result: BillingResult, purchases: List<Purchase>?) {
        val act = target as SubscriptionActivity
        val logger = Timber
        logger.e("PurchaseUpdateListener result=$result")
        logger.i("PurchaseUpdateListener purchases=$purchases")

        // Code 0 is the Play Billing OK response. Any other code, such as a user cancel, only
        // dismisses the loading state.
        if (result.responseCode == 0) {
            // A null or empty purchases list throws here. Only the first purchase and the first
            // element of its b() list are used.
            val purchase = purchases!![0]
            val model = act.viewModel
            val productId = purchase.b()[0]
            val token = purchase.purchaseToken
            // Launching in viewModelScope ties the continuation to the view model, so it is
            // cancelled if the view model is cleared first.
            model.viewModelScope.launch(block = PurchaseDoContinuation(model, productId, token, null))
        } else {
            act.viewModel.loadingState.j(LoadingState.Dismiss)
        }
    }

    override fun accept(value: Any?) {
        MessageParser.d(target as MessageParser, value as MessageParser.Tag)
    }

    /**
     * Casts target to O4.n_2 and calls b() on its i field. The return value is always null.
     */
    override fun execute(): Any? {
        (target as O4.n_2).i.b()
        return null
    }
}
