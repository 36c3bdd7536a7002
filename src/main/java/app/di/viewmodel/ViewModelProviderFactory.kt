/*
 * Maps each view model's fully qualified class name to a provider that builds a new instance of
 * it, drawing its dependencies from an AppComponent. Constructing ViewModelProviderFactory creates
 * 25 SwitchingProvider fields. Each holds the same AppComponent, a back reference to the factory
 * and an id from 0 to 24. viewModelProviderMap pairs every class name with one of these fields,
 * and a lookup followed by get() runs a single when over the id to call the matching constructor.
 * The field's id, the branch in get() and the class-name key must all agree, or a lookup builds
 * the wrong class or throws AssertionError.
 */
package app.di.viewmodel

import app.firebase.FirebaseService
import io.mimera.exlib.action.ActionConfig
import io.mimera.exlib.action.EmailSignInAction
import io.mimera.exlib.action.GoogleSignInAction
import io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipViewModel
import io.mimera.fenlenix.viewmodels.ActionViewModel
import io.mimera.fenlenix.viewmodels.BookmarkViewModel
import io.mimera.fenlenix.viewmodels.BreatheViewModel
import io.mimera.fenlenix.viewmodels.ColumnViewModel
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import io.mimera.fenlenix.viewmodels.HomeViewModel
import io.mimera.fenlenix.viewmodels.LetterViewModel
import io.mimera.fenlenix.viewmodels.LicenseViewModel
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import io.mimera.fenlenix.viewmodels.NicknameViewModel
import io.mimera.fenlenix.viewmodels.NoticeViewModel
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import io.mimera.fenlenix.viewmodels.SaveActionViewModel
import io.mimera.fenlenix.viewmodels.SelectEventViewModel
import io.mimera.fenlenix.viewmodels.TalvomexViewModel
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import io.mimera.fenlenix.viewmodels.SignInViewModel
import io.mimera.fenlenix.viewmodels.SplashViewModel
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import app.media.CacheFileProvider
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * singletonCImpl is kept as a property, and the SignInViewModel branch of SwitchingProvider reads
 * it back through viewModelCImpl.
 */
