/*
 * Each launch calls create, which builds a new instance holding the same view model, context and
 * email data, and invoke creates that instance and runs invokeSuspend immediately with Unit. The
 * body neither suspends nor checks any precondition: it makes one dispatch call and returns Unit,
 * so an exception thrown by dispatch propagates to whoever runs the coroutine.
 */
package app.viewmodel.jobs;

import android.content.Context;

import io.mimera.exlib.client.dto.ExEmailData;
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

/**
 * Coroutine body for email sign-in. It passes the email data to the email sign-in action, with results going
 * to the view model's resultListener.
 */
@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.SignInViewModel$signIn$2$1", f = "SignInViewModel.kt", l = {}, m = "invokeSuspend")
public final class SignInEmailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SignInViewModel viewModel;

    public final Context context;

    public final ExEmailData emailData;

    public SignInEmailCoroutine(SignInViewModel viewModel, Context context, ExEmailData emailData, Continuation<? super SignInEmailCoroutine> completion) {
        // Arity 2 covers the scope and the completion passed to invoke.
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.context = context;
        this.emailData = emailData;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Context localContext = context;
        ExEmailData localEmailData = emailData;
        return (Continuation<Unit>) (Continuation) new SignInEmailCoroutine(viewModel, localContext, localEmailData, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignInEmailCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Fails fast if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        SignInViewModel viewModel = this.viewModel;
        // The context and email data are the ones captured at construction, while the listener is
        // read from the view model on each run.
        viewModel.getEmailSignIn().dispatch(context, emailData, (Function1) viewModel.getResultListener());
        return Unit.INSTANCE;
    }
}
