package com.torvenix.pellanix.widget.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

/**
 * Disables the days outside the range a rebate may be applied for: from the first day of the
 * month monthsBack months ago up to today.
 */
public class CalendarLimitDecorator implements DayViewDecorator {

    private final int monthsBack;

    public CalendarLimitDecorator(int monthsBack) {
        this.monthsBack = monthsBack;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        LocalDate today = LocalDate.now();
        LocalDate first = today.minusMonths(monthsBack).withDayOfMonth(1);
        return day.getDate().isBefore(first) || day.getDate().isAfter(today);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
