/*
 * Keeps the paused state of MainViewModel.checkServiceStatus while it waits. On resume,
 * invokeSuspend records the incoming value in result, sets the sign bit of label and calls
 * checkServiceStatus again with this same object, which uses label to continue from its last step
 * instead of restarting.
 */
package app.viewmodel.jobs;

import io.mimera.fenlenix.viewmodels.MainViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.MainViewModel", f = "MainViewModel.kt", l = {253, 254}, m = "checkServiceStatus")
public final class CheckServiceStatusContinuation extends ContinuationImpl {

    public MainViewModel model;

    public Object result;

    public final MainViewModel viewModel;

    public int label;

    public CheckServiceStatusContinuation(MainViewModel viewModel, Continuation<? super CheckServiceStatusContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainViewModel.checkServiceStatus(viewModel, this);
    }
}
