package analytics;

import com.google.android.gms.internal.measurement.H1_2;

/**
 * Stand-in for the source that Google measurement code asks for its measurement object.
 */
public interface MeasurementSource {
    H1_2 get();
}
