/*
 * Draws two cloud images whose horizontal positions are int states moved by CloudAnimCoroutine.
 * The Box reports its measured width into areaWidth, and a positive width is what launches the
 * coroutine. Every piece of state is passed to the coroutine as a mutable state object, so the
 * coroutine writes positions and the visibility flag and this composable only reads them.
 */
package weather

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.textfield.CloudAnimCoroutine
import io.mimera.fenlenix.R

/**
 * One width serves both the drawn image and the pixel distance in delta, so the start position off
 * the left edge matches the cloud's real size.
 */
private val CloudWidth = 120.dp

/**
 * Two clouds drifting across the sky above the garden. The first crosses the area, the second
 * follows four seconds later; once it is past the edge both start again (CloudAnimCoroutine).
 */
@Composable
fun WeatherEffect(modifier: Modifier = Modifier) {
    // Cloud width in pixels for the current density, for example 240 px at density 2.0. Both
    // clouds start at -delta, one full cloud width left of the area, so nothing shows at first.
    val delta = with(LocalDensity.current) { CloudWidth.roundToPx() }
    val firstCloud = remember { mutableIntStateOf(-delta) }
    val areaWidth = remember { mutableIntStateOf(0) }
    val visible = remember { mutableStateOf(false) }
    val entered = remember { mutableStateOf(false) }
    val ticks = remember { mutableIntStateOf(0) }
    val secondCloud = remember { mutableIntStateOf(-delta) }

    // Starts once the width of the area is known.
    LaunchedEffect(areaWidth.intValue > 0) {
        // The effect is keyed on the Boolean, not the width, so it restarts only when the width
        // changes between zero and positive, not on every resize. The first launch runs while the
        // width is still 0, which this check turns into a no-op.
        if (areaWidth.intValue > 0) {
            CloudAnimCoroutine(delta, firstCloud, areaWidth, visible, entered, ticks, secondCloud).run()
        }
    }

    // Width is known only after layout, so areaWidth is 0 on the first frame and the animation can
    // only start afterwards.
    Box(modifier = modifier.onSizeChanged { areaWidth.intValue = it.width }) {
        // Neither cloud is drawn until the coroutine sets visible.
        if (visible.value) {
            // The offset lambda reads the position during layout, so moving a cloud only changes
            // placement and does not recompose the images.
            Image(
                painter = painterResource(R.drawable.home_cloud),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 60.dp)
                    .width(CloudWidth)
                    .offset { IntOffset(firstCloud.intValue, 0) }
            )
            // The second cloud sits 80 dp below the first (140 dp against 60 dp of top padding)
            // and takes its x position from its own state.
            Image(
                painter = painterResource(R.drawable.home_cloud),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 140.dp)
                    .width(CloudWidth)
                    .offset { IntOffset(secondCloud.intValue, 0) }
            )
        }
    }
}
