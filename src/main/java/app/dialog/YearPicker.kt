/*
 * Shows a scrolling year wheel over a list of years and reports a year only when the confirm
 * button is pressed. Focusing a wheel row updates a remembered selected year, which starts at
 * initialYear; the button passes that value to onSelect. A gradient box and a selection indicator
 * are stacked over the wheel in one centered Box.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.textfield.Button as ButtonFrame
import fenlenix.theme.AppColors
import fenlenix.theme.AppColors as WheelColors
import kotlin.math.max
import kotlin.math.min
import io.mimera.fenlenix.R

@Composable
fun YearWheel(initialYear: Int, yearRange: List<Int>, onSelect: (Int) -> Unit) {
    // Kept across recompositions; scrolling only changes this value and never calls onSelect.
    var selected by remember { mutableIntStateOf(initialYear) }
    // With textSize fixed at 30, the clamp below always yields 19.
    val textSize = 30
    // Font size of the wheel items, clamped to 13..19
    val size = max(13, min(19, textSize))
    // Row height is the font size plus 10, so 29 dp with the clamped 19.
    val itemHeight = size + 10
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .background(AppColors.wheelBackground, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            // The start index comes from indexOf, which gives -1 when initialYear is not in
            // yearRange. The focus callback maps an index back to its year.
            WheelView(
                initialIndex = yearRange.indexOf(selected),
                itemCount = yearRange.size,
                rowCount = 4,
                itemSize = DpSize(150.dp, itemHeight.dp),
                selectorOptions = WheelSelectorOptions().copy(enabled = false),
                onFocusItem = { selected = yearRange[it] }
            ) { index ->
                Text(
                    text = yearRange[index].toString(),
                    modifier = Modifier.width(50.dp),
                    color = AppColors.wheelText,
                    fontSize = size.sp,
                    textAlign = TextAlign.Center
                )
            }
            // Declared after the wheel, so the vertical gradient fills the Box on top of the rows.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(WheelColors.fadeGradient))
            ) {}
            // Declared last, so it is drawn above both the wheel and the gradient.
            SelectionIndicator(enabled = false, rowCount = 4)
        }

        // This is the only place the selected year leaves this composable.
        ButtonFrame(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(bottom = 20.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.picker_confirm),
            onClick = {
                onSelect(selected)
            }
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}
