package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel

/** In the app's view-model map; no screen of this version opens it. */
class SelectEventViewModel : ViewModel()
