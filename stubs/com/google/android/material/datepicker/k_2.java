// Stand-in for Material's (minified) MaterialCalendar as its header toggle uses it: B is the visible selector
// (1 = days, 2 = years) and h(int) switches to another.
package com.google.android.material.datepicker;

public class k_2 {
    public int B;

    public void h(int selector) {
        B = selector;
    }
}
