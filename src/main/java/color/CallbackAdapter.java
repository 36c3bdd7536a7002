/*
 * Routes callbacks from several listener interfaces to one stored target object, casting the
 * target and the arguments to the types each route expects. The integer kind matters only for the
 * one-argument call, where it picks which static handler receives the result. Every other
 * interface method ignores kind and assumes one fixed target type. A mismatch between kind, target
 * type and argument type shows up as a ClassCastException when the callback fires, not at
 * construction.
 */
package color;

import android.os.Bundle;
import android.view.View;

import com.dordavel.channel.plugin.android.ChannelLauncherView;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.chat.dialog.OnReactionsTabChangeListener;
import com.dordavel.channel.plugin.android.activity.chat.dialog.ReactionsDialog;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.model.repo.UserChatBundleRepo;
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.selector.GlobalSelector;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.view.toast.SocketErrorToast;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;

import io.channel.plugin.android.feature.chat.ChatPresenter;
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenPresenter;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenPresenter;
import io.channel.plugin.android.model.etc.PopupMessage;

import analytics.AnalyticsHolder;
import dispatch.Notifier;
import numbers.RangeUtils;
import sync.Guard;
import transport.ContextKey;
import upload.SubscriptionTask;

/**
 * Forwards callbacks to a target object; {@code kind} selects the forwarding
 * used by the one-argument {@code call}.
 */
public final class CallbackAdapter implements TransferCurve, Guard.Block, Notifier, Action2, Action1,
        OnReactionsTabChangeListener, ApiCaller.SuccessFunction {
    /**
     * Selects the one-argument route: 4 and 6 through 10 have their own cases, and any other value
     * falls to the HomeScreenPresenter route.
     */
    public final int kind;
    /**
     * Shared by all routes; its required runtime type depends on which interface method is invoked
     * and, for call(Object), on kind.
     */
    public final Object target;

    @Override
    public final void call(Object result) {
        int kind = this.kind;
        Object target = this.target;
        // Example: kind 8 with a View target passes a SocketStatus to SocketErrorToast, while kind
        // 5, not listed, reaches default and casts target to HomeScreenPresenter.
        switch (kind) {
            case 4:
                ChatActivity.onCountChanged((ChatActivity) target, (Integer) result);
                return;
            case 6:
                GlobalSelector.onPopupMessage((Action1) target, (PopupMessage) result);
                return;
            case 7:
                TimeUtils.onWaitSuccess((TimeUtils.OnWaitSuccessListener) target, (Integer) result);
                return;
            case 8:
                SocketErrorToast.onSocketStatus((View) target, (SocketStatus) result);
                return;
            case 9:
                ChatPresenter.onUserChatBundle((ChatPresenter) target, (UserChatBundleRepo) result);
                return;
            case 10:
                ChatsScreenPresenter.onStringReceived((ChatsScreenPresenter) target, (String) result);
                return;
            default:
                // Default also catches unknown kinds, so an unlisted kind is not ignored but cast
                // to this route's types.
                HomeScreenPresenter.onAppMessengerUri((HomeScreenPresenter) target, (AppMessengerUri) result);
                return;
        }
    }

    @Override
    public final void call(Object first, Object second) {
        // Ignores kind; both arguments are cast to Integer for the launcher view's two counts.
        ChannelLauncherView.onCountsChanged((ChannelLauncherView) this.target, (Integer) first, (Integer) second);
    }

    /**
     * Stores target and kind unchanged; nothing here checks that kind matches the target's type.
     */
    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Bundle bundle) {
        ((AnalyticsHolder) this.target).handler.accept(bundle);
    }

    @Override
    public final double apply(double d) {
        ClampedCurve clampedCurve = (ClampedCurve) this.target;
        // Applies the wrapped curve first and clamps its output into [min, max]; e.g. with range
        // [0, 1] and a curve result of 1.3, the returned value is 1.0.
        return RangeUtils.coerceIn(clampedCurve.curve.apply(d), clampedCurve.min, clampedCurve.max);
    }

    @Override
    public final Object execute() {
        SubscriptionTask subscriptionTask = (SubscriptionTask) this.target;
        // Schedules every key the repository returns with the value 1, then returns null because
        // the block produces no result.
        for (ContextKey contextKey : subscriptionTask.repository.keys()) {
            subscriptionTask.manager.schedule(contextKey, 1);
        }
        return null;
    }

    @Override
    public final void onTabChanged(int i) {
        ReactionsDialog.onTabChanged((ReactionsDialog) this.target, i);
    }
}
