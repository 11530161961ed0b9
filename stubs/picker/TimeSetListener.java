// Stand-in for the time picker's listener under its minified name (picker.TimeSetListener): told the chosen hour and minute.
package picker;

public interface TimeSetListener {
    void setTimeOfDay(int hourOfDay, int minute);
}
