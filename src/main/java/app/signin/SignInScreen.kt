package app.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import app.textfield.ActionBar
import app.textfield.Button
import app.textfield.TextField
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.SignInViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import navigation.Screen
import topbar.TopBarIcon

/**
 * Sign-In screen with email and password fields
 */
@Composable
fun SignInScreen(
    model: SignInViewModel = viewModel(),
    onEmailSignIn: (String, String) -> Unit
) {
    // Plain remember keeps the values across recompositions but not across a configuration change,
    // so both fields start empty again then. The sign-in button is enabled only while both values
    // are non-blank, so whitespace-only input keeps it disabled. The values still reach
    // onEmailSignIn exactly as typed, without trimming.
    var email = remember { mutableStateOf("") }
    // PasswordVisualTransformation masks the password only on screen. This state holds the plain
    // text that is passed to the callback.
    var password = remember { mutableStateOf("") }

    // systemBarsPadding keeps the action bar and the bottom button clear of the status and
    // navigation bars. Going back only sets the view model's screen state to Home, and the typed
    // values are not handed on.
    Column(
        Modifier.fillMaxSize().systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top action bar with back button
        ActionBar.drawActionBar(
            icon = TopBarIcon.Back,
            onIconClick = {
                model.screenState.value = Screen.Home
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
            // This block stays at the top of the weighted parent. SpaceBetween pushes the button
            // to the bottom of the remaining height, 60dp above the edge.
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
                    value = email.value,
                    label = stringResource(R.string.signin_email_hint),
                    keyboardType = KeyboardType.Email,
                    onValueChange = {
                        email.value = it
                    },
                    onClear = {
                        email.value = ""
                    }
                )

                // Password input field
                TextField(
                    modifier = Modifier.padding(top = 6.dp),
                    value = password.value,
                    label = stringResource(R.string.signin_password_hint),
                    visualTransformation = PasswordVisualTransformation(),
                    onValueChange = {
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
