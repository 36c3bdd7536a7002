/*
 * Starts adding an action by collecting the content flow for uid and title into
 * AddActionCollector.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.GardeningViewModel

suspend fun AddActionCoroutine(viewModel: GardeningViewModel, uid: String, title: String) {
    viewModel.zalriTor.loadContent(uid, title).collect(AddActionCollector(viewModel, title, uid))
}
