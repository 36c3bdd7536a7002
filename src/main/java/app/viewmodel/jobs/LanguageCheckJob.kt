/*
 * Reloads the language pack when none is loaded or its "language" entry differs from the default
 * locale's language code.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.MainViewModel

import java.util.Locale

suspend fun languageCheckJob(model: MainViewModel) {
    val languagePack = model.languagePackState.value
    if (languagePack == null || languagePack.info.get("language").asString != Locale.getDefault().language)
        model.loadLanguagePack()
}
