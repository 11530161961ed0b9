// Stand-in for materialdatetimepicker's TimePickerDialog.Version under its minified name (timepicker.TimePickerVersion).
package timepicker;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public enum TimePickerVersion {
    VERSION_1(TimePickerDialog.Version.VERSION_1),
    VERSION_2(TimePickerDialog.Version.VERSION_2);

    public final TimePickerDialog.Version version;

    TimePickerVersion(TimePickerDialog.Version version) {
        this.version = version;
    }
}
