package com.torvenix.pellanix.widget.decorator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.xiaoheihe.gamebox.R;

/**
 * Gives every day of the rebate calendar the app's selection colour.
 */
public class CalendarContextDecorator implements DayViewDecorator {

    private final ColorDrawable selection;

    public CalendarContextDecorator(Context context) {
        selection = new ColorDrawable(ContextCompat.getColor(context, R.color.detail_calendar_selected));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selection);
    }
}