class ViewModelProviderFactory(
  val singletonCImpl: AppComponent,
  activityRetainedCImpl: ActivityRetainedCImpl
) : ViewModelComponent() {
  /**
   * Every provider field is built eagerly while the factory is being constructed. Each one
   * receives this so it can reach the factory later. Only the id differs between fields, and it
   * selects the branch in SwitchingProvider.get(), so id 0 here builds ActionViewModel.
   */
  val actionViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 0)

  val bookmarkViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 1)

  val breatheViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 2)

  val columnViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 3)

  val dailyEmotionViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 4)

  val gardeningViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 5)

  val historyViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 6)

  val homeViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 7)

  val letterViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 8)

  val licenseViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 9)

  val mailBoxViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 10)

  /**
   * Id 11 reaches the MainViewModel branch, which checks the context twice and builds a new
   * FirebaseService on every get().
   */
  val mainViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 11)

  /**
   * Ids 12 and 23 belong to view models from the ui.legacy packages. Their map keys below use
   * those package names, not io.mimera.fenlenix.viewmodels.
   */
  val membershipViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 12)

  val zalmeNoViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 13)

  val nicknameViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 14)

  val noticeViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 15)

  val onboardingViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 16)

  val saveActionViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 17)

  val selectEventViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 18)

  val talvomexViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 19)

  val settingsViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 20)

  val signInViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 21)

  val splashViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 22)

  val subscribeViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 23)

  /**
   * Id 24 is the last branch. A new view model needs the next free id, a matching branch in get()
   * and an entry in the map, because any id without a branch throws AssertionError.
   */
  val userInfoViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 24)

  /**
   * Builds a fresh map on each call, keyed by the fully qualified class name as a string. A key
   * must match the view model's real package and name exactly, and a class with no entry has no
   * provider here. For example, the key ending in HomeViewModel returns homeViewModelProvider,
   * whose id 7 makes get() construct HomeViewModel from nine store and repository dependencies.
   */
  override fun viewModelProviderMap(): Map<String, Provider<*>> {
    // All 25 keys are distinct. With mapOf, a repeated key would keep only the last pair and
    // silently drop the earlier provider.
    return mapOf(
      "io.mimera.fenlenix.viewmodels.ActionViewModel" to actionViewModelProvider,
      "io.mimera.fenlenix.viewmodels.BookmarkViewModel" to bookmarkViewModelProvider,
      "io.mimera.fenlenix.viewmodels.BreatheViewModel" to breatheViewModelProvider,
      "io.mimera.fenlenix.viewmodels.ColumnViewModel" to columnViewModelProvider,
      "io.mimera.fenlenix.viewmodels.DailyEmotionViewModel" to dailyEmotionViewModelProvider,
      "io.mimera.fenlenix.viewmodels.GardeningViewModel" to gardeningViewModelProvider,
      "io.mimera.fenlenix.viewmodels.HistoryViewModel" to historyViewModelProvider,
      "io.mimera.fenlenix.viewmodels.HomeViewModel" to homeViewModelProvider,
      "io.mimera.fenlenix.viewmodels.LetterViewModel" to letterViewModelProvider,
      "io.mimera.fenlenix.viewmodels.LicenseViewModel" to licenseViewModelProvider,
      "io.mimera.fenlenix.viewmodels.MailBoxViewModel" to mailBoxViewModelProvider,
      "io.mimera.fenlenix.viewmodels.MainViewModel" to mainViewModelProvider,
      "io.mimera.fenlenix.ui.legacy.settings.membership.MembershipViewModel" to membershipViewModelProvider,
      "io.mimera.fenlenix.viewmodels.ZalmeNoViewModel" to zalmeNoViewModelProvider,
      "io.mimera.fenlenix.viewmodels.NicknameViewModel" to nicknameViewModelProvider,
      "io.mimera.fenlenix.viewmodels.NoticeViewModel" to noticeViewModelProvider,
      "io.mimera.fenlenix.viewmodels.OnboardingViewModel" to onboardingViewModelProvider,
      "io.mimera.fenlenix.viewmodels.SaveActionViewModel" to saveActionViewModelProvider,
      "io.mimera.fenlenix.viewmodels.SelectEventViewModel" to selectEventViewModelProvider,
      "io.mimera.fenlenix.viewmodels.TalvomexViewModel" to talvomexViewModelProvider,
      "io.mimera.fenlenix.viewmodels.SettingsViewModel" to settingsViewModelProvider,
      "io.mimera.fenlenix.viewmodels.SignInViewModel" to signInViewModelProvider,
      "io.mimera.fenlenix.viewmodels.SplashViewModel" to splashViewModelProvider,
      "io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel" to subscribeViewModelProvider,
      "io.mimera.fenlenix.viewmodels.UserInfoViewModel" to userInfoViewModelProvider
    )
  }

  /**
   * A single Provider class stands in for every view model: id picks what get() constructs, and
   * singletonCImpl supplies the dependencies. T is used only for the cast at the end of each
   * branch, and every field in the factory uses Any.
   */
  class SwitchingProvider<T : Any>(
    val singletonCImpl: AppComponent,
    val viewModelCImpl: ViewModelProviderFactory,
    val id: Int
  ) : Provider<T> {
    /**
     * Builds a new view model on every call; nothing is cached in this class, so two calls return
     * two distinct instances. Dependencies are fetched through each store's Provider.get() at call
     * time, in argument order, before the constructor runs.
     */
    override fun `get`(): T {
      // The cast to T in each branch is unchecked because T is erased at runtime, which is why
      // UNCHECKED_CAST is suppressed; with T = Any the cast cannot fail. An id outside 0 to 24
      // falls to the else branch and throws AssertionError carrying that id.
      when (id) {
        0 -> {
          @Suppress("UNCHECKED_CAST")
          return ActionViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.gardenStore.get(), singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.locationStore.get()) as T
        }
        1 -> {
          @Suppress("UNCHECKED_CAST")
          return BookmarkViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.gardenStore.get(), singletonCImpl.fenleNixRepository.get()) as T
        }
        2 -> {
          @Suppress("UNCHECKED_CAST")
          return BreatheViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.gardenStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.locationStore.get()) as T
        }
        3 -> {
          @Suppress("UNCHECKED_CAST")
          return ColumnViewModel(singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.locationStore.get()) as T
        }
        4 -> {
          @Suppress("UNCHECKED_CAST")
          return DailyEmotionViewModel(singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.gardenStore.get(), singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.locationStore.get()) as T
        }
        5 -> {
          @Suppress("UNCHECKED_CAST")
          return GardeningViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.weatherStore.get(), singletonCImpl.talvomexStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        // Branches that need the application context read singletonCImpl.module.context and pass
        // it through also { checkNotNull }. This hands back the same value but throws
        // NullPointerException first if it is null. Here the context is checked twice: once for
        // the view model and once for the new FirebaseService.
        6 -> {
          @Suppress("UNCHECKED_CAST")
          return HistoryViewModel(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) },
              singletonCImpl.fenleNixRepository.get(),
              FirebaseService(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) })) as T
        }
        7 -> {
          @Suppress("UNCHECKED_CAST")
          return HomeViewModel(singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.weatherStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.dailyWorkStore.get(), singletonCImpl.gardenStore.get(),
              singletonCImpl.noticeStore.get(), singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.licenseStore.get(),
              singletonCImpl.talvomexStore.get()) as T
        }
        8 -> {
          @Suppress("UNCHECKED_CAST")
          return LetterViewModel(singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.licenseStore.get(), singletonCImpl.fenleNixRepository.get()) as T
        }
        9 -> {
          @Suppress("UNCHECKED_CAST")
          return LicenseViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        10 -> {
          @Suppress("UNCHECKED_CAST")
          return MailBoxViewModel(singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        // MainViewModel gets its own FirebaseService instance, separate from the ones built in the
        // HistoryViewModel and ZalmeNoViewModel branches, since each branch calls the constructor
        // directly.
        11 -> {
          @Suppress("UNCHECKED_CAST")
          return MainViewModel(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) },
              singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.dailyWorkStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.licenseStore.get(), singletonCImpl.gardenStore.get(),
              singletonCImpl.weatherStore.get(), singletonCImpl.noticeStore.get(),
              singletonCImpl.fenleNixRepository.get(),
              FirebaseService(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) })) as T
        }
        12 -> {
          @Suppress("UNCHECKED_CAST")
          return MembershipViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        // Three objects receive the checked context here, and all are created on each get() call:
        // the view model, a new CacheFileProvider and a new FirebaseService.
        13 -> {
          @Suppress("UNCHECKED_CAST")
          return ZalmeNoViewModel(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) },
              singletonCImpl.weatherStore.get(),
              singletonCImpl.dailyWorkStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.exUserStore.get(),
              CacheFileProvider(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) }),
              FirebaseService(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) }),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        14 -> {
          @Suppress("UNCHECKED_CAST")
          return NicknameViewModel(singletonCImpl.userInfoStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        15 -> {
          @Suppress("UNCHECKED_CAST")
          return NoticeViewModel(singletonCImpl.fenleNixRepository.get()) as T
        }
        16 -> {
          @Suppress("UNCHECKED_CAST")
          return OnboardingViewModel(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) },
              singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.userInfoV2Store.get(), singletonCImpl.fenleNixRepository.get()) as T
        }
        // SaveActionViewModel and SelectEventViewModel (id 18) take no constructor arguments, so
        // these branches read nothing from singletonCImpl.
        17 -> {
          @Suppress("UNCHECKED_CAST")
          return SaveActionViewModel() as T
        }
        18 -> {
          @Suppress("UNCHECKED_CAST")
          return SelectEventViewModel() as T
        }
        19 -> {
          @Suppress("UNCHECKED_CAST")
          return TalvomexViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.gardenStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.locationStore.get()) as T
        }
        20 -> {
          @Suppress("UNCHECKED_CAST")
          return SettingsViewModel(singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.exTokenStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.signInStore.get(), singletonCImpl.weatherStore.get(),
              singletonCImpl.licenseStore.get(), singletonCImpl.noticeStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        // This branch resolves its sign-in dependencies through viewModelCImpl.singletonCImpl. For
        // providers created by this factory, that is the same AppComponent as singletonCImpl,
        // because the factory passes its own singletonCImpl and itself to every SwitchingProvider.
        21 -> {
          val viewModelSingleton = viewModelCImpl.singletonCImpl
          @Suppress("UNCHECKED_CAST")
          return SignInViewModel(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) },
              singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.userInfoV2Store.get(), singletonCImpl.exUserStore.get(),
              GoogleSignInAction(viewModelSingleton.module.context.also { Preconditions.checkNotNull(it) },
                  viewModelSingleton.exLogger.get()),
              run {
                // The context and the ExL instance are resolved as well, but the email action does not keep them
                Preconditions.checkNotNull(viewModelSingleton.module.context)
                viewModelSingleton.exLogger.get()
                // authClient and exAuth are taken from their providers before the action exists.
                // If either provider throws, the exception leaves get() before SignInViewModel is
                // constructed.
                val authClient = viewModelSingleton.exAuthClient.get()
                val exAuth = viewModelSingleton.exAuth.get()
                // EmailSignInAction is constructed with only ActionConfig.Default. authClient and
                // exAuth are then assigned as properties inside also, so the action handed to
                // SignInViewModel already has both set.
                EmailSignInAction(ActionConfig.Default).also {
                  it.authClient = authClient
                  it.exAuth = exAuth
                }
              },
              singletonCImpl.fenleNixRepository.get()) as T
        }
        // SplashViewModel takes the most inputs of any branch, twelve in all. These include both
        // userInfoStore and userInfoV2Store, and both exUserStore and exTokenStore.
        22 -> {
          @Suppress("UNCHECKED_CAST")
          return SplashViewModel(singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.userInfoStore.get(), singletonCImpl.userInfoV2Store.get(),
              singletonCImpl.dailyWorkStore.get(), singletonCImpl.signInStore.get(),
              singletonCImpl.weatherStore.get(), singletonCImpl.channelStore.get(),
              singletonCImpl.jobBundleStore.get(), singletonCImpl.interestBundleStore.get(),
              singletonCImpl.exUserStore.get(), singletonCImpl.exTokenStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        // Only this branch and the SignInViewModel branch use exAuthClient; here it comes from
        // singletonCImpl directly.
        23 -> {
          @Suppress("UNCHECKED_CAST")
          return SubscribeViewModel(singletonCImpl.licenseStore.get(),
              singletonCImpl.fenleNixRepository.get(),
              singletonCImpl.exAuthClient.get()) as T
        }
        // UserInfoViewModel is the last branch before else. Its checked context comes first,
        // followed by the job and interest bundle stores that SplashViewModel also receives.
        24 -> {
          @Suppress("UNCHECKED_CAST")
          return UserInfoViewModel(singletonCImpl.module.context.also { Preconditions.checkNotNull(it) },
              singletonCImpl.appPreferenceStore.get(),
              singletonCImpl.userInfoV2Store.get(), singletonCImpl.jobBundleStore.get(),
              singletonCImpl.interestBundleStore.get(),
              singletonCImpl.fenleNixRepository.get()) as T
        }
        else -> throw AssertionError(id)
      }
    }
  }
}
