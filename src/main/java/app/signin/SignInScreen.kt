/*
 * Three composables make up the sign-in flow. SignInContent is the landing layout: its two
 * ProviderButtons report the chosen provider through onSignIn, and an optional support icon calls
 * onSupport. SignInScreen is the email form; it keeps email and password in local remembered state
 * and passes both strings to onEmailSignIn. Its back button writes SignInScreen.Home into the view
 * model's screenState, so leaving the form depends on whatever observes that state. ProviderButton
 * only draws an icon and label, and clicks come from the modifier its caller supplies.
 */
package app.signin

import actionstore.SignInProvider
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import app.textfield.AnimatedIconPair
import app.textfield.Button
import app.textfield.TextField
import app.textfield.drawActionBar
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.SignInViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import java.util.Locale
import navigation.SignInScreen
import topbar.TopBarIcon

/**
 * Sign-In screen with email and password fields
 */
@Composable
fun SignInScreen(
    model: SignInViewModel = viewModel(),
    onEmailSignIn: (String, String) -> Unit
) {
    // Both fields start empty, so the sign-in button starts disabled. The values come from
    // remember, so they survive recomposition but reset when the screen leaves composition or the
    // activity is recreated.
    var email = remember { mutableStateOf("") }
    // Password text lives only in this local state. It reaches the caller only through
    // onEmailSignIn.
    var password = remember { mutableStateOf("") }

    // The action bar comes first and takes its own height. The content column below uses
    // weight(1F) to fill the rest, and SpaceBetween pins the fields to the top and the button to
    // the bottom, 60dp above the edge.
    Column(
        Modifier.fillMaxSize().systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top action bar with back button
        drawActionBar(
            icon = TopBarIcon.Back,
            onClick = {
                model.screenState.value = SignInScreen.Home
            }
        )

        // Main content area
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title and both fields are grouped in one column, so SpaceBetween treats them as
            // a single block above the button. The button is enabled only when both fields contain
            // non-blank text; for example, an email plus a password of three spaces keeps it
            // disabled.
            Column(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Sign-in title
                Text(
                    text = stringResource(R.string.signin_email_title),
                    style = TypographyDefaults.typography.title.copy(color = AppColors.titleText)
                )

                // Email input field
                TextField(
                    modifier = Modifier.padding(top = 6.dp),
                    text = email.value,
                    hint = stringResource(R.string.signin_email_hint),
                    keyboardType = KeyboardType.Email,
                    onValueChanged = {
                        email.value = it
                    },
                    onClear = {
                        email.value = ""
                    }
                )

                // Password input field
                TextField(
                    modifier = Modifier.padding(top = 6.dp),
                    text = password.value,
                    hint = stringResource(R.string.signin_password_hint),
                    visualTransformation = PasswordVisualTransformation(),
                    onValueChanged = {
                        password.value = it
                    },
                    onClear = {
                        password.value = ""
                    }
                )
            }

            // Sign-in button
            Button(
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.signin_email_sign_in_btn),
                enabled = email.value.isNotBlank() && password.value.isNotBlank(),
                onClick = {
                    onEmailSignIn(email.value, password.value)
                }
            )
        }
    }
}

/**
 * Draws a white row with rounded 10dp corners, a provider icon, then a centred label. The row adds
 * no click handling, so callers pass a clickable modifier. A provider other than Google or Email
 * falls to the empty branches and yields a bare white row.
 */
