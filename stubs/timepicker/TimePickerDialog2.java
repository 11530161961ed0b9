// Stand-in for materialdatetimepicker's TimePickerDialog under its minified name (timepicker.TimePickerDialog2): the caller
// fills the fields that the library's newInstance() would set, and they are handed to the library's dialog when it is created.
package timepicker;

import android.os.Bundle;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import picker.TimeSetListener;

public class TimePickerDialog2 extends TimePickerDialog implements TimePickerDialog.OnTimeSetListener {
    public TimeSetListener callback;
    public TimePickerTime initialTime;
    public boolean is24HourMode;
    /** The library has no setter for it; it always starts out of keyboard mode. */
    public boolean inKeyboardMode;
    public String title;
    public boolean darkTheme;
    public boolean darkThemeChanged;
    public boolean vibrate;
    public boolean dismissOnPause;
    public boolean enableSeconds;
    public boolean enableMinutes;
    public int okResId;
    public int cancelResId;
    public TimePickerVersion version;
    /** The picker view, made by the library in onCreateView. */
    public Object timePicker;
    /** DialogFragment's dismissed and shown-by-me flags, which the caller sets as show() would. */
    public boolean K;
    public boolean L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A restored dialog takes its state from the bundle in the library's onCreate.
        if (savedInstanceState == null) {
            initialize(this, initialTime.getHour(), initialTime.getMinute(), initialTime.getSecond(), is24HourMode);
            setTitle(title);
            if (darkThemeChanged) {
                setThemeDark(darkTheme);
            }
            vibrate(vibrate);
            dismissOnPause(dismissOnPause);
            enableSeconds(enableSeconds);
            enableMinutes(enableMinutes);
            setOkText(okResId);
            setCancelText(cancelResId);
            setVersion(version.version);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        callback.setTimeOfDay(hourOfDay, minute);
    }
}
