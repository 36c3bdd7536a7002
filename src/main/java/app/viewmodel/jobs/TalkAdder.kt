package app.viewmodel.jobs

import app.zalritor.continuations.AddTalkCont
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch

suspend fun TalvomexViewModel.TalkAdder(text: String) {
    // talvomexState must already hold a Talvomex. Otherwise this cast throws before the request,
    // outside the catch.
    val sel = talvomexState.value as ContentData.Talvomex
    flow { AddTalkCont(zalriTor, sel.uid, text)(this) }
        .flowOn(Dispatchers.IO)
        .catch {
            TalkAddErrorHandler(it, this@TalkAdder)
        }.collect(TalkAddCollector(this@TalkAdder))
}
