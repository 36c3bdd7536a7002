/*
 * Hosts the action screen: onCreate inflates the binding, copies intent extras into
 * ActionViewModel, picks the starting ActionRoute and then attaches observers for route, loading
 * and result changes. viewModel.route keeps the route the activity started on, while routeLiveData
 * holds the route now shown. onBackPressed compares the two to choose between going back to the
 * list and finishing, and finishing from a detail route reports RESULT_CANCELED with an
 * "argBookmark" extra.
 */
package io.mimera.fenlenix.ui.legacy.program

import app.program.action.ActionCardFragment
import com.dordavel.channel.plugin.android.activity.chat.view.chat.a_2
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import app.midatia.ActionBaseActivity
import app.midatia.ActionClickListener
import app.midatia.ActionLoadingObserver
import app.midatia.ActionResultObserver
import app.midatia.ActionRouteObserver
import io.mimera.fenlenix.databinding.ActionBinding
import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.viewmodels.ActionViewModel
import kotlinx.coroutines.flow.filterNotNull

class ActionActivity : ActionBaseActivity() {
    val viewModel: ActionViewModel by viewModels<ActionViewModel>()
    lateinit var binding: ActionBinding
    var tracker: MessageDialogFragment? = null
    var cardFragment: ActionCardFragment? = null

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Dispatches on the route now shown, not the starting one; any other route, null included,
        // finishes without setting a result.
        when (viewModel.routeLiveData.value) {
            ActionRoute.Action -> {
                // Back from Action returns to the list only when the activity started there, by
                // reposting the saved starting route.
                if (viewModel.route == ActionRoute.List) {
                    viewModel.routeLiveData.value = viewModel.route
                } else {
                    // When cardFragment is null the safe call makes this extra null.
                    setResult(RESULT_CANCELED, Intent().putExtra("argBookmark", cardFragment
                        ?.likesText?.isSelected))
                    finish()
                }
            }
            ActionRoute.History -> {
                // The History start hid bookmarkButton in onCreate, yet its selection is still
                // what gets reported.
                setResult(RESULT_CANCELED, Intent()
                    .putExtra("argBookmark", binding.bookmarkButton.isSelected))
                finish()
            }
            else -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActionBinding.inflate(layoutInflater)
            .also { binding = it }
            .also { setContentView(it.root) }

        // Parse
        viewModel.apply {
            autoAdvance = intent.getBooleanExtra("argBookmark", true)
            bgmUrl = intent?.getStringExtra("argAnalytics")
        }

        // Show start screen
        intent?.getSerializableExtra("argStartScreen")?.also {
            // The cast throws unless the extra is an ActionRoute, and the content extra must then
            // match it: a Summary for Action, a HistoryData.Action for History.
            viewModel.route = it as ActionRoute
            when (viewModel.route) {
                ActionRoute.Action -> {
                    binding.bookmarkButton.visibility = View.GONE
                    viewModel.summaryLiveData.value = intent.getSerializableExtra("argContent")
                            as ContentData.Summary
                }
                ActionRoute.History -> {
                    binding.bookmarkButton.visibility = View.GONE
                    viewModel.historyLiveData.value = intent.getSerializableExtra("argContent")
                            as HistoryData.Action
                }
                else -> { /* ignore */ }
            }
            // Posted before the observers attach, so the route observer gets this value once the
            // activity is started.
            viewModel.routeLiveData.value = viewModel.route

        } ?: run {
            // Without a start screen extra the list is both the starting and the shown route.
            viewModel.route = ActionRoute.List
            viewModel.routeLiveData.value = viewModel.route
        }

        // Click listener
        binding.seeAllButton.setOnClickListener(
            a_2(this, 6))
        binding.bookmarkButton.setOnClickListener(ActionClickListener())

        // Observers
        viewModel.loadingLiveData.observe(this, ActionLoadingObserver(this))
        viewModel.routeLiveData.observe(this, ActionRouteObserver(this))
        // Nulls are dropped before conversion, so the result observer only ever sees non-null
        // values.
        viewModel.loadingFlow.filterNotNull().asLiveData().observe(this, ActionResultObserver(this))
    }

    companion object {
        // The bookmark button's listener reads this shared state.
        @JvmField
        var actionState: Int = 0
    }
}
