/*
 * Runs an endless loop that animates a cloud through shared Compose states. Every 100 ms it raises
 * offsetMax until offsetMax passes offsetMin, marking the cloud visible and counting ticks. After
 * that, it moves offset. When offset reaches offsetMin, it hides the cloud, waits one second and
 * restarts both offsets at -delta.
 */
package app.textfield

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class CloudAnimCoroutine(
    private val delta: Int,
    private val offsetMax: MutableIntState,
    private val offsetMin: MutableIntState,
    private val isVisibleState: MutableState<Boolean>,
    private val hasEnteredState: MutableState<Boolean>,
    private val tickCount: MutableIntState,
    private val offset: MutableIntState,
) {
    suspend fun run() {
        while (true) {
            if (offsetMax.intValue <= offsetMin.intValue) {
                // The step is a hundredth of offsetMin plus delta, for example (900 + 100) / 100 =
                // 10.
                offsetMax.intValue += (offsetMin.intValue + delta) / 100
                if (!isVisibleState.value) {
                    isVisibleState.value = true
                    hasEnteredState.value = true
                }
                if (tickCount.intValue != 4000) {
                    tickCount.intValue += 100
                }
            }
            // tickCount reaches 4000 after 40 counted steps.
            if (tickCount.intValue >= 4000) {
                offset.intValue += (offsetMin.intValue + delta) / 100
            }
            if (offset.intValue >= offsetMin.intValue) {
                isVisibleState.value = false
                hasEnteredState.value = false
                tickCount.intValue = 0
                delay(1000L)
                offsetMax.intValue = -delta
                offset.intValue = -delta
            } else {
                delay(100L)
            }
        }
    }
}
