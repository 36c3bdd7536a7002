/*
 * Keeps the state of ZalmeNoViewModel.uploadVoiceRecord between suspensions. invokeSuspend saves
 * the value it is resumed with into result and returns whatever uploadVoiceRecord returns when
 * re-entered with this frame.
 */
package app.viewmodel.jobs;

import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.ZalmeNoViewModel", f = "ZalmeNoViewModel.kt", l = {283, 290}, m = "uploadVoiceRecord")
public final class UploadVoiceRecordContinuation extends ContinuationImpl {

    public Object recordResult;

    public Object result;

    public final ZalmeNoViewModel viewModel;

    // Index of the step to resume at; invokeSuspend adds the sign bit to it on each resume.
    public int label;

    public UploadVoiceRecordContinuation(ZalmeNoViewModel viewModel, Continuation<? super UploadVoiceRecordContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as resuming, so uploadVoiceRecord continues with it rather
        // than starting afresh.
        this.label |= Integer.MIN_VALUE;
        return ZalmeNoViewModel.uploadVoiceRecord(viewModel, this);
    }
}
