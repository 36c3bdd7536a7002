/*
 * Wires the app's object graph by hand. Each Provider field pairs a numbered ProviderFactory with
 * DoubleCheck, so the matching branch of ProviderFactory.get builds its object on the first get(),
 * and every later get() returns that same cached instance. Branches obtain their dependencies
 * through the component's other providers. Asking for one object, such as the ZalriTor at index 1,
 * therefore first builds the HTTP client factory, interceptors, ExLibConfig and token store it
 * needs. injectApplication and injectExBrowserFragment hand these shared instances to the
 * application and to the browser fragment, while createFeatureModule and createActionModule give
 * new modules a reference to this component.
 */
package app.di.viewmodel

import actionstore.ActionRegistry
import actionstore.ExLibConfig
import actionstore.ExUrlType
import api.LicenseApi
import api.MgApi
import app.media.CacheFileProvider
import app.midatia.ActionEntryPoint
import app.midatia.BreatheEntryPoint
import app.midatia.ColumnEntryPoint
import app.midatia.SaveActionEntryPoint
import app.midatia.TalvomexEntryPoint
import app.zalritor.continuations.ZalriTor
import app.network.ApiClientFactory
import app.network.AuthInterceptor
import app.network.HeaderInterceptor
import app.serial.ContentDataDeserializer
import app.serial.HistoryDataDeserializer
import auth.ExAuth
import auth.ExSignInStore
import auth.ExTokenStore
import auth.ExUserInfo
import io.mimera.exlib.action.ActionConfig
import io.mimera.exlib.action.GoogleSignInAction
import io.mimera.exlib.action.KakaoSignInAction
import io.mimera.exlib.action.NaverSignInAction
import io.mimera.exlib.action.QrSignInAction
import io.mimera.exlib.browser.ExBrowserFragment
import io.mimera.exlib.client.dto.ExSignInData
import io.mimera.exlib.client.dto.ExTokenData
import io.mimera.exlib.client.dto.ExUserData
import io.mimera.fenlenix.FenleNixApplication
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.data.ChannelData
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.data.GardenData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.IdData
import io.mimera.fenlenix.data.InterestBundle
import io.mimera.fenlenix.data.JobBundle
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.data.TalvomexListData
import io.mimera.fenlenix.data.SignInData
import io.mimera.fenlenix.data.UserData
import io.mimera.fenlenix.data.WeatherData
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import java.lang.reflect.Type
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import media.storage.MediaStorage
import remote.api.SignInApi
import remote.api.UserApi
import remote.api.VersionService
import store.AppPreferenceInfo
import store.ChannelStore2
import store.DailyWorkInfo
import store.GardenInfo
import store.IdInfoStore
import store.InterestBundleStore
import store.JobBundleStore
import store.LicenseInfo
import store.NicknameUserInfo
import store.NoticeInfo
import store.SelftalkListInfo
import store.SignInStore
import store.UserInfo
import store.WeatherInfo

/**
 * Holds one lazily created singleton for each index from 0 to 27. The fields only wrap factories,
 * so constructing the component creates none of the stores or clients. ProviderFactory reads the
 * component's fields when get() runs, so no provider may be asked for a value while the
 * constructor is still assigning fields, or a later field would still be null.
 */
