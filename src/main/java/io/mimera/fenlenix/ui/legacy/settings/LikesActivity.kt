/*
 * Shows the user's liked content in five tabs, with only the chosen tab's list visible. onCreate
 * builds the tab strip and the lists, then hooks the view model's loading, result and bookmark
 * streams to handler and observer classes that are each given this activity. Only after that does
 * it ask for the first load. Tapping a tab moves the selection and the visibility together,
 * opening an item leads to either the subscription screen or the matching program screen, and
 * toggling an item removes its like.
 */
package io.mimera.fenlenix.ui.legacy.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.clicks.SettingsClickRouter
import app.dialog3.MessageDialogFragment
import app.settings.HiltLikesActivity
import app.settings.LikesBookmarkHandler
import app.settings.LikesChangeHandler
import app.settings.LikesLoadingObserver
import app.ui.list.MenuAdapter
import app.ui.list.SummaryAdapter
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.Menu
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.databinding.ActivityLikesBinding
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.response.ResBookmarkList
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.ui.legacy.program.ActionActivity
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import io.mimera.fenlenix.viewmodels.BookmarkViewModel

// 좋아요(북마크) 목록 액티비티: 탭 0 호흡, 1 셀프톡, 2 액션, 3 칼럼, 4 전체
class LikesActivity : HiltLikesActivity() {
    val viewModel: BookmarkViewModel by viewModels()

    lateinit var binding: ActivityLikesBinding

    /**
     * These start null and are public, so the classes given this activity can set them; check for
     * null before use.
     */
    var menuAdapter: MenuAdapter? = null
    var breatheAdapter: SummaryAdapter? = null
    var talvomexAdapter: SummaryAdapter? = null
    var actionAdapter: SummaryAdapter? = null
    var columnAdapter: SummaryAdapter? = null
    var allAdapter: SummaryAdapter? = null

    // 로딩 다이얼로그 (LikesLoadingObserver)
    var messageHelper: MessageDialogFragment? = null

    /**
     * This one instance serves the more button, onCreate's first load and the item open and toggle
     * callbacks.
     */
    val itemActionListener = ItemActionListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLikesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener(SettingsClickRouter(this, 11))
        binding.moreBreathe.setOnClickListener { itemActionListener.onRefresh() }

        // Only the first Menu is built selected; this order is the tab index that
        // updateTabVisibility relies on.
        val menus = arrayListOf(
            Menu(getString(R.string.breathing), true),
            Menu(getString(R.string.talvomex)),
            Menu(getString(R.string.action)),
            Menu(getString(R.string.column)),
            Menu(getString(R.string.likes_all))
        )
        menuAdapter = MenuAdapter(this, menus, TabSelectListener(menus))
        binding.menuList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.menuList.adapter = menuAdapter
        // A RecyclerView cannot share a LayoutManager, so each of the five lists gets its own
        // vertical one.
        listOf(binding.breatheList, binding.talkList, binding.actionList, binding.columnList, binding.allList).forEach {
            it.layoutManager = LinearLayoutManager(this)
        }

        viewModel.loadingLiveData.observe(this, Observer(LikesLoadingObserver(this)))
        // The handler is cast to a function over ApiResult<*> to fit Observer, which is why the
        // unchecked-cast warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        viewModel.selectedFlow.asLiveData().observe(this, Observer(LikesBookmarkHandler(this) as (ApiResult<*>) -> Unit))
        viewModel.bookmarkFlow.asLiveData().observe(this, Observer(LikesChangeHandler(this)))

        // 응답의 breath/talk/action/column 목록이 각 탭의 어댑터로 (LikesBookmarkHandler 참고)
        viewModel.columnBookmarksLiveData.observe(this, Observer(TotalLikesObserver(this)))
        viewModel.breatheBookmarksLiveData.observe(this, Observer(TalkLikesObserver(this)))
        viewModel.gardenBookmarksLiveData.observe(this, Observer(ChatLikesObserver(this)))
        viewModel.dailyBookmarksLiveData.observe(this, Observer(ReceivedLikesObserver(this)))
        viewModel.allBookmarksLiveData.observe(this, Observer(ArchivedLikesObserver(this)))

        // This is the first load, and it runs once every observer above is attached.
        itemActionListener.onRefresh()
    }

    // 선택한 탭의 목록만 보인다
    fun updateTabVisibility(index: Int) {
        // Index 0 switches breatheLayout rather than the breathe list itself, so whatever that
        // layout holds shows and hides with the tab.
        val lists = listOf(binding.breatheLayout, binding.talkList, binding.actionList, binding.columnList, binding.allList)
        lists.forEachIndexed { i, view -> view.visibility = if (i == index) View.VISIBLE else View.GONE }
    }

    inner class TabSelectListener(private val menus: List<Menu>) : MenuAdapter.MenuListener {
        override fun onItemSelected(index: Int) {
            // Exactly one Menu ends up selected; an index outside 0..4 clears them all and hides
            // every list.
            menus.forEachIndexed { i, menu -> menu.isSelected = i == index }
            menuAdapter?.selectedIndex = index
            menuAdapter?.notifyDataSetChanged()
            updateTabVisibility(index)
        }
    }

    inner class ItemActionListener : SummaryAdapter.ItemActionListener {
        // 다음 페이지 로딩
        override fun onRefresh() {
            // Loading is set to Show before each loadBookmarks request.
            viewModel.loadingLiveData.value = LoadingState.Show
            viewModel.loadBookmarks()
        }

        // 잠긴 콘텐츠(라이선스 정지, 유료)는 구독 화면으로
        override fun onOpen(index: Int, summary: ContentData.Summary) {
            // An item is locked when the licence is missing or has status 4 and paid is not
            // "free". With no licence, null != true is true; with status 4, false != true is true;
            // with any other status, true != true is false, so the item opens.
            if (viewModel.getLicense()?.run { status != 4 } != true && summary.paid != "free") {
                startActivity(Intent(this@LikesActivity, SubscriptionActivity::class.java))
                return
            }
            // A column opens with no start screen, and any programType not listed here returns
            // without starting anything.
            val intent = when (summary.programType) {
                ContentType.Breathe -> Intent(this@LikesActivity, BreatheActivity::class.java)
                    .putExtra("argStartScreen", BreatheRoute.Play)
                ContentType.Talvomex -> Intent(this@LikesActivity, TalvomexActivity::class.java)
                    .putExtra("argStartScreen", TalvomexRoute.Record)
                ContentType.Action -> Intent(this@LikesActivity, ActionActivity::class.java)
                    .putExtra("argStartScreen", ActionRoute.Action)
                ContentType.Column -> Intent(this@LikesActivity, ColumnActivity::class.java)
                else -> return
            }
            startActivity(intent.putExtra("argContent", summary))
        }

        // 좋아요 취소
        override fun onToggle(index: Int, summary: ContentData.Summary) {
            // removeBookmark takes no arguments, so the item and its position must be stored on
            // the view model before the call.
            viewModel.selected = summary
            viewModel.selectedIndex = index
            viewModel.removeBookmark()
        }
    }
}
