/*
 * Plays a timed slide-and-hide animation on two stacked copies of the same icon once the
 * container's width is known. The Box writes its measured width into state. A DisposableEffect
 * keyed on that width then launches a coroutine that changes each icon's horizontal offset target
 * and visibility flag on a fixed schedule. Each animateIntOffsetAsState value follows its target
 * and feeds one Image's offset lambda.
 */
package app.textfield

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import io.mimera.fenlenix.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun AnimatedIconPair(
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // Used both as the left-hand start offset (negated) and the right-hand end offset; at a
    // density of 2 it becomes 428 pixels.
    val outsideOffsetDp = 214.dp

    // Pre-calculate the offset in pixels
    val outsideOffsetPx = with(density) { outsideOffsetDp.toPx() }.roundToInt()

    // State to track when to start the animation
    val width = remember { mutableIntStateOf(0) }
    with(density) { width.intValue.toDp() }

    // Separate coroutine scope that's tied to the composition
    val coroutineScope = rememberCoroutineScope()

    // Animation state variables
    val layout = remember { mutableIntStateOf(-1000) }
    // Both targets start at -1000 px until the effect first runs, so the icons sit to the left
    // before the width is measured; the animated value then moves toward whatever target layout
    // holds.
    val animatedOffsetState = animateIntOffsetAsState(
        IntOffset(
            layout.intValue,
            0
        )
    )

    // The second icon has its own target so its slide can start one second after the first icon's.
    val layout1 = remember { mutableIntStateOf(-1000) }
    val animatedOffsetState2 = animateIntOffsetAsState(
        IntOffset(
            layout1.intValue,
            0
        )
    )

    val visible = remember { mutableStateOf(true) }
    val visible2 = remember { mutableStateOf(true) }
    // This counter is kept across effect restarts, and its parity decides which icon hides first.
    val count = remember { mutableIntStateOf(0) }

    // Use DisposableEffect to manage the animation coroutine
    DisposableEffect(width.intValue) {
        // Create a job that we can cancel when the effect is disposed
        val animationJob = if (width.intValue != 0) {
            // Set initial position off-screen
            layout.intValue = -outsideOffsetPx
            // Both targets are reset before the launch, so every run starts from the same
            // left-hand position, wherever a cancelled earlier run left them.
            layout1.intValue = -outsideOffsetPx

            // Launch animation in the composition scope
            coroutineScope.launch {

                // Visibility is restored at the start of each run because a finished run leaves
                // both icons hidden.
                visible.value = true
                visible2.value = true

                layout.intValue = 0

                // This delay staggers the icons: the second icon's target becomes 0 one second
                // after the first icon's.
                delay(1000)
                layout1.intValue = 0


                count.intValue += 1
                // On the first run count becomes 1, so the second icon hides 1800 ms after launch
                // and the first icon 100 ms later. The next run reverses that order.
                if (count.intValue % 2 == 1) {
                    delay(800)
                    visible2.value = false
                    delay(100)
                    visible.value = false
                } else {
                    delay(800)
                    visible.value = false
                    delay(100)
                    visible2.value = false
                }



                // Animate to final position
                layout.intValue = outsideOffsetPx
                // These targets are set only after both visibility flags are false.
                layout1.intValue = outsideOffsetPx
            }
        } else {
            null
        }

        // Clean up when the composable is disposed
        onDispose {
            // Runs when the width key changes or the composable leaves, so an old sequence stops
            // before a new one can drive the same state.
            animationJob?.cancel()
        }
    }

    Box(
        modifier = modifier
            .onGloballyPositioned { layoutCoordinates ->
                val newWidth = layoutCoordinates.size.width
                // This writes on every layout pass, but the effect restarts only when the stored
                // value actually changes, and a width of 0 launches nothing.
                width.intValue = newWidth
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
        ) {
            // First animated icon
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                AnimatedVisibility(
                    visible = visible.value,
                ) {
                    // The offset lambda reads the animated value at placement time, so each
                    // animation frame moves the image without recomposing this content.
                    Image(
                        modifier = Modifier.offset { animatedOffsetState.value },
                        painter = painterResource(id = R.drawable.icon_sign_up),
                        contentDescription = null
                    )
                }
            }

            // Second animated icon
            Row(
                modifier = Modifier
                    .padding(top = 46.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // This row is wired like the first one but uses the second offset and visibility
                // flag, and it sits 46 dp lower.
                AnimatedVisibility(
                    visible = visible2.value,
                ) {
                    Image(
                        modifier = Modifier.offset { animatedOffsetState2.value },
                        painter = painterResource(id = R.drawable.icon_sign_up),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
