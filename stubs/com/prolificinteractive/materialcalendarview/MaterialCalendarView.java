// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview) MaterialCalendarView: not served by any registry here.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A month calendar: a title with previous/next arrows, a row of weekday names (Sunday first) and a
 * grid of six weeks. Days outside the minimum/maximum dates, or disabled by a decorator, cannot be
 * picked; picking a day selects it and tells the OnDateSelectedListener.
 */
public class MaterialCalendarView extends LinearLayout {
    /**
     * The labels and the Sunday-first order are fixed here; the library takes weekday names and
     * the first day of the week from the locale unless they are set.
     */
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTION_COLOR = 0xFF3F8CFF;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView[] cells = new TextView[42];
    private final TextView title;
    private final TextView previous;
    private final TextView next;
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private LocalDate minimumDate;
    private LocalDate maximumDate;
    private CalendarDay selectedDate;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = row();
        previous = cell("<");
        title = cell("");
        next = cell(">");
        // Months change only through these arrows here; the library's calendar also pages between
        // months by swiping.
        previous.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        next.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        bar.addView(previous);
        bar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        bar.addView(next);
        LinearLayout weekdays = row();
        for (String weekday : WEEKDAYS) {
            weekdays.addView(cell(weekday));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout days = row();
            for (int i = 0; i < 7; i++) {
                TextView cell = cell("");
                cells[week * 7 + i] = cell;
                days.addView(cell);
            }
        }
        render();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LayoutParams(0, size, 1));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public State state() {
        return new State();
    }

    /** The calendar's settings; edit() changes them. */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    /** Collects new minimum/maximum dates; commit() applies them. */
    public class StateBuilder {
        private LocalDate min = minimumDate;
        private LocalDate max = maximumDate;

        public StateBuilder setMinimumDate(LocalDate date) {
            this.min = date;
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            this.max = date;
            return this;
        }

        public void commit() {
            minimumDate = min;
            maximumDate = max;
            if (selectedDate != null && !inRange(selectedDate.getDate())) {
                selectedDate = null;
            }
            showMonth(month);
        }
    }

    private boolean inRange(LocalDate day) {
        return (minimumDate == null || !day.isBefore(minimumDate)) && (maximumDate == null || !day.isAfter(maximumDate));
    }

    private void showMonth(LocalDate first) {
        if (minimumDate != null && first.isBefore(minimumDate.withDayOfMonth(1))) {
            first = minimumDate.withDayOfMonth(1);
        }
        if (maximumDate != null && first.isAfter(maximumDate)) {
            first = maximumDate.withDayOfMonth(1);
        }
        month = first;
        render();
    }

    private void render() {
        // The title is always year-month digits here; the library's default title shows the
        // month's name and the year.
        title.setText(String.format("%d-%02d", month.getYear(), month.getMonthValue()));
        previous.setEnabled(minimumDate == null || month.isAfter(minimumDate));
        next.setEnabled(maximumDate == null || month.plusMonths(1).isBefore(maximumDate.plusDays(1)));
        previous.setTextColor(previous.isEnabled() ? Color.BLACK : Color.LTGRAY);
        next.setTextColor(next.isEnabled() ? Color.BLACK : Color.LTGRAY);
        int offset = month.getDayOfWeek().getValue() % 7;
        for (int i = 0; i < cells.length; i++) {
            bind(cells[i], month.plusDays(i - offset));
        }
    }

    private void bind(TextView cell, LocalDate date) {
        if (date.getMonthValue() != month.getMonthValue()) {
            cell.setText("");
            cell.setBackground(null);
            cell.setOnClickListener(null);
            cell.setClickable(false);
            return;
        }
        CalendarDay day = CalendarDay.from(date);
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean enabled = inRange(date) && !facade.daysDisabled;
        boolean selected = enabled && day.equals(selectedDate);
        SpannableString text = new SpannableString(String.valueOf(date.getDayOfMonth()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(text);
        cell.setEnabled(enabled);
        cell.setTextColor(selected ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
        if (selected) {
            cell.setBackground(facade.selectionDrawable != null ? copy(facade.selectionDrawable) : defaultSelection());
        } else {
            cell.setBackground(facade.backgroundDrawable != null ? copy(facade.backgroundDrawable) : null);
        }
        cell.setOnClickListener(enabled ? v -> select(day) : null);
        cell.setClickable(enabled);
    }

    private void select(CalendarDay day) {
        selectedDate = day;
        render();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private static Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable().mutate() : drawable;
    }

    private static Drawable defaultSelection() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(SELECTION_COLOR);
        return circle;
    }
}
