/*
 * Builds the data flow for a store. It notes the current state, asks the actor to read if no data
 * is loaded yet, then follows the state flow, skipping the stale starting state and turning each
 * later state into a value or an error.
 */
package datastore.singleprocess

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

internal class DataFlowCollector<T>(
    private val store: SingleProcessDataStore<T>,
) : suspend (FlowCollector<T>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<T>) {
        val currentState = store.stateFlow.value
        if (currentState !is Data) {
            // The starting state is sent along so the actor can tell whether the failure it sees
            // is still the one this collector saw.
            store.actor.offer(SingleProcessDataStore.MessageType.Read(currentState))
        }

        store.stateFlow
            .dropWhile(ValueFilter(currentState))
            .collect(StateMappingCollector(collector))
    }

    /**
     * 처음 읽은 상태와 같은 인스턴스가 들어오는 동안 건너뛰는 필터입니다.
     * 처음 상태가 Data 또는 Final이면 아무것도 건너뛰지 않습니다.
     */
    internal class ValueFilter<T>(
        private val current: State<T>
    ) : suspend (State<T>) -> Boolean {
        /**
         * For example, if the start is UnInitialized, the replayed UnInitialized is dropped; once
         * the read sets Data, dropWhile stops skipping for good.
         */
        override suspend fun invoke(value: State<T>): Boolean {
            return current !is Data && current !is Final && value === current
        }
    }
}
