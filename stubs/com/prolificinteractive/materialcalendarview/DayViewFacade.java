/* Stand-in for MaterialCalendarView's DayViewFacade (com.prolificinteractive.materialcalendarview): what a decorator sets on a day. */
package com.prolificinteractive.materialcalendarview;

public class DayViewFacade {

    boolean daysDisabled;

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}
