package app.di.viewmodel

import actionstore.ActionRegistry
import actionstore.ExLibConfig
import actionstore.ExUrlType
import api.LicenseApi
import api.MgApi
import app.measurement.ScopeHolder
import app.media.CacheFileProvider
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
import java.lang.reflect.Type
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
 * Wires the app-wide stores and API clients; each field below is paired by index with the branch
 * of ProviderFactory.get that builds its type.
 */
class AppComponent
    (val module: R8.a_2, val scopeHolder: ScopeHolder) : BaseComponent() {

    val self = this

    // The index matches the ProviderFactory.get branch for this field's type, for example 0 builds
    // IdInfoStore and 27 builds InterestBundleStore; renumber both sides together.
    val idInfoStore: ea.a_2<IdInfoStore> = d2.a_2.a(this, 0)
    val fenleNixRepository: ea.a_2<ZalriTor> = d2.a_2.a(this, 1)

    //E-X Lib
    val exClientFactory: ea.a_2<ApiClientFactory> = d2.a_2.a(this, 2)
    val exInterceptorFactory: ea.a_2<HeaderInterceptor> = d2.a_2.a(this, 3)
    val exLogger: ea.a_2<ExLibConfig> = d2.a_2.a(this, 4)
    val exTokenStore: ea.a_2<ExTokenStore> = d2.a_2.a(this, 5)
    val exAuthInterceptor: ea.a_2<AuthInterceptor> = d2.a_2.a(this, 6)
    val exApiClient: ea.a_2<VersionService> = d2.a_2.a(this, 7)
    val exApiV2Client: ea.a_2<UserApi> = d2.a_2.a(this, 8)

    val userInfoStore: ea.a_2<NicknameUserInfo> = d2.a_2.a(this, 9)
    val userInfoV2Store: ea.a_2<UserInfo> = d2.a_2.a(this, 10)
    val dailyWorkStore: ea.a_2<DailyWorkInfo> = d2.a_2.a(this, 11)
    val weatherStore: ea.a_2<WeatherInfo> = d2.a_2.a(this, 12)
    val noticeStore: ea.a_2<NoticeInfo> = d2.a_2.a(this, 13)

    val exAuthClient: ea.a_2<SignInApi> = d2.a_2.a(this, 14)

    val exAuth: ea.a_2<ExAuth> = d2.a_2.a(this, 15)
    val exUserStore: ea.a_2<ExUserInfo> = d2.a_2.a(this, 16)
    val exSignInStore: ea.a_2<ExSignInStore> = d2.a_2.a(this, 17)

    val signInActionRegistry: ea.a_2<ActionRegistry> = d2.a_2.a(this, 18)
    val licenseStore: ea.a_2<LicenseInfo> = d2.a_2.a(this, 19)
    val gardenStore: ea.a_2<GardenInfo> = d2.a_2.a(this, 20)
    val locationStore: ea.a_2<MediaStorage> = d2.a_2.a(this, 21)
    val talvomexStore: ea.a_2<SelftalkListInfo> = d2.a_2.a(this, 22)
    val appPreferenceStore: ea.a_2<AppPreferenceInfo> = d2.a_2.a(this, 23)
    val signInStore: ea.a_2<SignInStore> = d2.a_2.a(this, 24)
    val channelStore: ea.a_2<ChannelStore2> = d2.a_2.a(this, 25)
    val jobBundleStore: ea.a_2<JobBundleStore> = d2.a_2.a(this, 26)
    val interestBundleStore: ea.a_2<InterestBundleStore> = d2.a_2.a(this, 27)

    override fun getDefaultPolicy() = i6.y_2.s

    // Every get here also builds what that branch depends on, so assigning the data repository
    // brings up the network stack.
    override fun injectApplication(application: FenleNixApplication) {
        application.idInfo = idInfoStore.get()
        application.dataRepository = fenleNixRepository.get()
        application.preferenceStore = userInfoStore.get()
        userInfoV2Store.get()
        application.notificationHelper = dailyWorkStore.get()
        application.weatherInfo = weatherStore.get()
        noticeStore.get()
    }

    override fun createFeatureModule(): FeatureModule = FeatureModule(self)
    override fun createActionModule(): ActionModule = ActionModule(self)


    // Builds the binding that belongs to the given provider index.
    @Suppress("UNCHECKED_CAST", "SpellCheckingInspection", "UnnecessaryVariable")
    class ProviderFactory<T>(
        val component: AppComponent,
        val providerIndex: Int,
    ) : ea.a_2<T> {

        override fun get(): T {
            var result: Any? = null
            when (providerIndex) {
                0 -> {
                    val module = component.module
                    val context = module.a
                    Jb.c.d(context)

                    // Each store gets a data class and a key string; the keys in this file are all
                    // distinct, so give a new store a key not used here.
                    val clazz = IdData::class.java
                    val key = "idInfo"
                    result = IdInfoStore(context, clazz, key)
                }

                1 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    // The same base URL is given to LicenseApi here and to MgApi below; keep the
                    // two in step.
                    val baseUrl = context.getString(R.string.mg_apiurl)
                    val factory = component.exClientFactory.get()
                    val licenseApi = factory.createService(LicenseApi::class.java, baseUrl)
                    Jb.c.d(licenseApi)


                    val context2 = component.module.a
                    Jb.c.d(context2)
                    val baseUrl2 = context2.getString(R.string.mg_apiurl)
                    val factory2 = component.exClientFactory.get()

                    // Gson converter with the custom deserializers for content and history
                    val typeAdapters: Map<Type, Any> = mapOf(
                        ContentData::class.java to ContentDataDeserializer(),
                        HistoryData::class.java to HistoryDataDeserializer(),
                    )
                    val gsonBuilder = com.google.gson.d_2()
                    gsonBuilder.k = true
                    // Each deserializer is registered with the type it is keyed under, so a map
                    // key and its deserializer class must match.
                    for (type in typeAdapters.keys) {
                        gsonBuilder.c(typeAdapters[type], type)
                    }
                    val converterFactory = mc.a_2.d(gsonBuilder.a())

                    val retrofitBuilder = lc.z_2.b()
                    retrofitBuilder.b(baseUrl2)
                    retrofitBuilder.a(converterFactory)
                    // MgApi calls go through authHttpClient, while LicenseApi on the same base URL
                    // is made with createService.
                    retrofitBuilder.b = factory2.authHttpClient()
                    val fenleNixApi = retrofitBuilder.c().b(MgApi::class.java)
                    Jb.c.d(fenleNixApi)

                    // Building ZalriTor also resolves exApiClient and exApiV2Client, and through
                    // them exClientFactory with its interceptors and token store.
                    result = ZalriTor(
                        licenseApi,
                        fenleNixApi,
                        component.exApiClient.get(),
                        component.exApiV2Client.get(),
                    )
                }

                // Branch 2 resolves 3, 4 and 6, and 6 resolves 4 and 5; none of those resolve
                // exClientFactory, and a new dependency from them back to it would make its
                // construction depend on itself.
                2 -> {
                    val module = component.module
                    val context = module.a
                    Jb.c.d(context)

                    val interceptorFactory = component.exInterceptorFactory.get()
                    val authInterceptor = component.exAuthInterceptor.get()
                    val exLogger = component.exLogger.get()
                    result = ApiClientFactory(context, interceptorFactory, authInterceptor, exLogger)
                }
                3 -> {
                    val module = component.module
                    val context = module.a
                    Jb.c.d(context)

                    val exLogger = component.exLogger.get()
                    val exTokenStore = component.exTokenStore.get()

                    result = HeaderInterceptor(context)
                }
                4 -> {
                    val initialized = ExLibConfig.initialized
                    val module = component.module
                    val context = module.a
                    Jb.c.d(context)
                    result = ExLibConfig(context)
                }
                5 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = ExTokenStore(context, ExTokenData::class.java, "ti")
                }
                6 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = AuthInterceptor(
                        context,
                        component.exLogger.get(),
                        component.exTokenStore.get()
                    )
                }
                7 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    val factory = component.exClientFactory.get()

                    // VersionService and UserApi share API_URL; only UserApi is built with
                    // createAuthService.
                    result =
                        factory.createService(VersionService::class.java, ExLibConfig.getRequired(ExUrlType.API_URL))
                    Jb.c.d(result)
                }
                8 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    val factory = component.exClientFactory.get()
                    val logger = component.exLogger.get()

                    result =
                        factory.createAuthService(UserApi::class.java, ExLibConfig.getRequired(ExUrlType.API_URL))
                    Jb.c.d(result)
                }

                //UserInfo
                9 -> {
                    val context = component.module.a
                    Jb.c.d(context)
                    val clazz = UserData::class.java
                    val key = "userInfo"
                    result = NicknameUserInfo(context, clazz, key)
                }
                10 -> {
                    val context = component.module.a
                    Jb.c.d(context)
                    // This is the UserData from the data.user package, not the one imported for
                    // branch 9, so the two user stores hold different classes.
                    val clazz = io.mimera.fenlenix.data.user.UserData::class.java
                    val key = "userInfoV2"
                    result = UserInfo(context, clazz, key)
                }
                11 -> {
                    val context = component.module.a
                    Jb.c.d(context)
                    val clazz = DailyWork::class.java
                    val key = "dailyWorkInfo"
                    result = DailyWorkInfo(context, clazz, key)
                }
                12 -> {
                    val context = component.module.a
                    Jb.c.d(context)
                    val clazz = WeatherData::class.java
                    val key = "weatherInfo"
                    result = WeatherInfo(context, clazz, key)
                }
                13 -> {
                    val context = component.module.a
                    Jb.c.d(context)
                    val clazz = NoticeDetail::class.java
                    val key = "noticeInfo"
                    result = NoticeInfo(context, clazz, key)
                }
                14 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    val factory = component.exClientFactory.get()
                    val logger = component.exLogger.get()

                    // SignInApi is the only client in this file built on AUTH_URL.
                    result =
                        factory.createAuthService(SignInApi::class.java, ExLibConfig.getRequired(
                            ExUrlType.AUTH_URL
                        )
                        )
                    Jb.c.d(result)
                }

                15 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    // Resolving ExAuth pulls in branches 14, 7, 5, 16 and 17.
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
                    val context = component.module.a
                    Jb.c.d(context)
                    val clazz = ExUserData::class.java
                    val key = "ui"
                    result = ExUserInfo(context, clazz, key)
                }

                17 -> {
                    val context = component.module.a
                    Jb.c.d(context)
                    val clazz = ExSignInData::class.java
                    val key = "si"
                    result = ExSignInStore(context, clazz, key)
                }

                // Building the registry pulls in branches 4, 14 and 15, and through 15 the whole
                // sign-in graph.
                18 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    val googleContext = component.module.a
                    Jb.c.d(googleContext)
                    val googleSignInAction = GoogleSignInAction(
                        googleContext,
                        component.exLogger.get(),
                    )

                    val signInContext = component.module.a
                    Jb.c.d(signInContext)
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
                    // apiClient and tokenStore are assigned only after construction, and
                    // tokenStore receives the ExAuth instance rather than the token store.
                    val qrSignInAction = QrSignInAction(ActionConfig.Qr).apply {
                        apiClient = qrAuthClient
                        tokenStore = qrAuth
                    }

                    // Sign-in actions keyed by their action id
                    val actions = i6.x_2.e(
                        4,
                        arrayOf<Any?>(
                            "io.mimera.ex/action/signIn/google",
                            googleSignInAction,
                            "io.mimera.ex/action/signIn/kakao",
                            kakaoSignInAction,
                            "io.mimera.ex/action/signIn/naver",
                            naverSignInAction,
                            "io.mimera.ex/action/signIn/qr",
                            qrSignInAction,
                        ),
                        null
                    )
                    result = ActionRegistry(context, actions)
                }

                19 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = LicenseInfo(context, LicenseData::class.java, "licenseInfo")
                }
                20 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = GardenInfo(context, GardenData::class.java, "gardenInfo")
                }
                21 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    val context2 = component.module.a
                    Jb.c.d(context2)

                    result = MediaStorage(context, CacheFileProvider(context2))
                }
                22 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result =
                        SelftalkListInfo(context, TalvomexListData::class.java, "talvomexList")
                }
                23 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = AppPreferenceInfo(
                        context,
                        AppPreference::class.java,
                        "appPreference"
                    )
                }
                24 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = SignInStore(context, SignInData::class.java, "signInInfo")
                }
                25 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = ChannelStore2(context, ChannelData::class.java, "channelInfo")
                }
                26 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = JobBundleStore(context, JobBundle::class.java, "job_bundle")
                }
                27 -> {
                    val context = component.module.a
                    Jb.c.d(context)

                    result = InterestBundleStore(
                        context,
                        InterestBundle::class.java,
                        "interest_bundle"
                    )
                }


                else -> throw AssertionError(providerIndex)
            }
            // The cast is unchecked because T is erased, so a branch that builds the wrong type
            // does not fail here but where the caller first uses the value as its declared type.
            return result as T
        }
    }
}
