/*
 * Forwards calls from several callback interfaces to static helpers, so one class can stand in for
 * many small lambdas. Each override casts the captured target to the type its caller expects and
 * passes its arguments on. Where one interface serves several callers, the kind chosen at
 * construction picks the branch. A target of the wrong type for the method or kind fails with
 * ClassCastException only when it is called, so the pair given to the constructor must match the
 * interface the instance is registered under.
 */
package app.util2

import android.graphics.ColorSpace
import android.util.Log
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.TransferParameters
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.dordavel.channel.plugin.android.activity.common.powered_by.ChannelPoweredByView
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.manager.ChatVideoManager
import com.dordavel.channel.plugin.android.model.repo.PackageRepo
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.open.callback.BootCallback
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView
import com.dordavel.com.annimon.stream.function.Consumer
import com.dordavel.com.annimon.stream.function.Function
import com.dordavel.rx.functions.Action1
import com.dordavel.rx.functions.Action2
import com.dordavel.rx.functions.Func1
import io.channel.plugin.android.feature.chat.ChatPresenter
import io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsPresenter
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenPresenter
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenPresenter
import io.channel.plugin.android.model.api.Channel

/**
 * One implementation shared by several single-method callbacks. [target] is the captured object;
 * [kind] picks the behaviour where one interface serves more than one caller.
 */
class CallbackAdapter(
    val target: Any?,
    val kind: Int
) : ApiCaller.ErrorFunction, Func1<PackageRepo?, Any?>, Action1<Channel?>,
    Action2<List<Any?>?, String?>,
    Consumer<String?>,
    Function<Any?, Any?>,
    Transformer<Any?, Any?>,
    DoubleFunction,
    Continuation<Any?, Any?> {

    /**
     * Kinds 9 and 10 have their own branches, and every other kind falls through to
     * HomeScreenPresenter, so a new kind added here needs its own branch before else.
     */
    override fun call(err: RetrofitException?) {
        when (kind) {
            9 -> {
                FollowUpContactSettingsPresenter.e(target as FollowUpContactSettingsPresenter, err)
            }
            10 -> {
                ChatsScreenPresenter.h(target as ChatsScreenPresenter, err)
            }
            else -> {
                HomeScreenPresenter.b(target as HomeScreenPresenter, err)
            }
        }
    }

    override fun call(pkg: PackageRepo?): Any? {
        return Api.g(target as BootCallback, pkg)
    }

    override fun call(channel: Channel?) {
        ChannelPoweredByView.a(target as ChannelPoweredByView, channel)
    }

    override fun call(list: List<Any?>?, text: String?) {
        ChatPresenter.f(target as ChatPresenter, list, text)
    }

    /**
     * Target is cast to a nullable Long, so a null target is passed to AbsVideoPlayerView.e rather
     * than failing the cast.
     */
    override fun accept(text: String?) {
        AbsVideoPlayerView.e(target as Long?, text)
    }

    /**
     * Kind 3 expects value to be a SessionEvent and ignores target. Any other kind expects a
     * String or null and passes it along with target.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            3 -> {
                // Encodes a session event as JSON bytes for the transport
                val json: String = SessionEvents.SESSION_EVENT_ENCODER.encode(value as SessionEvent)
                Log.d("EventGDTLogger", "Session Event: $json")
                return json.toByteArray(Charsets.UTF_8)
            }
            else -> {
                return ChatVideoManager.a(target as ChatVideoManager, value as String?)
            }
        }
    }

    /**
     * Kind 0 evaluates the captured platform Rgb's oetf, and every other kind computes the curve
     * from captured parameters.
     */
    override fun invoke(x: Double): Double {
        when (kind) {
            0 -> {
                return (target as ColorSpace.Rgb).oetf.applyAsDouble(x)
            }
            else -> {
                // Parametric transfer curve: (a * x + b) ^ gamma above d, linear c * x below
                val parameters = target as TransferParameters
                val a = parameters.a
                // With a=1, b=0, gamma=2, c=0.1 and d=0.5, x=0.6 gives 0.6 squared, which is 0.36,
                // while x=0.25 is below d and gives 0.025.
                return if (x >= parameters.d) Math.pow(a * x + parameters.b, parameters.gamma) else x * parameters.c
            }
        }
    }

    /**
     * Copies the finished task's outcome into the captured TaskCompletionSource. The try variants
     * return false instead of throwing if that source is already complete. A task that neither
     * succeeded nor carries an exception, such as a cancelled one, leaves the source untouched,
     * and the return value is always null.
     */
    override fun then(task: Task<Any?>): Any? {
        val tcs = target as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            tcs.trySetResult(task.result)
        } else if (task.exception != null) {
            tcs.trySetException(task.exception)
        }
        return null
    }
}
