/*
 * Stores the paused state of MainViewModel.loadResourceFile between suspensions, with slots for
 * resource and resourceKey. invokeSuspend saves the resumed value in result, marks label with its
 * sign bit and re-enters loadResourceFile with this object, so the call carries on from the step
 * label names.
 */
package app.viewmodel.jobs;

import app.di.viewmodel.ImageType;
import io.mimera.fenlenix.viewmodels.MainViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.MainViewModel", f = "MainViewModel.kt", l = {450}, m = "getResource")
public final class GetResourceContinuation extends ContinuationImpl {

    public ImageType resource;

    public String resourceKey;

    public Object result;

    public final MainViewModel viewModel;

    public int label;

    public GetResourceContinuation(MainViewModel viewModel, Continuation<? super GetResourceContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainViewModel.loadResourceFile(viewModel, null, null, this);
    }
}
