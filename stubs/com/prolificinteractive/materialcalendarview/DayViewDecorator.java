/* Stand-in for MaterialCalendarView's DayViewDecorator (com.prolificinteractive.materialcalendarview). */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
