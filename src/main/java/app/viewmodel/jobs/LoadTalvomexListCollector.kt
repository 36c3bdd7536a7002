package app.viewmodel.jobs

import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.WeatherData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.flow.FlowCollector
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger

class LoadTalvomexListCollector(private val viewModel: GardeningViewModel) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Failures skip handleError and put the code into talvomexLevel instead. The weather level
        // is read only for the log line.
        if (value is ApiResult.Failure) {
            val level = (viewModel.weatherInfo.data.value as WeatherData?)?.weather
            AppLogger.log("TalvoMex::Load", "Level=$level, $value")
            viewModel.talvomexLevel.value = value.code!!
        }
        else {
            viewModel.updateTalvomexList((value as ApiResult<List<ContentData.Summary>>).data!!)
        }
    }
}
