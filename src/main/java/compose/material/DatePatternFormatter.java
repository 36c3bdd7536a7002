/*
 * Turns a skeleton into the locale's best-fit pattern with DateFormat.getBestDateTimePattern,
 * caches that pattern in the caller's map, then formats the time with it.
 */
package compose.material;

import android.text.format.DateFormat;

import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class DatePatternFormatter {

    // Best-fit patterns are cached per skeleton and locale.
    public static final String formatPattern(long j, String str, Locale locale, LinkedHashMap map) {
        // Nothing separates the skeleton from the tag: skeleton "yMMMd" with tag "en-US" becomes
        // key "S:yMMMden-US".
        String cacheKey = "S:" + str + locale.toLanguageTag();
        Object fmtOrNull = map.get(cacheKey);
        if (fmtOrNull == null) {
            fmtOrNull = DateFormat.getBestDateTimePattern(locale, str);
            map.put(cacheKey, fmtOrNull);
        }
        String pattern = fmtOrNull.toString();
        ZoneId utcZone = DateFormatting.utcZone;
        return DateFormatting.Patterns.format(j, pattern, locale, map);
    }
}