class AppComponent
    (val module: ApplicationContextModule) : BaseComponent(),
    BreatheEntryPoint, TalvomexEntryPoint, ActionEntryPoint, ColumnEntryPoint, SaveActionEntryPoint {

    // Alias of this, which createFeatureModule and createActionModule pass into the new modules.
    val self = this

    // Each index given to ProviderFactory must be the branch that builds this field's declared
    // type. The cast in get() is unchecked, so a mismatch shows up only as a ClassCastException
    // where the value is used.
    val idInfoStore: Provider<IdInfoStore> = DoubleCheck.provider(ProviderFactory(this, 0))
    // The first get() of this ZalriTor pulls in every entry from index 2 through 8, because it
    // needs exClientFactory, exApiClient and exApiV2Client, and they in turn need the
    // interceptors, ExLibConfig and token store.
    val fenleNixRepository: Provider<ZalriTor> = DoubleCheck.provider(ProviderFactory(this, 1))

    //E-X Lib
    val exClientFactory: Provider<ApiClientFactory> = DoubleCheck.provider(ProviderFactory(this, 2))
    val exInterceptorFactory: Provider<HeaderInterceptor> = DoubleCheck.provider(ProviderFactory(this, 3))
    // The first get() runs ExLibConfig(context) from index 4. The clients at indexes 7, 8 and 14
    // get this built first through exClientFactory, before they read ExLibConfig.getRequired.
    val exLogger: Provider<ExLibConfig> = DoubleCheck.provider(ProviderFactory(this, 4))
    // This single token store instance is shared by AuthInterceptor, ExAuth and, through
    // injectExBrowserFragment, the browser fragment.
    val exTokenStore: Provider<ExTokenStore> = DoubleCheck.provider(ProviderFactory(this, 5))
    val exAuthInterceptor: Provider<AuthInterceptor> = DoubleCheck.provider(ProviderFactory(this, 6))
    val exApiClient: Provider<VersionService> = DoubleCheck.provider(ProviderFactory(this, 7))
    val exApiV2Client: Provider<UserApi> = DoubleCheck.provider(ProviderFactory(this, 8))

    // Indexes 9 to 13 are plain stores built from the context, a data class and a string key, and
    // injectApplication creates all five at app start.
    val userInfoStore: Provider<NicknameUserInfo> = DoubleCheck.provider(ProviderFactory(this, 9))
    val userInfoV2Store: Provider<UserInfo> = DoubleCheck.provider(ProviderFactory(this, 10))
    val dailyWorkStore: Provider<DailyWorkInfo> = DoubleCheck.provider(ProviderFactory(this, 11))
    val weatherStore: Provider<WeatherInfo> = DoubleCheck.provider(ProviderFactory(this, 12))
    val noticeStore: Provider<NoticeInfo> = DoubleCheck.provider(ProviderFactory(this, 13))

    // This SignInApi instance is shared by ExAuth and by the Kakao, Naver and QR sign-in actions.
    val exAuthClient: Provider<SignInApi> = DoubleCheck.provider(ProviderFactory(this, 14))

    val exAuth: Provider<ExAuth> = DoubleCheck.provider(ProviderFactory(this, 15))
    val exUserStore: Provider<ExUserInfo> = DoubleCheck.provider(ProviderFactory(this, 16))
    val exSignInStore: Provider<ExSignInStore> = DoubleCheck.provider(ProviderFactory(this, 17))

    // Building the registry also builds ExAuth at index 15, and with it indexes 14, 16 and 17.
    val signInActionRegistry: Provider<ActionRegistry> = DoubleCheck.provider(ProviderFactory(this, 18))
    // Indexes 19 to 27 depend only on the module context, so they can be created in any order and
    // none of them triggers creation of another provider.
    val licenseStore: Provider<LicenseInfo> = DoubleCheck.provider(ProviderFactory(this, 19))
    val gardenStore: Provider<GardenInfo> = DoubleCheck.provider(ProviderFactory(this, 20))
    val locationStore: Provider<MediaStorage> = DoubleCheck.provider(ProviderFactory(this, 21))
    val talvomexStore: Provider<SelftalkListInfo> = DoubleCheck.provider(ProviderFactory(this, 22))
    val appPreferenceStore: Provider<AppPreferenceInfo> = DoubleCheck.provider(ProviderFactory(this, 23))
    val signInStore: Provider<SignInStore> = DoubleCheck.provider(ProviderFactory(this, 24))
    val channelStore: Provider<ChannelStore2> = DoubleCheck.provider(ProviderFactory(this, 25))
    val jobBundleStore: Provider<JobBundleStore> = DoubleCheck.provider(ProviderFactory(this, 26))
    val interestBundleStore: Provider<InterestBundleStore> = DoubleCheck.provider(ProviderFactory(this, 27))

    // Returns a new empty set, so no default policy values are supplied.
    override fun getDefaultPolicy() = emptySet<Boolean>()

    // Does all its construction on the calling thread. The first call builds ZalriTor and with it
    // the whole network chain at indexes 2 to 8, along with the stores at indexes 0 and 9 to 13.
    override fun injectApplication(application: FenleNixApplication) {
        application.idInfo = idInfoStore.get()
        application.dataRepository = fenleNixRepository.get()
        // preferenceStore receives the NicknameUserInfo from index 9, and notificationHelper below
        // receives the DailyWorkInfo from index 11.
        application.preferenceStore = userInfoStore.get()
        application.userInfo = userInfoV2Store.get()
        application.notificationHelper = dailyWorkStore.get()
        application.weatherInfo = weatherStore.get()
        // The result is not kept. The call makes the notice store exist from app start, and later
        // get() calls return this same instance.
        noticeStore.get()
    }

    // The web bridge's fragment, when it attaches: the account stores, the sign-in actions and the settings.
    fun injectExBrowserFragment(fragment: ExBrowserFragment) {
        fragment.store = exTokenStore.get()
        fragment.user = exUserStore.get()
        // The first creation of the registry also builds ExAuth and the sign-in client. exl then
        // receives the same ExLibConfig instance the network clients use.
        fragment.exa = signInActionRegistry.get()
        fragment.exl = exLogger.get()
    }

    // The self-talk screen makes its own players in onCreate; nothing of this component goes into it.
    override fun inject(activity: TalvomexActivity) {}

    // Each call returns a new module holding this component, so modules share the component's
    // singletons but are not cached themselves.
    override fun createFeatureModule(): FeatureModule = FeatureModule(self)
    override fun createActionModule(): ActionModule = ActionModule(self)


    // Builds the binding that belongs to the given provider index.
    @Suppress("UNCHECKED_CAST", "SpellCheckingInspection", "UnnecessaryVariable")
    class ProviderFactory<T>(
        val component: AppComponent,
        val providerIndex: Int,
    ) : Provider<T> {

        // Builds a fresh object on every call; caching is left to the DoubleCheck wrapper around
        // each factory. Dependencies are read through component fields, so they come back as the
        // shared singletons. For example, index 2 asks for component.exLogger and receives the
        // same ExLibConfig as index 6.
        override fun get(): T {
            var result: Any? = null
            when (providerIndex) {
                0 -> {
                    val module = component.module
                    val context = module.context
                    // checkNotNullFromProvides throws NullPointerException when the context is
                    // null, so a missing context fails here rather than inside the store.
                    Preconditions.checkNotNullFromProvides(context)

                    val clazz = IdData::class.java
                    // No two branches pass the same key string, so a new store should take one not
                    // used elsewhere in this when.
                    val key = "idInfo"
                    result = IdInfoStore(context, clazz, key)
                }

                1 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    // The mg_apiurl string resource is the base URL for both LicenseApi and MgApi.
                    val baseUrl = context.getString(R.string.mg_apiurl)
                    val factory = component.exClientFactory.get()
                    val licenseApi = factory.createService(LicenseApi::class.java, baseUrl)
                    Preconditions.checkNotNullFromProvides(licenseApi)


                    // context2 and factory2 are the same objects as context and factory, because
                    // the module context is read again and exClientFactory returns its cached
                    // instance.
                    val context2 = component.module.context
                    Preconditions.checkNotNullFromProvides(context2)
                    val baseUrl2 = context2.getString(R.string.mg_apiurl)
                    val factory2 = component.exClientFactory.get()

                    // Gson converter with the custom deserializers for content and history
                    val typeAdapters: Map<Type, Any> = mapOf(
                        ContentData::class.java to ContentDataDeserializer(),
                        HistoryData::class.java to HistoryDataDeserializer(),
                    )
                    val gsonBuilder = com.google.gson.GsonBuilder()
                    // Lenient mode lets Gson accept JSON that strict parsing would reject, such as
                    // unquoted names or single-quoted strings.
                    gsonBuilder.setLenient()
                    // Registering by type means any ContentData or HistoryData value in an MgApi
                    // response, nested or not, goes through the matching deserializer instead of
                    // Gson's reflective mapping.
                    for (type in typeAdapters.keys) {
                        gsonBuilder.registerTypeAdapter(type, typeAdapters[type])
                    }
                    val converterFactory = GsonConverterFactory.create(gsonBuilder.create())

                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl(baseUrl2)
                    retrofitBuilder.addConverterFactory(converterFactory)
                    // MgApi uses the factory's authHttpClient, while LicenseApi above goes through
                    // createService, even though both come from the same ApiClientFactory.
                    retrofitBuilder.client(factory2.authHttpClient())
                    val fenleNixApi = retrofitBuilder.build().create(MgApi::class.java)
                    Preconditions.checkNotNullFromProvides(fenleNixApi)

                    // Building ZalriTor also resolves exApiClient and exApiV2Client, and through
                    // them exClientFactory with its interceptors and token store.
                    result = ZalriTor(
                        licenseApi,
                        fenleNixApi,
                        component.exApiClient.get(),
                        component.exApiV2Client.get(),
                    )
                }

                2 -> {
                    val module = component.module
                    val context = module.context
                    Preconditions.checkNotNullFromProvides(context)

                    // On the first call this builds indexes 3, 6 and 4, and indexes 3 and 6 each
                    // also resolve index 5, the token store.
                    val interceptorFactory = component.exInterceptorFactory.get()
                    val authInterceptor = component.exAuthInterceptor.get()
                    val exLogger = component.exLogger.get()
                    result = ApiClientFactory(context, interceptorFactory, authInterceptor, exLogger)
                }
                3 -> {
                    val module = component.module
                    val context = module.context
                    Preconditions.checkNotNullFromProvides(context)

                    val exLogger = component.exLogger.get()
                    val exTokenStore = component.exTokenStore.get()

                    result = HeaderInterceptor(context)
                }
                4 -> {
                    val initialized = ExLibConfig.initialized
                    val module = component.module
                    val context = module.context
                    Preconditions.checkNotNullFromProvides(context)
                    result = ExLibConfig(context)
                }
                5 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = ExTokenStore(context, ExTokenData::class.java, "ti")
                }
                6 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    // Receives the same ExLibConfig and token store instances used elsewhere in
                    // the graph.
                    result = AuthInterceptor(
                        context,
                        component.exLogger.get(),
                        component.exTokenStore.get()
                    )
                }
                7 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    // Resolving exClientFactory first also creates ExLibConfig through index 4 the
                    // first time, before getRequired(API_URL) is read for the base URL.
                    val factory = component.exClientFactory.get()

                    result =
                        factory.createService(VersionService::class.java, ExLibConfig.getRequired(ExUrlType.API_URL))
                    // This checks the created service, not the context, so a null returned by
                    // createService fails here.
                    Preconditions.checkNotNullFromProvides(result)
                }
                8 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    val factory = component.exClientFactory.get()
                    val logger = component.exLogger.get()

                    // Uses the same base URL as index 7 but goes through createAuthService rather
                    // than createService.
                    result =
                        factory.createAuthService(UserApi::class.java, ExLibConfig.getRequired(ExUrlType.API_URL))
                    Preconditions.checkNotNullFromProvides(result)
                }

                //UserInfo
                9 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    val clazz = UserData::class.java
                    val key = "userInfo"
                    result = NicknameUserInfo(context, clazz, key)
                }
                10 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    // Fully qualified because this UserData, from the data.user package, is a
                    // different class from the one imported for index 9.
                    val clazz = io.mimera.fenlenix.data.user.UserData::class.java
                    val key = "userInfoV2"
                    result = UserInfo(context, clazz, key)
                }
                11 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    val clazz = DailyWork::class.java
                    val key = "dailyWorkInfo"
                    result = DailyWorkInfo(context, clazz, key)
                }
                12 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    val clazz = WeatherData::class.java
                    val key = "weatherInfo"
                    result = WeatherInfo(context, clazz, key)
                }
                13 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    val clazz = NoticeDetail::class.java
                    val key = "noticeInfo"
                    result = NoticeInfo(context, clazz, key)
                }
                14 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    val factory = component.exClientFactory.get()
                    val logger = component.exLogger.get()

                    // Reads the AUTH_URL entry instead of API_URL, unlike indexes 7 and 8.
                    result =
                        factory.createAuthService(SignInApi::class.java, ExLibConfig.getRequired(
                            ExUrlType.AUTH_URL
                        )
                        )
                    Preconditions.checkNotNullFromProvides(result)
                }

                15 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    // Receives the same auth client, version service, token store, user store and
                    // sign-in store instances that other indexes and the browser fragment get.
                    result = ExAuth(
                        context,
                        component.exAuthClient.get(),
                        component.exApiClient.get(),
                        component.exTokenStore.get(),
                        component.exUserStore.get(),
                        component.exSignInStore.get()
                    )
                }

                16 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    val clazz = ExUserData::class.java
                    val key = "ui"
                    result = ExUserInfo(context, clazz, key)
                }

                17 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)
                    val clazz = ExSignInData::class.java
                    val key = "si"
                    result = ExSignInStore(context, clazz, key)
                }

                18 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    // Each read of component.module.context returns the same object, so
                    // googleContext and signInContext are both the module context, checked
                    // separately.
                    val googleContext = component.module.context
                    Preconditions.checkNotNullFromProvides(googleContext)
                    val googleSignInAction = GoogleSignInAction(
                        googleContext,
                        component.exLogger.get(),
                    )

                    val signInContext = component.module.context
                    Preconditions.checkNotNullFromProvides(signInContext)
                    // Kakao and Naver receive identical arguments, including the cached
                    // exAuthClient and ExAuth instances.
                    val kakaoSignInAction = KakaoSignInAction(
                        signInContext,
                        component.exLogger.get(),
                        component.exAuthClient.get(),
                        component.exAuth.get()
                    )
                    val naverSignInAction = NaverSignInAction(
                        signInContext,
                        component.exLogger.get(),
                        component.exAuthClient.get(),
                        component.exAuth.get()
                    )

                    component.exLogger.get()
                    val qrAuthClient = component.exAuthClient.get()
                    val qrAuth = component.exAuth.get()
                    // The QR action is built from ActionConfig.Qr and receives its client and
                    // ExAuth through property setters rather than constructor arguments, with
                    // tokenStore assigned the ExAuth instance.
                    val qrSignInAction = QrSignInAction(ActionConfig.Qr).apply {
                        apiClient = qrAuthClient
                        tokenStore = qrAuth
                    }

                    // Sign-in actions keyed by their action id
                    val actions = mapOf(
                        "io.mimera.ex/action/signIn/google" to
                            googleSignInAction,
                        "io.mimera.ex/action/signIn/kakao" to
                            kakaoSignInAction,
                        "io.mimera.ex/action/signIn/naver" to
                            naverSignInAction,
                        "io.mimera.ex/action/signIn/qr" to
                            qrSignInAction,
                    )
                    // The map holds exactly four actions, one per id string, so adding a sign-in
                    // provider means adding a pair to it.
                    result = ActionRegistry(context, actions)
                }

                19 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = LicenseInfo(context, LicenseData::class.java, "licenseInfo")
                }
                20 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = GardenInfo(context, GardenData::class.java, "gardenInfo")
                }
                21 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    val context2 = component.module.context
                    Preconditions.checkNotNullFromProvides(context2)

                    // MediaStorage and its CacheFileProvider are built on the same module context.
                    result = MediaStorage(context, CacheFileProvider(context2))
                }
                22 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result =
                        SelftalkListInfo(context, TalvomexListData::class.java, "talvomexList")
                }
                23 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = AppPreferenceInfo(
                        context,
                        AppPreference::class.java,
                        "appPreference"
                    )
                }
                24 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = SignInStore(context, SignInData::class.java, "signInInfo")
                }
                25 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = ChannelStore2(context, ChannelData::class.java, "channelInfo")
                }
                26 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = JobBundleStore(context, JobBundle::class.java, "job_bundle")
                }
                27 -> {
                    val context = component.module.context
                    Preconditions.checkNotNullFromProvides(context)

                    result = InterestBundleStore(
                        context,
                        InterestBundle::class.java,
                        "interest_bundle"
                    )
                }


                else -> throw AssertionError(providerIndex)
            }
            // The cast always succeeds here because T is erased, so a wrong index-to-field pairing
            // surfaces later at the caller. Indexes outside 0 to 27 never reach this line; they
            // throw AssertionError carrying the index.
            return result as T
        }
    }
}
