/*
 * One adapter class standing in for many single-method listener interfaces: each method casts the
 * stored target to the type that method needs and forwards to a static helper or the target
 * itself. A given instance is only usable through the interface matching its target's type; any
 * other pairing throws ClassCastException. kind is read only by call(Object), which picks between
 * two handlers.
 */
package app.compat;

import android.util.Log;
import android.widget.CompoundButton;

import com.google.android.gms.tasks.OnFailureListener;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.selector.PopupSelector;
import com.dordavel.channel.plugin.android.util.AssetUtils;
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView;
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView;
import com.dordavel.com.annimon.stream.function.Consumer;
import com.dordavel.com.annimon.stream.function.Function;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;
import com.dordavel.rx.functions.Func1;

import io.channel.plugin.android.feature.chat.ChatPresenter;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenPresenter;
import io.channel.plugin.android.model.etc.PopupMessage;
import io.channel.plugin.android.model.response.RouteInfoResponse;
import io.channel.plugin.android.socket.SocketManager;

import callback.Callback;
import crash.NativeComponent;
import crash.NativeComponentProxy;
import inject.Deferred;
import inject.Provider;

import java.util.Map;

public final class ListenerAdapter implements
        Deferred.Handler,
        com.google.firebase.storage.u_2.a_2,
        Action2,
        Function,
        Consumer,
        ChToggleView.OnCheckedValueChangedListener,
        Func1,
        ApiCaller.ErrorFunction,
        Action1,
        ApiCaller.SuccessFunction {

    public final int kind;
    /**
     * Held as Object and recast per method, for example a String for apply() and a ChatPresenter
     * for call(RetrofitException).
     */
    public final Object target;

    public ListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handle(Provider provider) {
        NativeComponentProxy proxy = (NativeComponentProxy) target;
        // Level 3 is Log.DEBUG, so the message is only written when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The component is fetched from the provider and stored into the proxy's component holder.
        NativeComponent component = (NativeComponent) provider.get();
        proxy.component.set(component);
    }
    @Override
    public final void onCheckValueChanged(ChToggleView view, boolean isChecked, boolean animate) {
        ChToggleView.c((CompoundButton.OnCheckedChangeListener) target, view, isChecked, animate);
    }
    @Override
    public final void accept(Object value) {
        TextMessageView.f((TextMessageView) target, (String) value);
    }

    @Override
    public final void call(RetrofitException e) {
        ChatPresenter.y((ChatPresenter) target, e);
    }

    @Override
    public final void call(Object message, Object checked) {
        PopupSelector.a((Action1) target, (PopupMessage) message, (Boolean) checked);
    }

    @Override
    public final void a(Object listener, com.google.firebase.storage.r_2.a_2 snapshot) {
        // The static call on the task runs before the failure listener is told, and the listener
        // receives the snapshot's error.
        com.google.firebase.storage.r_2 task = (com.google.firebase.storage.r_2) target;
        com.google.firebase.storage.s_2.c.a(task);
        ((OnFailureListener) listener).onFailure(snapshot.getError());
    }

    @Override
    public final void call(Object value) {
        // Kind 9 routes to the home-screen presenter; every other kind treats the target as a
        // SocketManager and the value as a RouteInfoResponse.
        switch (kind) {
            case 9:
                HomeScreenPresenter.f((HomeScreenPresenter) target, value);
                return;
            default:
                SocketManager.a((SocketManager) target, (RouteInfoResponse) value);
                return;
        }
    }

    @Override
    public final Object apply(Object template) {
        // Here the target is a String and the argument a Map.
        return AssetUtils.a((String) target, (Map) template);
    }

    @Override
    public final Object call_2(Object m) {
        return ChatPresenter.o(m, (Callback) target);
    }
}
