/*
 * Small composables for text blocks: a bulleted line, and a question-and-answer block built from a
 * QnaPair. InfoRow puts a row with a question icon and the question above a rounded,
 * background-filled box that holds the answer, and both use the shared text color.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.R
import app.subscription.QnaPair
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

@Composable
fun BulletText(style: TextStyle, text: String) {
    // Top alignment keeps the bullet beside the first line when the text wraps onto several lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text("∙", style = style)
        Text(text, modifier = Modifier.padding(start = 4.dp), style = style)
    }
}

@Composable
fun InfoRow(qna: QnaPair) {
    val typography = TypographyDefaults.typography
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it.
            Image(painter = painterResource(R.drawable.baseline_q_icon_24), contentDescription = null)
            // weight(1f) gives the question whatever width the icon leaves, so a long question
            // wraps instead of running past the row.
            Text(
                text = qna.question,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f),
                style = typography.bodySmallB.copy(color = AppColors.textColor)
            )
        }
        Spacer(modifier = Modifier.height(14.dp))
        // The Int form of RoundedCornerShape is a percent, so the corners round at 15% of the
        // box's smaller side. Padding comes after background, so the 16dp sits inside the filled
        // box.
        Text(
            text = qna.answer,
            modifier = Modifier
                .fillMaxWidth()
                .background(color = AppColors.backgroundColor, shape = RoundedCornerShape(15))
                .padding(16.dp),
            style = typography.bodySmall.copy(color = AppColors.textColor)
        )
    }
}
