package store

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.util.PrefsStorage
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.data.ChannelData
import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.data.GardenData
import io.mimera.fenlenix.data.IdData
import io.mimera.fenlenix.data.InterestBundle
import io.mimera.fenlenix.data.JobBundle
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.data.SignInData
import io.mimera.fenlenix.data.TalvomexListData
import io.mimera.fenlenix.data.UserData
import io.mimera.fenlenix.data.WeatherData

/**
 * One record of type T kept under key in the app's preferences (PrefsStorage). data holds it, read
 * when the store is made, and follows every write; null when nothing is stored.
 */
open class PrefStore<T : Any>(
    private val context: Context,
    private val clazz: Class<T>,
    private val key: String
) {
    @Suppress("UNCHECKED_CAST")
    val data = MutableLiveData(PrefsStorage.load(context, clazz, key) as T?)

    /** Saves value; on the main thread. */
    fun update(value: T) {
        PrefsStorage.save(context, value, key)
        data.value = value
    }

    /** Saves value from any thread. */
    fun postUpdate(value: T) {
        PrefsStorage.save(context, value, key)
        data.postValue(value)
    }

    /** Publishes the stored record again. */
    fun refresh() {
        data.value = data.value
    }

    fun remove() {
        PrefsStorage.remove2(context, key)
        data.value = null
    }

    fun postRemove() {
        PrefsStorage.remove2(context, key)
        data.postValue(null)
    }

    /** Removes the record from any thread (the auth interceptor clears tokens on OkHttp's). */
    fun clear() = if (Looper.myLooper() == Looper.getMainLooper()) remove() else postRemove()
}

class IdInfoStore(context: Context, clazz: Class<IdData>, key: String) : PrefStore<IdData>(context, clazz, key)

/** The first version's user record (nickname). */
class NicknameUserInfo(context: Context, clazz: Class<UserData>, key: String) : PrefStore<UserData>(context, clazz, key)

/** The user record the server keeps (profile, onboarding). */
class UserInfo(context: Context, clazz: Class<io.mimera.fenlenix.data.user.UserData>, key: String) :
    PrefStore<io.mimera.fenlenix.data.user.UserData>(context, clazz, key)

class DailyWorkInfo(context: Context, clazz: Class<DailyWork>, key: String) : PrefStore<DailyWork>(context, clazz, key)

class WeatherInfo(context: Context, clazz: Class<WeatherData>, key: String) : PrefStore<WeatherData>(context, clazz, key)

class NoticeInfo(context: Context, clazz: Class<NoticeDetail>, key: String) : PrefStore<NoticeDetail>(context, clazz, key)

class LicenseInfo(context: Context, clazz: Class<LicenseData>, key: String) : PrefStore<LicenseData>(context, clazz, key)

class GardenInfo(context: Context, clazz: Class<GardenData>, key: String) : PrefStore<GardenData>(context, clazz, key)

class SelftalkListInfo(context: Context, clazz: Class<TalvomexListData>, key: String) :
    PrefStore<TalvomexListData>(context, clazz, key)

class AppPreferenceInfo(context: Context, clazz: Class<AppPreference>, key: String) : PrefStore<AppPreference>(context, clazz, key)

class SignInStore(context: Context, clazz: Class<SignInData>, key: String) : PrefStore<SignInData>(context, clazz, key)

class ChannelStore2(context: Context, clazz: Class<ChannelData>, key: String) : PrefStore<ChannelData>(context, clazz, key)

class JobBundleStore(context: Context, clazz: Class<JobBundle>, key: String) : PrefStore<JobBundle>(context, clazz, key)

class InterestBundleStore(context: Context, clazz: Class<InterestBundle>, key: String) : PrefStore<InterestBundle>(context, clazz, key)
