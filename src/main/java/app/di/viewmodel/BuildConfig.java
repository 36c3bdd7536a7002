package app.di.viewmodel;

/** The build's constants, read by ExLibConfig through reflection. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "io.mimera.fenlenix";
    public static final String VERSION_NAME = "4.5.3";
}
