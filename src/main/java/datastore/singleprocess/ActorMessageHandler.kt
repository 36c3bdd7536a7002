/*
 * Handles each message the store's actor takes. Updates go straight to the store, while reads
 * start a load only when the current state calls for one and do nothing once data is present.
 */
package datastore.singleprocess

internal class ActorMessageHandler<T>(
    private val store: SingleProcessDataStore<T>,
) : suspend (SingleProcessDataStore.MessageType<T>) -> Unit {

    /** 메시지를 처리하는 메인 핸들러 */
    override suspend fun invoke(message: SingleProcessDataStore.MessageType<T>) {
        when (message) {
            is SingleProcessDataStore.MessageType.Update -> {
                store.handleUpdate(message)
            }
            is SingleProcessDataStore.MessageType.Read -> {
                val state = store.stateFlow.value
                if (state !is Data) {
                    if (state is ReadException) {
                        // 읽기 요청 당시와 같은 실패 상태일 때만 다시 읽습니다.
                        if (state === message.lastState) {
                            // Comparing by identity means a read request raised against an older
                            // failure is dropped if another read has already replaced that
                            // failure, so one failure leads to at most one retry.
                            store.readAndInit()
                        }
                    } else if (state == UnInitialized) {
                        store.readAndInit()
                    } else if (state is Final) {
                        // No read can follow a Final state, so the request fails with an exception
                        // instead of loading.
                        throw IllegalStateException("Can't read in final state.")
                    }
                }
            }
        }
    }
}
