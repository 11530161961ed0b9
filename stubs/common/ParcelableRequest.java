package common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a Google Play services request sent to a remote service in a Parcel: its data is a
 * Bundle.
 */
public class ParcelableRequest implements Parcelable {
    public final Bundle data;

    public ParcelableRequest(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(data);
    }
}
