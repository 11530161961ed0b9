// Stand-in for materialdatetimepicker's Timepoint under its minified name (timepicker.TimePickerTime).
package timepicker;

import com.wdullaer.materialdatetimepicker.time.Timepoint;

public class TimePickerTime extends Timepoint {
    public TimePickerTime(int hour, int minute, int second) {
        super(hour, minute, second);
    }
}
