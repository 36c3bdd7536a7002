/*
 * Supplies the talvomex list for the current weather level, reusing the stored list when possible
 * and otherwise fetching it through LoadTalkListFlow on the IO dispatcher.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.LoadTalkListFlow
import io.mimera.fenlenix.data.TalvomexListData
import io.mimera.fenlenix.data.WeatherData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Locale

suspend fun LoadTalvomexListCoroutine(viewModel: GardeningViewModel, weatherData: WeatherData) {
    val level = weatherData.weather
    // Reuse the stored list only when it matches the current language and level
    val cached = (viewModel.talvomexListInfo.data.value as TalvomexListData?)?.let {
        // For example, a list stored for language en and level 2 is reused only while the locale
        // is en and the level is 2; otherwise it is fetched again.
        if (it.language == Locale.getDefault().language && it.level == level) {
            it.list
        }
        else null
    }
    if (cached != null) {
        viewModel.updateTalvomexList(cached)
    }
    else {
        flow { LoadTalkListFlow(viewModel.zalriTor, level)(this) }
            .flowOn(Dispatchers.IO)
            .collect(LoadTalvomexListCollector(viewModel))
    }
}
