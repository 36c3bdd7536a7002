/*
 * Decides whether the installed Play Store package is new enough for Install Referrer by reading
 * its versionCode through a PackageInfoSource and comparing it with a fixed minimum. Any failure
 * to reach the package manager or read the package is logged at debug level and treated as
 * incompatible.
 */
package app.measurement;

import wrappers.PackageInfoSource;
import wrappers.PackageManagerProvider;

/**
 * Checks whether the Play Store is a version compatible with Install Referrer
 */
public final class PlayStoreVersionCheck
{
    public final AppMeasurementContext app;

    public PlayStoreVersionCheck(AppConfig appConfig)
    {
        app = appConfig.appContext;
    }

    public final boolean isPlayStoreCompatible()
    {
        int i;

        AppMeasurementContext eventManager = app;
        try
        {
            PackageInfoSource packageManagerWrapper = PackageManagerProvider.from(eventManager.context);
            if (packageManagerWrapper == null)
            {
                MeasurementLogger logger = eventManager.logger;
                AppMeasurementContext.checkComponent(logger);
                logger.debug.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            i = packageManagerWrapper.getPackageInfo(128, "com.android.vending").versionCode;
        }
        catch (Exception exception)
        {
            MeasurementLogger logger2 = eventManager.logger;
            AppMeasurementContext.checkComponent(logger2);
            logger2.debug.log("Failed to retrieve Play Store version for Install Referrer", exception);
            return false;
        }
        // Inclusive comparison: a versionCode equal to 80837300 counts as compatible.
        return i >= 80837300;
    }
}
