// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview) DayViewDecorator: not served by any registry here.
package com.prolificinteractive.materialcalendarview;

/** Changes the look of the days it picks, through a DayViewFacade. */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
