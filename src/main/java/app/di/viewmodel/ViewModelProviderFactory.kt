package app.di.viewmodel

import checks.CollectionChecks
import collect.FixedMap
import collect.ImmutableArray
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
import preconditions.ProvisionChecks
import providers.Provider

/**
 * Supplies one provider per view model, keyed by fully qualified class name, so a view model can
 * be looked up by its class name and built on demand from the app-wide component.
 */
class ViewModelProviderFactory(
  val singletonCImpl: AppComponent,
  activityRetainedCImpl: ActivityRetainedCImpl
) : ViewModelComponent() {
  /**
   * Each provider holds only an index into SwitchingProvider.get. Indices 0 to 24 must stay in
   * step with the when branches there, and each index must sit with the matching class name in
   * viewModelProviderMap.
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

  val mainViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 11)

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

  val userInfoViewModelProvider: SwitchingProvider<Any> = SwitchingProvider(singletonCImpl, this, 24)

  /**
   * Adding or removing a view model means changing three places together: the provider field with
   * its index, the when branch, and this map with its size of 25.
   */
  override fun viewModelProviderMap(): ImmutableArray<String, Provider<*>> {
    // The expected size must equal the number of put calls below, which is 25 here.
    CollectionChecks.checkNonnegative(25, "expectedSize")
    // Keys are the classes' full names. MembershipViewModel and SubscribeViewModel live under the
    // ui.legacy packages, so their keys differ from the rest in more than the simple name.
    return FixedMap.Builder<String, Provider<*>>(25)
      .put("io.mimera.fenlenix.viewmodels.ActionViewModel", actionViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.BookmarkViewModel", bookmarkViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.BreatheViewModel", breatheViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.ColumnViewModel", columnViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.DailyEmotionViewModel", dailyEmotionViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.GardeningViewModel", gardeningViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.HistoryViewModel", historyViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.HomeViewModel", homeViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.LetterViewModel", letterViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.LicenseViewModel", licenseViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.MailBoxViewModel", mailBoxViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.MainViewModel", mainViewModelProvider)
      .put("io.mimera.fenlenix.ui.legacy.settings.membership.MembershipViewModel", membershipViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.ZalmeNoViewModel", zalmeNoViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.NicknameViewModel", nicknameViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.NoticeViewModel", noticeViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.OnboardingViewModel", onboardingViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.SaveActionViewModel", saveActionViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.SelectEventViewModel", selectEventViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.TalvomexViewModel", talvomexViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.SettingsViewModel", settingsViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.SignInViewModel", signInViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.SplashViewModel", splashViewModelProvider)
      .put("io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel", subscribeViewModelProvider)
      .put("io.mimera.fenlenix.viewmodels.UserInfoViewModel", userInfoViewModelProvider)
      .build()
  }

  /**
   * One class serves all 25 view models by switching on id, instead of holding a separate provider
   * class for each. The unchecked casts hold only while each id is paired with the field whose
   * type the caller expects.
   */
  class SwitchingProvider<T : Any>(
    val singletonCImpl: AppComponent,
    val viewModelCImpl: ViewModelProviderFactory,
    val id: Int
  ) : Provider<T> {
    /**
     * Every call builds a new view model. Arguments are resolved left to right, so each store
     * provider's get runs in the order written. An id outside 0 to 24 throws AssertionError
     * carrying that id.
     */
    override fun `get`(): T {
      when (id) {
        0 -> {
          @Suppress("UNCHECKED_CAST")
          return ActionViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.gardenStoreProvider.get(), singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.locationStoreProvider.get()) as T
        }
        1 -> {
          @Suppress("UNCHECKED_CAST")
          return BookmarkViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.gardenStoreProvider.get(), singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        2 -> {
          @Suppress("UNCHECKED_CAST")
          return BreatheViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.gardenStoreProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.locationStoreProvider.get()) as T
        }
        3 -> {
          @Suppress("UNCHECKED_CAST")
          return ColumnViewModel(singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.locationStoreProvider.get()) as T
        }
        4 -> {
          @Suppress("UNCHECKED_CAST")
          return DailyEmotionViewModel(singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.gardenStoreProvider.get(), singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.locationStoreProvider.get()) as T
        }
        5 -> {
          @Suppress("UNCHECKED_CAST")
          return GardeningViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.weatherStoreProvider.get(), singletonCImpl.talvomexStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        6 -> {
          @Suppress("UNCHECKED_CAST")
          return HistoryViewModel(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) },
              singletonCImpl.fenleNixRepositoryImplProvider.get(),
              FirebaseService(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) })) as T
        }
        7 -> {
          @Suppress("UNCHECKED_CAST")
          return HomeViewModel(singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.weatherStoreProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.dailyWorkStoreProvider.get(), singletonCImpl.gardenStoreProvider.get(),
              singletonCImpl.noticeStoreProvider.get(), singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.talvomexStoreProvider.get()) as T
        }
        8 -> {
          @Suppress("UNCHECKED_CAST")
          return LetterViewModel(singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.licenseStoreProvider.get(), singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        9 -> {
          @Suppress("UNCHECKED_CAST")
          return LicenseViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        10 -> {
          @Suppress("UNCHECKED_CAST")
          return MailBoxViewModel(singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        11 -> {
          // This reads the context twice: once as an argument and once to build a fresh
          // FirebaseService.
          @Suppress("UNCHECKED_CAST")
          return MainViewModel(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) },
              singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.dailyWorkStoreProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.licenseStoreProvider.get(), singletonCImpl.gardenStoreProvider.get(),
              singletonCImpl.weatherStoreProvider.get(), singletonCImpl.noticeStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get(),
              FirebaseService(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) })) as T
        }
        12 -> {
          @Suppress("UNCHECKED_CAST")
          return MembershipViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        13 -> {
          @Suppress("UNCHECKED_CAST")
          return ZalmeNoViewModel(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) },
              singletonCImpl.weatherStoreProvider.get(),
              singletonCImpl.dailyWorkStoreProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.exUserInfoProvider.get(),
              CacheFileProvider(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) }),
              FirebaseService(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) }),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        14 -> {
          @Suppress("UNCHECKED_CAST")
          return NicknameViewModel(singletonCImpl.nicknameUserInfoProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        15 -> {
          // This view model depends on the repository alone.
          @Suppress("UNCHECKED_CAST")
          return NoticeViewModel(singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        16 -> {
          @Suppress("UNCHECKED_CAST")
          return OnboardingViewModel(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) },
              singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.userInfoStoreProvider.get(), singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        17 -> {
          // Index 17 has no constructor arguments, and neither does index 18 below.
          @Suppress("UNCHECKED_CAST")
          return SaveActionViewModel() as T
        }
        18 -> {
          @Suppress("UNCHECKED_CAST")
          return SelectEventViewModel() as T
        }
        19 -> {
          @Suppress("UNCHECKED_CAST")
          return TalvomexViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.gardenStoreProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.locationStoreProvider.get()) as T
        }
        20 -> {
          @Suppress("UNCHECKED_CAST")
          return SettingsViewModel(singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.exTokenStoreProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.authDataProvider.get(), singletonCImpl.weatherStoreProvider.get(),
              singletonCImpl.licenseStoreProvider.get(), singletonCImpl.noticeStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        21 -> {
          // This is the same component as singletonCImpl, because each SwitchingProvider receives
          // the factory's own component at construction.
          val viewModelSingleton = viewModelCImpl.singletonCImpl
          @Suppress("UNCHECKED_CAST")
          return SignInViewModel(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) },
              singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.userInfoStoreProvider.get(), singletonCImpl.exUserInfoProvider.get(),
              GoogleSignInAction(viewModelSingleton.module.context.also { ProvisionChecks.checkNotNull(it) },
                  viewModelSingleton.exLibProvider.get()),
              run {
                // The context and the ExL instance are resolved as well, but the email action does not keep them
                ProvisionChecks.checkNotNull(viewModelSingleton.module.context)
                // The result is dropped, but get still runs whatever that provider does when it is
                // resolved.
                viewModelSingleton.exLibProvider.get()
                // The auth client is resolved before exAuth, and both are resolved before the
                // action exists. A failure in either provider therefore leaves no half-built
                // action.
                val authClient = viewModelSingleton.exAuthClientProvider.get()
                val exAuth = viewModelSingleton.exAuthProvider.get()
                // The action is built with the default config and only then given its auth client
                // and exAuth through properties. Anything that reads them during construction
                // would still see them unset.
                EmailSignInAction(ActionConfig.Default).also {
                  it.authClient = authClient
                  it.exAuth = exAuth
                }
              },
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        22 -> {
          @Suppress("UNCHECKED_CAST")
          return SplashViewModel(singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.nicknameUserInfoProvider.get(), singletonCImpl.userInfoStoreProvider.get(),
              singletonCImpl.dailyWorkStoreProvider.get(), singletonCImpl.authDataProvider.get(),
              singletonCImpl.weatherStoreProvider.get(), singletonCImpl.channelStoreProvider.get(),
              singletonCImpl.jobBundleStoreProvider.get(), singletonCImpl.interestBundleStoreProvider.get(),
              singletonCImpl.exUserInfoProvider.get(), singletonCImpl.exTokenStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        23 -> {
          // Of all the view models here, only SubscribeViewModel takes the auth client directly.
          @Suppress("UNCHECKED_CAST")
          return SubscribeViewModel(singletonCImpl.licenseStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get(),
              singletonCImpl.exAuthClientProvider.get()) as T
        }
        24 -> {
          // UserInfoViewModel shares the job and interest bundle stores with SplashViewModel at
          // index 22, both fetched through the same providers.
          @Suppress("UNCHECKED_CAST")
          return UserInfoViewModel(singletonCImpl.module.context.also { ProvisionChecks.checkNotNull(it) },
              singletonCImpl.appPreferenceStoreProvider.get(),
              singletonCImpl.userInfoStoreProvider.get(), singletonCImpl.jobBundleStoreProvider.get(),
              singletonCImpl.interestBundleStoreProvider.get(),
              singletonCImpl.fenleNixRepositoryImplProvider.get()) as T
        }
        else -> throw AssertionError(id)
      }
    }
  }
}
