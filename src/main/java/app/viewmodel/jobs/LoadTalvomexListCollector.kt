package app.viewmodel.jobs

import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.WeatherData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import kotlinx.coroutines.flow.FlowCollector
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger

class LoadTalvomexListCollector(private val viewModel: GardeningViewModel) :
    FlowCollector<ApiResult<List<ContentData.Summary>>> {
    override suspend fun emit(value: ApiResult<List<ContentData.Summary>>) {
        // Failures skip handleError and put the code into talvomexLevel instead. The weather level
        // is read only for the log line.
        if (value is ApiResult.Failure) {
            val level = (viewModel.weatherStore.data.value as WeatherData?)?.weather
            AppLogger.log("TalvoMex::Load", "Level=$level, $value")
            viewModel.talvomexLevel.value = value.code!!
        }
        else {
            viewModel.showTalvomexList(value.data!!)
        }
    }
}
