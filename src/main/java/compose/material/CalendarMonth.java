/*
 * Immutable value describing one calendar month through five numbers: year, month, day count, the
 * offset of its first day from the week start, and a start time in UTC milliseconds. equals,
 * hashCode and toString use all five fields, so months built from equal values behave as the same
 * map key.
 */
package compose.material;

import anim.IntHashing;

public final class CalendarMonth {
    public final int year;
    public final int month;
    public final int numberOfDays;
    public final int daysFromStartOfWeekToFirstOfMonth;
    public final long startUtcTimeMillis;

    public CalendarMonth(int year, int month, int numberOfDays, int daysFromStartOfWeekToFirstOfMonth, long startUtcTimeMillis) {
        this.year = year;
        this.month = month;
        this.numberOfDays = numberOfDays;
        this.daysFromStartOfWeekToFirstOfMonth = daysFromStartOfWeekToFirstOfMonth;
        this.startUtcTimeMillis = startUtcTimeMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so no separate null test is needed. The fields are then
        // compared with == in declaration order, and the method returns false at the first
        // difference.
        if (!(o instanceof CalendarMonth)) return false;
        CalendarMonth calendarMonth = (CalendarMonth) o;
        if (this.year != calendarMonth.year) return false;
        if (this.month != calendarMonth.month) return false;
        if (this.numberOfDays != calendarMonth.numberOfDays) return false;
        if (this.daysFromStartOfWeekToFirstOfMonth != calendarMonth.daysFromStartOfWeekToFirstOfMonth) return false;
        if (this.startUtcTimeMillis != calendarMonth.startUtcTimeMillis) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A year of 1 starts the chain at 31. month, numberOfDays and the week offset are then
        // folded through IntHashing.combine with 31, and Long.hashCode of startUtcTimeMillis,
        // which XORs its high and low 32 bits, is added at the end.
        int result = Integer.hashCode(this.year) * 31;
        result = IntHashing.combine(this.month, result, 31);
        result = IntHashing.combine(this.numberOfDays, result, 31);
        result = IntHashing.combine(this.daysFromStartOfWeekToFirstOfMonth, result, 31);
        return Long.hashCode(this.startUtcTimeMillis) + result;
    }

    @Override
    public final String toString() {
        return "CalendarMonth(year=" + this.year + ", month=" + this.month + ", numberOfDays=" + this.numberOfDays + ", daysFromStartOfWeekToFirstOfMonth=" + this.daysFromStartOfWeekToFirstOfMonth + ", startUtcTimeMillis=" + this.startUtcTimeMillis + ")";
    }


}
