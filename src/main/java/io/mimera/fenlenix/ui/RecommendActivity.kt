/*
 * Shows recommendations as a dialog layer over a game screen. Intent extras set the start screen
 * and the loading flag in the view model before the content is built. Compose then reads the view
 * model's flows and LiveData. Two result launchers reload mind data when the rest or journal
 * activities return. Back always finishes this activity with RESULT_OK.
 */
package io.mimera.fenlenix.ui

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import base.RecommendActivityBase
import io.mimera.fenlenix.data.route.RecommendScreen
import io.mimera.fenlenix.viewmodels.RecommendViewModel
import fenlenix.theme.FenlenixTheme as AppTheme

class RecommendActivity : RecommendActivityBase() {
    private val viewModel by viewModels<RecommendViewModel>()

    companion object {
        const val initialIndex = 0
    }

    /**
     * Gives other code access to the same view model instance this activity uses.
     */
    fun recommendViewModel(): RecommendViewModel = viewModel

    /**
     * The callback is enabled from the start, so it takes over every back press. It reports
     * RESULT_OK no matter what state the screen is in.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(Activity.RESULT_OK)

            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        onBackPressedDispatcher.addCallback(this, backCallback)

        // If an extra is missing, the view model keeps its default. If an extra holds a value of
        // another type, the cast throws.
        intent.getSerializableExtra("argStartScreen")?.let {
            viewModel.screen = it as RecommendScreen
        }
        // A true value makes the screen open in the loading state.
        intent.getSerializableExtra("argIsRecreateRecommendation")?.let {
            viewModel.loadingState.value = it as Boolean
        }

        setContent {
            val currentContext = LocalContext.current
            val navController = rememberNavController()
            val backStackEntry = navController.currentBackStackEntryAsState().value
            // Falls back to the list screen when no route is known yet
            val screenName = backStackEntry?.destination?.route ?: RecommendScreen.List.name
            // valueOf throws if a route name matches no RecommendScreen constant, so navigation
            // routes must be named after those constants.
            val screen = RecommendScreen.valueOf(screenName)

            val userInteracted = viewModel.showRecommendIntroState.collectAsState().value
            val isLoading = viewModel.loadingState.collectAsState().value

            // Both launchers ignore the result code and refresh mind data every time the launched
            // activity returns.
            val isRest = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult()
            ) {
                viewModel.updateMindData()
            }

            val isJournal = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult()
            ) {
                viewModel.updateMindData()
            }

            AppTheme {
                GameScreen(
                    factory = DialogueFragment.createFactory(),
                    activity = currentContext as? Activity,
                    screen = viewModel.screen,
                    updateScreen = viewModel::prepareScreen,
                    frameRate = false,
                    currentScreen = viewModel.currentScreen.collectAsState().value,
                    copyAssetToInternalStorage = {},
                    snackbars = viewModel.snackbars
                )

                DialogScreenLayout(
                    backgroundBlur = true,
                    background = if (userInteracted && !isLoading) {
                        Color.Transparent
                    } else if (isLoading) {
                        Color.Black.copy(alpha = .5f)
                    } else {
                        LightBrown.copy(alpha = 0.5f)
                    }
                ) {
                    // Until the intro state becomes true, only the tinted background shows.
                    if (userInteracted) {
                        RecommendPage(
                            entrySelected = viewModel::entrySelected,
                            heroes = viewModel.visibleHeroes.observeAsState(listOf()).value,
                            categories = viewModel.visibleCategories.observeAsState(listOf()).value,
                            isLoading = isLoading,
                            screen = screen,
                            restLauncher = isRest,
                            journalLauncher = isJournal
                        )
                    }
                }
            }
        }
    }
}
