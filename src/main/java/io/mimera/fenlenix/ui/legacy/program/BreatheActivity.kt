/*
 * Hosts the breathing screen in the same way: onCreate inflates the binding, reads intent extras,
 * chooses the starting BreatheRoute, fills the view model for Play or History, and attaches a
 * route observer, a loading observer and two flow-backed observers. viewModel.route records where
 * the activity started and routeLiveData what is shown, and onBackPressed uses both. Leaving from
 * a Play or History start reports RESULT_CANCELED with the bookmark button's selection under
 * "argBookmark".
 */
package io.mimera.fenlenix.ui.legacy.program

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import app.midatia.BreatheBaseActivity
import app.midatia.BreatheBookmarkObserver
import app.midatia.BreatheLikeResultObserver
import app.midatia.BreatheLoadingObserver
import app.midatia.BreatheRouteObserver
import io.mimera.fenlenix.databinding.ActivityBreatheBinding
import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import listener.BackButtonClickListener
import app.util.AppLogger
import kotlinx.coroutines.flow.filterNotNull
import io.mimera.fenlenix.repository.network.ApiResult

class BreatheActivity : BreatheBaseActivity() {
    val viewModel: BreatheViewModel by viewModels<BreatheViewModel>()
    lateinit var binding: ActivityBreatheBinding
    var tracker: MessageDialogFragment? = null

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back from Play or History finishes only when the activity also started on one of them;
        // after a list start the list is shown again. Any other route makes back do nothing.
        when (viewModel.routeLiveData.value) {
            BreatheRoute.Play, BreatheRoute.History -> {
                if (viewModel.route == BreatheRoute.Play || viewModel.route == BreatheRoute.History) {
                    setResult(RESULT_CANCELED, Intent().putExtra("argBookmark", binding.bookmarkButton.isSelected))
                    finish()
                } else {
                    viewModel.routeLiveData.value = BreatheRoute.List
                }
            }
            BreatheRoute.List, null -> finish()
            else -> { /* Ignore */ }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityBreatheBinding.inflate(layoutInflater)
            .also { binding = it }
            .also { setContentView(it.root) }

        // Parse
        viewModel.bgmUrl = intent?.getStringExtra("argAnalytics")
        // The extra defaults to true, so the bookmark button stays visible unless the caller
        // passes false.
        if (!intent.getBooleanExtra("argBookmark", true)) {
            binding.bookmarkButton.visibility = View.GONE
        }

        // Show start screen
        intent.getSerializableExtra("argStartScreen")?.also {
            viewModel.route = it as BreatheRoute
            when (viewModel.route) {
                BreatheRoute.Play -> {
                    // The !! and the cast make a missing or mistyped content extra throw here.
                    viewModel.summaryLiveData.value = intent.getSerializableExtra("argContent")!!
                            as ContentData.Summary
                }
                BreatheRoute.History -> {
                    val history = intent.getSerializableExtra("argContent")!! as HistoryData.Breathe
                    AppLogger.e("Bookmark=${history.isBookmarked}")
                    viewModel.historyLiveData.value = history
                    // History content already carries its lottie and bgm values, so resources are
                    // requested at once.
                    viewModel.getResources(history.lottie, history.bgm)
                    // Seeding the selection from the stored flag means a back press with no change
                    // reports the bookmark state unchanged.
                    binding.bookmarkButton.isSelected = history.isBookmarked
                }
                else -> { /* Ignore */ }
            }
            viewModel.routeLiveData.value = viewModel.route

        } ?: run {
            viewModel.route = BreatheRoute.List
            viewModel.routeLiveData.value = viewModel.route
        }

        // Click listener
        binding.backButton.setOnClickListener(BackButtonClickListener(this, 10))
        binding.bookmarkButton.setOnClickListener(
            com.dordavel.channel.plugin.android.view.integrations.instagram.b(this, 9))
        binding.layout.setOnClickListener(
            com.dordavel.channel.plugin.android.view.integrations.instagram.c(this, 6))

        // Observers
        viewModel.routeLiveData.observe(this, BreatheRouteObserver(this))
        viewModel.loadingLiveData.observe(this, BreatheLoadingObserver(this))
        // Both flows drop nulls before becoming LiveData; each observer is cast to a function
        // taking ApiResult<*> and wrapped in FunctionObserver.
        viewModel.scriptFlow.filterNotNull().asLiveData().observe(this, FunctionObserver(BreatheBookmarkObserver(this) as (ApiResult<*>) -> Unit))
        viewModel.cacheFlow.filterNotNull().asLiveData().observe(this, FunctionObserver(BreatheLikeResultObserver(this) as (ApiResult<*>) -> Unit))
    }
}
