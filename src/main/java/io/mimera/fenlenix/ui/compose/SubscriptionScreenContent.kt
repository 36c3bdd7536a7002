package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.subscription.QnaPair
import app.textfield.Button
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

/**
 * Content for SubscriptionActivity. activity is only handed to the click and change handlers.
 */
@Composable
fun SubscriptionScreenContent(activity: SubscriptionActivity) {
    val scrollState = rememberScrollState()
    // remembered checkbox state, checked at first
    // The initial true is applied only when the state is first created.
    val checkedState = remember { mutableStateOf(true) }
    // Three pairs, each built from two string resources. Each pair becomes one row in the
    // loop, in this order.
    val featureRows = listOf(
        QnaPair(stringResource(2131952913), stringResource(2131952910)),
        QnaPair(stringResource(2131952914), stringResource(2131952911)),
        QnaPair(stringResource(2131952915), stringResource(2131952912))
    )
    val modifier = Modifier
    val topStart = Alignment.TopStart

    // outer box
    Box(Modifier.fillMaxSize().background(AppColors.background, RectangleShape), contentAlignment = topStart) {
        // scrolling column
        Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // header images
            // Six header images, each at fillMaxWidth with its own ratio value. The fourth and
            // fifth share the same value.
            Image(painterResource(2131231610), null, Modifier.fillMaxWidth().aspectRatio(0.63716817f))
            Image(painterResource(2131231611), null, Modifier.fillMaxWidth().aspectRatio(0.72f))
            Image(painterResource(2131231612), null, Modifier.fillMaxWidth().aspectRatio(0.6741573f))
            Image(painterResource(2131231613), null, Modifier.fillMaxWidth().aspectRatio(0.7058824f))
            Image(painterResource(2131231614), null, Modifier.fillMaxWidth().aspectRatio(0.7058824f))
            Image(painterResource(2131231615), null, Modifier.fillMaxWidth().aspectRatio(0.42303172f))

            // centered title, subtitle and feature rows
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 34.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val typography = TypographyDefaults.typography
                val textColor = AppColors.titleText
                val titleStyle = typography.bodyLarge.copy(color = textColor)
                Text(stringResource(2131952917), style = titleStyle)
                Spacer(modifier.height(14.dp))
                Text(stringResource(2131952916), style = typography.headlineLarge.copy(color = textColor))
                Spacer(modifier.height(14.dp))
                // Every row is followed by a 14 item, the last row included. So the gap before the
                // 54 item below is 14 + 54 = 68.
                for (feature in featureRows) {
                    InfoRow(feature)
                    Spacer(modifier.height(14.dp))
                }
            }
            // The 54 item after the title column belongs to the scrolling column.
            Spacer(modifier.height(54.dp))

            // plan details column
            // The details column has two headers with the same style. The first header has three
            // benefit lines and the second has ten. Each header is followed by 8, lines are 4
            // apart, and the two groups are 26 apart.
            Column(modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                val typography = TypographyDefaults.typography
                val headerStyle = typography.bodyXLargeM.copy(color = AppColors.bodyText)
                val lineStyle = typography.bodyLargeB.copy(color = AppColors.bodyText)
                Text(stringResource(2131952934), style = headerStyle)
                Spacer(modifier.height(8.dp))
                BulletText(lineStyle, stringResource(2131952931))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952932))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952933))
                Spacer(modifier.height(26.dp))
                Text(stringResource(2131952904), style = headerStyle)
                Spacer(modifier.height(8.dp))
                BulletText(lineStyle, stringResource(2131952894))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952896))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952897))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952898))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952899))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952900))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952901))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952902))
                Spacer(modifier.height(4.dp))
                BulletText(lineStyle, stringResource(2131952903))
                Spacer(modifier.height(4.dp))
                // No spacer follows the last benefit line. The 48 item comes after the column closes.
                BulletText(lineStyle, stringResource(2131952895))
            }
            Spacer(modifier.height(48.dp))

            // row of two clickable links separated by "|"
            // Two clickable boxes, each 109 by 38, with the "|" text between them. Each box
            // centres its text. Taps on the left box go to TermsOfServiceOpener with the activity;
            // the right box uses RefundHelpOpener in the same way.
            Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                val linkStyle = TypographyDefaults.typography.captionB.copy(color = AppColors.bodyText)
                Box(
                    modifier.width(109.dp).height(38.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = TermsOfServiceOpener(activity)
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(stringResource(2131952920), style = linkStyle)
                }
                Text("|", style = linkStyle)
                Box(
                    modifier.width(109.dp).height(38.dp).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = RefundHelpOpener(activity)
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(stringResource(2131952893), style = linkStyle)
                }
            }
            // The 137 item is the scrolling column's last child.
            Spacer(modifier.height(137.dp))
        }
        // The icon and the checkbox sit in the outer box after the scrolling column, outside the
        // scrolled content, so the scroll does not apply to them.

        // icon button in the top-start corner
        Box(
            modifier.align(topStart).size(48.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = CloseSubscriptionAction(activity)
            ),
            contentAlignment = topStart
        ) {
            Image(painterResource(2131231283), null, modifier.align(Alignment.Center))
        }

        // checkbox at the bottom: reads isChecked(checkedState) while composing, and gets
        // PurchaseStateCheck with both activity and checkedState, 16 side padding and a 30 bottom
        // inset.
        Button(
            modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp).padding(bottom = 30.dp),
            stringResource(2131952889),
            enabled = isChecked(checkedState),
            onClick = PurchaseStateCheck(activity, checkedState)
        )
    }
}

/**
 * Reads the current value of the state. The checkbox starts checked because the state is
 * created with true.
 */
private fun isChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}
