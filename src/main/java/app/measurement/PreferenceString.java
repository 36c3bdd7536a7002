package app.measurement;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.p_2;

/**
 * Lazy string cell backed by shared preferences. The value is loaded from
 * its preferences store on first access and then cached.
 */
public final class PreferenceString
{
    /**
     * Preference key; set once in the constructor and used for every read and write.
     */
    public final String key;

    public final MeasurementStorage owner;
    public boolean loaded;
    public String cachedValue;

    public PreferenceString(MeasurementStorage storage, String prefKey)
    {
        this.owner = storage;
        p_2.e(prefKey);
        key = prefKey;
    }

    public final String get() {
        // A missing key caches null and is not read again, because loaded is set before the read.
        if (!loaded)
        {
            loaded = true;
            cachedValue = owner.getPreferences().getString(key, null);
        }
        return cachedValue;
    }

    public final void set(String newValue) {
        // apply() updates the preferences in memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = owner.getPreferences().edit();
        editor.putString(key, newValue);
        editor.apply();
        this.cachedValue = newValue;
    }
}
