/*
 * Captures the device's current time zone offset in minutes and a lowercase language-country
 * locale tag into fields each time updateLocaleInfo runs.
 */
package app.measurement;

import android.accounts.AccountManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Device properties such as the timezone offset and the locale.
 */
public final class DeviceInfo extends MeasurementComponent
{
    public AccountManager accountManager;
    public Boolean accountsPresent;
    public long lastUpdate;
    public String locale;
    public long timezoneOffsetMinutes;

    @Override
    public final boolean updateLocaleInfo()
    {
        Calendar instance = Calendar.getInstance();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // Sums two millisecond Calendar fields and truncates to whole minutes, e.g. 19,800,000 ms
        // gives 330.
        this.timezoneOffsetMinutes = timeUnit.convert(instance.get(15) + instance.get(16), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        // Lowercasing with the English locale keeps the tag stable, e.g. en_US becomes "en-us"; an
        // empty country yields "en-".
        this.locale = locale.getLanguage().toLowerCase(Locale.ENGLISH) + "-" + locale.getCountry().toLowerCase(Locale.ENGLISH);
        return false;
    }

    public DeviceInfo(AppMeasurementContext appMeasurementContext)
    {
        super(appMeasurementContext);
    }

}
