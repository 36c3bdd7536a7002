package garden

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * The garden picture of the day: the local file MainViewModel downloaded (letterEventState),
 * standing on the bottom edge of the area.
 */
@Composable
fun GardenImage(image: Any?, modifier: Modifier = Modifier) {
    AsyncImage(
        model = image,
        contentDescription = null,
        modifier = modifier,
        alignment = Alignment.BottomCenter,
        contentScale = ContentScale.FillWidth
    )
}
