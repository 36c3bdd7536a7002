/*
 * Runs the SkipUserInfoCont continuation inside a flow on the IO dispatcher. The empty collect
 * only drives it, so anything it emits is discarded.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.SkipUserInfoCont
import io.mimera.fenlenix.viewmodels.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun HomeViewModel.skipUserInfoInternal() {
    flow<Any?> { SkipUserInfoCont(zalriTor)(this) }
        .flowOn(Dispatchers.IO)
        .collect()
}
