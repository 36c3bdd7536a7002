/*
 * Lists the seven DayOfWeek values, Monday through Sunday, as Kotlin EnumEntries.
 */
package calendar;

import java.time.DayOfWeek;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class WeekDays {

    public static final EnumEntries<DayOfWeek> DAYS_OF_WEEK = EnumEntriesKt.enumEntries(DayOfWeek.values());
}
