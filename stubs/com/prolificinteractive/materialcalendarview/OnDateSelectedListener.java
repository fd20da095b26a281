// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview) OnDateSelectedListener: not served by any registry here.
package com.prolificinteractive.materialcalendarview;

/** Told when the user picks a day. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
