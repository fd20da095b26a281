// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview) CalendarDay: not served by any registry here.
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

/** A day shown by MaterialCalendarView; month is 1-12. Equal when the dates are equal. */
public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    /**
     * Only from(LocalDate) is here; the library also offers today() and from(year, month, day).
     */
    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public LocalDate getDate() {
        return date;
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
