/*
 * Shows one column's detail, fed by either a content summary or a history entry passed in the
 * launching intent. onCreate inflates the binding and reads the extras to seed the view model and
 * request the detail. It then wires the three buttons to view-model calls and observes the loading
 * and result streams through handler objects. On back press, the current bookmark selection is
 * returned to the caller.
 */
package io.mimera.fenlenix.ui.legacy.program

import app.midatia.AddColumnResultHandler
import app.midatia.ColumnBaseActivity
import app.midatia.ColumnContentHandler
import app.midatia.ColumnLoadingObserver
import app.midatia.LikeStatusHandler
import io.mimera.fenlenix.databinding.ColumnBinding
import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.ColumnViewModel
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.filterNotNull

class ColumnActivity : ColumnBaseActivity() {

    lateinit var binding: ColumnBinding

    var dialogHelper: MessageDialogFragment? = null

    val viewModel: ColumnViewModel by viewModels()

    companion object {
        const val RESULT_NONE = 0
    }

    override fun onBackPressed() {
        val intent = Intent().apply {
            // This selected state is either what onCreate restored from history or what the
            // handlers later set; closing through btnClose finishes without this result.
            putExtra("argBookmark", binding.btnBookmark.isSelected)
        }
        // The value 0 equals Activity.RESULT_CANCELED, so the caller gets the bookmark extra with
        // a cancelled result code.
        setResult(RESULT_NONE, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ColumnBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent?.getStringExtra("argAnalytics")

        // The default of true keeps the button visible when the extra is absent; only an explicit
        // false hides it.
        if (intent.getBooleanExtra("argBookmark", true).not()) {
            binding.btnBookmark.visibility = View.GONE
        }

        intent?.apply {
            // The branch follows the runtime type. A summary loads the detail with a null uid. A
            // history column loads by its uid and hides the add action. Any other value, or no
            // extra, requests nothing.
            when (val contentData =
                getSerializableExtra("argContent")) {
                is ContentData -> {
                    viewModel.summaryLiveData.value = contentData as ContentData.Summary
                    viewModel.getColumnDetail(null)
                }
                is HistoryData -> {
                    val column = contentData as HistoryData.Column
                    AppLogger.i("ColumnUid=${column.uid}")
                    viewModel.getColumnDetail(column.uid)
                    binding.btnBookmark.isSelected = column.isBookmarked
                    binding.btnAction.visibility = View.GONE
                    binding.tvActionGuide.visibility = View.GONE
                }
                else -> Unit
            }
        }

        binding.btnClose.setOnClickListener { finish() }
        binding.btnBookmark.setOnClickListener { viewModel.likeColumn() }
        binding.btnAction.setOnClickListener { viewModel.addColumn() }
        viewModel.loadingLiveData.observe(this, ColumnLoadingObserver(this))
        // Null emissions are dropped, and asLiveData collects only while the activity is at least
        // started.
        viewModel.columnFlow.filterNotNull().asLiveData().observe(this, FunctionObserver(ColumnContentHandler(this) as (ApiResult<*>) -> Unit))
        viewModel.summaryFlow.filterNotNull().asLiveData().observe(this, FunctionObserver(AddColumnResultHandler(this) as (ApiResult<*>) -> Unit))
        viewModel.loadingFlow.filterNotNull().asLiveData().observe(this, FunctionObserver(LikeStatusHandler(this) as (ApiResult<*>) -> Unit))
    }

}
