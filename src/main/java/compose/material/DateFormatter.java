/*
 * Abstract base whose subclasses implement every calendar operation declared here; the only state
 * it holds is a LinkedHashMap cache created for each instance.
 */
package compose.material;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

public abstract class DateFormatter {

    /**
     * Public and final, so any caller can fill or read the map but none can replace it. Iteration
     * follows insertion order.
     */
    public final LinkedHashMap<Object, Object> cache;

    public DateFormatter() {
        this.cache = new LinkedHashMap();
    }

    public abstract LocaleDateFormat getCalendar(Locale locale);

    public abstract CalendarDay getToday();

    public abstract CalendarMonth addMonths(CalendarMonth calendarMonth, int value);

    public abstract int getMonthsInYear();

    public abstract CalendarMonth getMonth(int y, int m);

    public abstract CalendarMonth getMonthForTime(long timeInMs);

    public abstract CalendarMonth getMonthForDate(CalendarDay calendarDay);

    public abstract String format(long timeInUtcMillis, String pattern, Locale locale);

    public abstract CalendarDay parseDate(String date, String pattern);

    public abstract List<Pair<String, String>> getDateFormatPatterns();
}
