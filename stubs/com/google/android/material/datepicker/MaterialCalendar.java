// Stand-in for Material's MaterialCalendar as its header toggle uses it (its selector members are not public):
// calendarSelector is the visible selector (1 = days, 2 = years) and setSelector(int) switches to another.
package com.google.android.material.datepicker;

public class MaterialCalendar {
    public int calendarSelector;

    /**
     * Only stores the value, while Material's setSelector also swaps which of the day and year
     * views is shown.
     */
    public void setSelector(int selector) {
        calendarSelector = selector;
    }
}
