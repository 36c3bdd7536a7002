/*
 * Shows the alarm screen in Compose, passing this activity to AlarmContent. SettingsViewModel is
 * created lazily on first access.
 */
package io.mimera.fenlenix.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.ui.platform.LocalContext
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import screens.BaseComposeActivity
import fenlenix.theme.FenlenixTheme as MaMaTheme

class AlarmActivity : BaseComposeActivity() {

	/**
	 * Scoped to this activity by viewModels, so it survives configuration changes.
	 */
	val settingsViewModel by viewModels<SettingsViewModel>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		enableEdgeToEdge()
		setContent {
			val context = LocalContext.current
			MaMaTheme {
				AlarmContent(this)
			}
		}
	}

}
