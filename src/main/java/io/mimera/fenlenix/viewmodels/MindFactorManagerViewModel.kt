/*
 * Keeps the state of a mind factor screen: a name plus the factors split into an ordered visible
 * list and a hidden list, all held in one Compose state value that each update replaces with a
 * modified copy. One-off events go to collectors through a shared flow.
 */
package io.mimera.fenlenix.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zalritor.continuations.ZalriTor as MgClient
import comparators.CustomFactorOrder
import comparators.DefaultFactorOrder
import event.MindFactorEvent
import io.mimera.fenlenix.data.mind.MindFactor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import log.AppLog
import model.MindFactorType
import ui.MindFactorUiState

class MindFactorManagerViewModel(private val zalriTor: MgClient) : ViewModel() {
    val uiState = mutableStateOf(MindFactorUiState())
    val eventFlow = MutableSharedFlow<MindFactorEvent>()

    fun emitEvent(event: MindFactorEvent) {
        // A default MutableSharedFlow has no replay or buffer, so emit suspends until every
        // current collector takes the event and drops it when none is collecting; launching keeps
        // this function non-suspending for callers.
        viewModelScope.launch { eventFlow.emit(event) }
    }

    fun updateName(name: String) {
        uiState.value = uiState.value.copy(name = name)
    }

    fun updateMindFactors(list: List<MindFactor>) {
        // Visible factors are regrouped with all CUSTOM ones first and all DEFAULT ones after,
        // each group sorted by its own comparator; a visible factor of any other type is left out
        // of both lists. For example, visible [D1, C1] becomes [C1, D1].
        val orderedFactors = list
            .filter { it.isVisible }
            .let { factors ->
                val customs = factors.filter { it.type == MindFactorType.CUSTOM }
                    .sortedWith(CustomFactorOrder())
                val defaults = factors.filter { it.type == MindFactorType.DEFAULT }
                    .sortedWith(DefaultFactorOrder())
                customs + defaults
            }
        // Hidden factors of every type keep their input order and are not sorted.
        val hiddenFactors = list.filter { !it.isVisible }
        AppLog.debug("updateMindFactors: visible=${orderedFactors.map { it.displayName }}, invisible=${hiddenFactors.map { it.displayName }}")
        uiState.value = uiState.value.copy(
            orderedFactors = orderedFactors,
            hiddenFactors = hiddenFactors
        )
    }
}
