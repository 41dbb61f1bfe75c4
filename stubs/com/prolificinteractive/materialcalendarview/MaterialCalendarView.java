/* Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview), written for this project over android.widget.CalendarView. */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialCalendarView extends FrameLayout implements CalendarView.OnDateChangeListener {

    private final CalendarView calendarView;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay minDate, maxDate;
    private OnDateSelectedListener listener;
    private long selected;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView);
        calendarView.setOnDateChangeListener(this);
        selected = calendarView.getDate();
    }

    public State state() {
        return new State();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    // Every picked day arrives here (month from 0). A day outside min/max or disabled by a
    // decorator is refused: the calendar goes back to the previous day and no listener is called.
    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        CalendarDay day = CalendarDay.from(year, month + 1, dayOfMonth);
        DayViewFacade facade = new DayViewFacade();
        // Decorators run only when a day is picked, and only setDaysDisabled has any effect. The
        // day is still drawn as enabled, unlike the library, which greys it out.
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean ok = !facade.daysDisabled
                && (minDate == null || !day.getDate().isBefore(minDate.getDate()))
                && (maxDate == null || !day.getDate().isAfter(maxDate.getDate()));
        if (ok) {
            selected = millis(day);
        }
        calendarView.setDate(selected);
        if (ok) {
            // Called with no null check, unlike the library, which skips this call when no
            // listener is set.
            listener.onDateSelected(this, day, true);
        }
    }

    private static long millis(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return calendar.getTimeInMillis();
    }

    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        private CalendarDay min = minDate, max = maxDate;

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public void commit() {
            minDate = min;
            maxDate = max;
            if (min != null) {
                calendarView.setMinDate(millis(min));
            }
            if (max != null) {
                calendarView.setMaxDate(millis(max));
            }
            selected = calendarView.getDate();
        }
    }
}
