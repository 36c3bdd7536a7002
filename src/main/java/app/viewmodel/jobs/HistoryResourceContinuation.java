/*
 * Carries HistoryViewModel.loadThumbnail across suspensions. When resumed, invokeSuspend keeps the
 * incoming value in result, sets the sign bit of label, and calls loadThumbnail again with this
 * object as the frame, letting it continue from the step recorded in label rather than starting
 * over.
 */
package app.viewmodel.jobs;

import io.mimera.fenlenix.viewmodels.HistoryViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.HistoryViewModel", f = "HistoryViewModel.kt", l = {457}, m = "getResource")
public final class HistoryResourceContinuation extends ContinuationImpl {

    public int i;

    public String key;

    public Object result;

    public final HistoryViewModel viewModel;

    public int label;

    public HistoryResourceContinuation(HistoryViewModel viewModel, Continuation<? super HistoryResourceContinuation> frame) {
        super((Continuation) frame);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return HistoryViewModel.loadThumbnail(viewModel, null, 0, null, this);
    }
}
