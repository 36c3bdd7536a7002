/*
 * Holds the state of MainViewModel.loadLanguagePack across a suspension. invokeSuspend stores the
 * value it is resumed with in result, ORs Integer.MIN_VALUE into label to mark the resume, and
 * calls loadLanguagePack with this frame so it continues from the saved step.
 */
package app.viewmodel.jobs;

import io.mimera.fenlenix.viewmodels.MainViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.mimera.fenlenix.viewmodels.MainViewModel", f = "MainViewModel.kt", l = {327}, m = "loadLanguagePack")
public final class LoadLanguagePackContinuation extends ContinuationImpl {

    public MainViewModel model;

    public Object result;

    public final MainViewModel viewModel;

    public int label;

    public LoadLanguagePackContinuation(MainViewModel viewModel, Continuation<? super LoadLanguagePackContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainViewModel.loadLanguagePack(viewModel, this);
    }
}