@Composable
fun ProviderButton(
    modifier: Modifier = Modifier,
    provider: SignInProvider,
) {
    // The same 22dp start inset is shared by both provider icons.
    val iconModifier = Modifier.padding(start = 22.dp)
    // The caller's modifier comes first, so its padding and clickable wrap the white background.
    // The background and the click area therefore sit inside the caller's horizontal padding.
    Row(
        modifier =
            modifier
                .then(Modifier.fillMaxWidth())
                .background(Color.White, RoundedCornerShape(10.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Email provider is shown with the ic_timer drawable.
        when (provider) {
            SignInProvider.Google ->
                Image(
                    painter = painterResource(R.drawable.ic_google),
                    contentDescription = null,
                    modifier = iconModifier,
                )
            SignInProvider.Email ->
                Image(
                    painter = painterResource(R.drawable.ic_timer),
                    contentDescription = null,
                    modifier = iconModifier,
                )
            else -> {}
        }
        // The typography is read once and reused by both label branches.
        val typography = TypographyDefaults.typography
        // The label's weight(1f) fills the width left after the icon. TextAlign.Center centres the
        // text in that remaining space, not across the whole button.
        when (provider) {
            // The 15dp vertical padding sets the Google row's height.
            SignInProvider.Google ->
                Text(
                    text = stringResource(R.string.sign_in_with_google),
                    modifier = Modifier.weight(1f).padding(vertical = 15.dp),
                    textAlign = TextAlign.Center,
                    style = typography.buttonLabel,
                )
            // The Email row uses 14dp vertical padding, so it is slightly shorter than the Google
            // row.
            SignInProvider.Email ->
                Text(
                    text = stringResource(R.string.sign_in_with_email),
                    modifier = Modifier.weight(1f).padding(vertical = 14.dp),
                    textAlign = TextAlign.Center,
                    style = typography.buttonLabel,
                )
            else -> {}
        }
    }
}

/**
 * Splits the screen height 419:334 between the artwork area and the button area. Out of 753 weight
 * units, the top gets about 55.6% of the height left after the system bars.
 */
@Composable
fun SignInContent(
    onSignIn: (SignInProvider) -> Unit,
    onSupport: () -> Unit,
) {
    // systemBarsPadding keeps both weighted boxes clear of the status and navigation bars.
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
    ) {
        // This is the upper area with weight 419.
        Box(
            modifier = Modifier.fillMaxWidth().weight(419f),
        ) {
            // The animation is drawn first, so the logo and message stacked later in the Box
            // appear on top of it.
            AnimatedIconPair(Modifier.fillMaxSize())

            // A full-size Box is needed so that the Column below can use align(Alignment.Center).
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The logo has a null content description, so accessibility services skip it.
                    Image(painter = painterResource(R.drawable.ic_sign_in_logo), contentDescription = null)
                    // The message sits 20dp below the logo and uses the body style recoloured with
                    // messageText.
                    Text(
                        text = stringResource(R.string.sign_in_message),
                        modifier = Modifier.padding(top = 20.dp),
                        style =
                            TypographyDefaults.typography.body.copy(
                                color = AppColors.messageText,
                            ),
                    )
                }
            }
        }

        // This is the lower area with weight 334, which holds the provider buttons.
        Box(
            modifier = Modifier.fillMaxWidth().weight(334f),
        ) {
            // ContentScale.Crop scales the image to cover the whole box while keeping its aspect
            // ratio, and cuts off whatever overflows.
            Image(
                painter = painterResource(R.drawable.ic_arrow_upward),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            // The provider buttons and divider are centred as a group over the cropped background.
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // indication = null turns off the press ripple. Each button remembers its own
                // MutableInteractionSource, and the click reports Google.
                ProviderButton(
                    modifier =
                        Modifier
                            .padding(horizontal = 52.dp)
                            .then(Modifier.fillMaxWidth())
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { onSignIn(SignInProvider.Google) },
                    provider = SignInProvider.Google,
                )

                // The extra 8dp top padding separates this button from the Google button. The
                // click reports Email.
                ProviderButton(
                    modifier =
                        Modifier
                            .padding(horizontal = 52.dp)
                            .padding(top = 8.dp)
                            .then(Modifier.fillMaxWidth())
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { onSignIn(SignInProvider.Email) },
                    provider = SignInProvider.Email,
                )
                // The divider line is purely decorative and sits 42dp below the buttons.
                Image(
                    painter = painterResource(R.drawable.ic_line),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 42.dp),
                )
            }

            // The support entry is only shown for a Korean locale
            if (Locale.getDefault().language == "ko") {
                // The check compares only the language code, so any region using "ko" shows the
                // icon. It is re-read on every recomposition. The icon is anchored to the
                // bottom-end of the lower box, 24dp from the end and 100dp up.
                Image(
                    painter = painterResource(R.drawable.ic_support),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 24.dp, bottom = 100.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { onSupport() },
                )
            }
        }
    }
}
