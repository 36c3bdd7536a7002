/*
 * Converts each state from the store into what a collector sees: data values pass downstream,
 * while a failed read, a final state or an uninitialized state ends collection with an exception.
 */
package datastore.singleprocess

import kotlinx.coroutines.flow.FlowCollector

/**
 * 상태(State)를 데이터 값으로 변환해 하위 collector로 내보내는 Collector.
 * DataFlowCollector에서 사용됩니다.
 */
internal class StateMappingCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<State<T>> {
    override suspend fun emit(value: State<T>) {
        // A throw here propagates out of the collect call in DataFlowCollector, so the caller
        // receives the exception rather than a value.
        when (value) {
            is Data -> downstream.emit(value.value)
            is ReadException -> throw value.exception
            is Final -> throw value.exception
            is UnInitialized -> throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
