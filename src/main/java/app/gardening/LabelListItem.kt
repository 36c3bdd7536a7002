/*
 * Renders one filter label in a horizontal lazy list as a text chip whose string resource is
 * ids[index]. The chip whose index equals selectedIndex.value is highlighted. It gets a rounded
 * primary-colored background, bold weight and surface-colored text, while the others have a
 * transparent background, normal weight and secondary-colored text. Tapping a chip runs a
 * TabSelectAction, which writes the index to the viewmodel's selectedIndex. The selected chip
 * changes when that state changes and recomposes this item.
 */
package app.gardening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

/**
 * Content of one filter label in the lazy list.
 */
class LabelListItem(
    val ids: List<Int>,
    val selectedIndex: State<Int>,
    val viewModel: GardeningViewModel
) {
    /**
     * Reads selectedIndex.value three times in one composition, so background, weight and text
     * color always agree.
     */
    @Composable
    operator fun invoke(
        receiver: LazyItemScope,
        index: Int
    ) {
        // A leading spacer only before the first label; together with the trailing spacer, both
        // ends and every gap between chips measure 10 dp.
        if (index == 0) {
            Spacer(modifier = Modifier.width(10.dp))
        }
        // Transparent keeps unselected chips the same size and shape as the selected one.
        val color =
            if (index == selectedIndex.value) AppColors.primary else Color.Transparent
        // The background is set before padding, so the colored area includes the 16 by 7 dp
        // padding around the text.
        Text(
            text = stringResource(ids[index]),
            modifier = Modifier
                .background(color, RoundedCornerShape(10.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = TabSelectAction(index, viewModel, selectedIndex)
                )
                .padding(horizontal = 16.dp, vertical = 7.dp),
            fontWeight = if (index == selectedIndex.value) {
                // Bold marks the selected chip.
                FontWeight.Bold
            } else {
                // Normal weight for every other chip.
                FontWeight.Normal
            },
            style = TypographyDefaults.typography.label.copy(
                color = if (index == selectedIndex.value) {
                    // Surface color keeps the text readable on the primary background.
                    AppColors.surface
                } else {
                    // Secondary color for text on a transparent background.
                    AppColors.secondary
                }
            ),
        )
        // A trailing spacer after every chip.
        Spacer(modifier = Modifier.width(10.dp))
    }
}
