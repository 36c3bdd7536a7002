/*
 * Routes callbacks from several interfaces to one stored target, casting target and arguments to
 * the types each route expects. kind is read only by the one- and two-argument call methods; the
 * cursor, provider, error and curve methods assume one fixed target type each, and the Task method
 * uses no target. Three methods do more than forward: one records dropped events from a cursor,
 * one wires analytics listeners once a provider becomes available, and one turns a registration
 * response bundle into a token string or an IOException.
 */
package color;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorPresenter;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.LifecycleController;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.selector.GlobalSelector;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;

import io.channel.plugin.android.base.view.BaseActivity;
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenPresenter;
import io.channel.plugin.android.feature.lounge.screens.home.view.WelcomeChatCardView;
import io.channel.plugin.android.open.model.Appearance;
import io.channel.plugin.android.presentation.common.message.model.WelcomeMessageContentItem;
import io.channel.plugin.android.socket.SocketManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsHolder;
import analytics.ListenerRegistration;
import bridge.AnalyticsWrapper;
import dispatch.AnalyticsListener;
import dispatch.TimedDispatcher;
import events.AnalyticsEvent;
import format.Encoding;
import inject.Deferred;
import inject.Provider;
import logging.Logger;
import measurement.AnalyticsSource;
import measurement.Connection;
import metrics.DroppedEvent;
import numbers.RangeUtils;
import storage.EventStore;

/**
 * Forwards callbacks to a target object; {@code kind} selects the forwarding
 * used by {@code call}.
 */
public final class ResultHandler implements TransferCurve, EventStore.Function, Deferred.Listener, Continuation,
        ApiCaller.ErrorFunction, Action1, Action2, ApiCaller.SuccessFunction {
    /**
     * Route selector for call: the one-argument form has cases 5, 6, 8 and 10 with SocketManager
     * as fallback, and the two-argument form has case 7 with ChatsScreenPresenter as fallback.
     */
    public final int kind;
    public final Object target;

    public ResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.ENCODING;
        // Walks the cursor from its current position to the end, reading column 0 as an int and
        // column 1 as a string, and records each row as dropped for being too old; the cursor is
        // not closed here.
        while (cursor.moveToNext()) {
            eventStore.recordDropped(cursor.getInt(0), DroppedEvent.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
        }
        return null;
    }

    @Override
    public final void onAvailable(Provider provider) {
        AnalyticsHolder analyticsHolder = (AnalyticsHolder) this.target;
        Logger logger = Logger.DEFAULT;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsSource analyticsSource = (AnalyticsSource) provider.get();
        AnalyticsWrapper analyticsWrapper = new AnalyticsWrapper(analyticsSource);
        ListenerRegistration listenerRegistration = new ListenerRegistration();
        // Tries the first origin and falls back to a second only when registration returns null; a
        // warning is logged if only the fallback succeeds.
        Connection connection = analyticsSource.register("clx", listenerRegistration);
        if (connection == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            connection = analyticsSource.register("crash", listenerRegistration);
            if (connection != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (connection != null) {
            logger.debug("Registered Firebase Analytics listener.");
            AnalyticsListener analyticsListener = new AnalyticsListener();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            TimedDispatcher timedDispatcher = new TimedDispatcher(analyticsWrapper, timeUnit);
            // Under the holder's lock, the pending events are replayed into the new listener
            // before the holder's sink and handler are replaced, so code that synchronizes on the
            // same holder sees either the old wiring or the new one, never a half-set state.
            synchronized (analyticsHolder) {
                for (AnalyticsEvent analyticsEvent : analyticsHolder.pending) {
                    analyticsListener.handle(analyticsEvent);
                }
                listenerRegistration.eventSink = analyticsListener;
                listenerRegistration.handler = timedDispatcher;
                analyticsHolder.eventSink = analyticsListener;
                analyticsHolder.handler = timedDispatcher;
            }
            return;
        }
        // Reached only when both registrations return null; the holder then keeps its previous
        // sink and handler.
        logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }

    @Override
    public final void call(RetrofitException retrofitException) {
        // The error route ignores kind and always expects a LanguageSelectorPresenter target.
        LanguageSelectorPresenter.onError((LanguageSelectorPresenter) this.target, retrofitException);
    }

    @Override
    public final void call(Object result) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Only case 5 calls an instance method on the target; the other cases pass the target
            // to a static helper as its first argument.
            case 5:
                ((AbstractPresenter) target).handleAction((ActionType) result);
                return;
            case 6:
                LifecycleController.onTick((LifecycleController) target, (Long) result);
                return;
            case 8:
                BaseActivity.onAppearance((BaseActivity) target, (Appearance) result);
                return;
            case 10:
                WelcomeChatCardView.onWelcomeMessage((WelcomeChatCardView) target, (WelcomeMessageContentItem) result);
                return;
            default:
                // Any unlisted kind, e.g. 7 or 9, lands here and casts the result to Long for
                // SocketManager.
                SocketManager.onTick((SocketManager) target, (Long) result);
                return;
        }
    }

    @Override
    public final void call(Object first, Object second) {
        switch (this.kind) {
            case 7:
                GlobalSelector.onFlags((Action1) this.target, (Boolean) first, (Boolean) second);
                return;
            default:
                // Every kind other than 7 reaches this route, casting the second argument to
                // Language.
                ChatsScreenPresenter.onSocketStatus((ChatsScreenPresenter) this.target, (SocketStatus) first, (Language) second);
                return;
        }
    }

    @Override
    public final double apply(double d) {
        ClampedCurve clampedCurve = (ClampedCurve) this.target;
        // Clamps the input to [min, max] before applying the inverse curve, mirroring
        // CallbackAdapter.apply, which clamps after the forward curve; e.g. with range [0, 1], an
        // input of -0.2 becomes 0 first.
        return clampedCurve.inverseCurve.apply(RangeUtils.coerceIn(d, clampedCurve.min, clampedCurve.max));
    }

    @Override
    public final Object then(Task task) throws Exception {
        // getResult rethrows a task failure that is an IOException as is; other failures are
        // wrapped by the Task API.
        Bundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Precedence is registration_id, then unregistered; the first non-null of these two is
        // returned, and error is read only when both are missing.
        String string = result.getString("registration_id");
        if (string == null) {
            string = result.getString("unregistered");
            if (string == null) {
                String error = result.getString("error");
                // RST becomes INSTANCE_ID_RESET; any other non-null error string is thrown as its
                // own message.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // A bundle with none of the three keys is logged in full and reported as
                // SERVICE_NOT_AVAILABLE, the same as a null bundle.
                Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }
}
