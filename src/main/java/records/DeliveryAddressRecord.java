/*
 * A Realm-stored delivery address. Some getters are second names: getFirstLine and getSecondLine
 * return the two address lines, and getAddressLine3 returns the postcode, so the third line and
 * getPostcode always agree.
 */
package records;

import io.realm.RealmObject;

/**
 * The stored delivery address, created with its postcode. address holds the distance text from
 * the location check, or null. The address screen shows the postcode as its third line.
 */
public class DeliveryAddressRecord extends RealmObject {

    private String postcode;
    private String address;
    private String addressLine1;
    private String addressLine2;
    private String town;
    private String addressId;
    private String locationName;

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        // On a stored record every setter needs a Realm write transaction.
        this.postcode = postcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return postcode;
    }

    public String getFirstLine() {
        return addressLine1;
    }

    public String getSecondLine() {
        return addressLine2;
    }

    public String getTown() {
        return town;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getLocationName() {
        return locationName;
    }
}
