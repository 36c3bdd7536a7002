/*
 * Holds one Gson instance, built when the class initializes, so every reader of GSON gets that
 * same configured object.
 */
package actionstore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {

    public static final Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Exclude only transient fields (Modifier.TRANSIENT).
        builder.excludeFieldsWithModifiers(128);
        GSON = builder.create();
    }

}
