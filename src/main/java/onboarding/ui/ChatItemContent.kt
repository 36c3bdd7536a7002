/*
 * Renders one chat message as a rounded bubble with the user's nickname swapped in for "%s",
 * followed by a gap.
 */
package onboarding.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mimera.fenlenix.data.chat.ChatValue
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.ChatBubbleColor
import fenlenix.theme.AppColors.ChatTextColor

@Composable
fun ChatItemContent(chats: List<ChatValue>, model: OnboardingViewModel, index: Int) {
    // index must be within chats; OnboardingScreen passes positions from items(chats.size), so it
    // stays in range.
    val chat = chats[index]
    val spacing = 10.dp
    // Padding order matters: the outer 36 dp sits outside the bubble background, while the inner
    // 10 dp spacing pads the text inside it.
    val modifier = Modifier
        .padding(horizontal = 36.dp)
        .background(ChatBubbleColor, RoundedCornerShape(12.dp))
        .padding(spacing)
    val style = AppTypography.chatBody.copy(color = ChatTextColor)
    val value = chat.value
    // Stays null until the view model's userInfo data is loaded; until then the raw text,
    // including "%s", is shown.
    val nickname = model.userInfo.data.value?.nickname
    // "%s" in a chat line is the user's nickname
    val context = if (nickname != null) value.replace("%s", nickname) else value
    Text(
        context,
        modifier,
        style = style
    )
    // Reusing spacing makes the gap between bubbles equal to the bubble's inner padding.
    Spacer(modifier = Modifier.height(spacing))
}
