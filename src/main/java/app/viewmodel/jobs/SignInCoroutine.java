/*
 * Runs sign-in as a coroutine body that never suspends. A launcher calls create to get a fresh
 * instance holding the same view model and context, and invoke creates one and runs invokeSuspend
 * straight away with Unit. The body reads the availability flag of the action from getGoogleSignIn
 * and, only when it is true, starts that action with the context and the view model's result
 * listener; otherwise it does nothing. It always returns Unit.
 */
package app.viewmodel.jobs;

import android.content.Context;

import io.mimera.exlib.action.ExAction;
import io.mimera.fenlenix.viewmodels.SignInViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.SignInViewModel$signIn$1", f = "SignInViewModel.kt", l = {}, m = "invokeSuspend")
public final class SignInCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SignInViewModel viewModel;

    public final Context context;

    public SignInCoroutine(SignInViewModel viewModel, Context context, Continuation<? super SignInCoroutine> completion) {
        // Arity 2: the lambda takes a scope and its completion.
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SignInCoroutine(viewModel, context, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignInCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(result);
        SignInViewModel viewModel = this.viewModel;
        // The flag arrives wrapped in ExAction.DummyWrapper; its data is cast and unboxed to a
        // boolean here.
        if ((Boolean) ((ExAction.DummyWrapper<Boolean>) viewModel.getGoogleSignIn().available.getValue()).getData()) {
            Context context = this.context;
            viewModel.getGoogleSignIn().start(context, (Function1) viewModel.getResultListener());
        }
        return Unit.INSTANCE;
    }
}
