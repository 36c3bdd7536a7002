/*
 * Runs letterEventCollector for the added letter's uid inside a flow on IO, collected by
 * LetterEventCollector; addResult and its uid must be non-null.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.letterEventCollector
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Suppress("FunctionName")
internal suspend fun LetterViewModel.letterEventContinuation() {
    flow { letterEventCollector(zalriTor, addResult.value!!.uid!!) }
        .flowOn(Dispatchers.IO).collect(LetterEventCollector(this))
}
