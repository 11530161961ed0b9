/*
 * Holds a delivery address and renders it on one line. addressId is kept for the order but takes
 * no part in that line.
 */
package uk.co.torvotix.my_orders.models.Order;

/**
 * The address a delivery order goes to.
 */
public class DeliveryAddress {

    private String firstLine;
    private String secondLine;
    private String town;
    private String county;
    private String addressId;
    private String postcode;

    public DeliveryAddress(String firstLine, String secondLine, String town, String county, String addressId,
                           String postcode) {
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.town = town;
        this.county = county;
        this.addressId = addressId;
        this.postcode = postcode;
    }

    /**
     * The address on one line, its non-empty parts joined by ", ", e.g. "1 High St, Leeds, LS1 1AA".
     */
    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{firstLine, secondLine, town, county, postcode}) {
            // Null, empty and whitespace-only parts are skipped, and the parts kept are trimmed.
            // For example, ("Flat 2", "  ", "York", null, "YO1") gives "Flat 2, York, YO1".
            if (part != null && !part.trim().isEmpty()) {
                // The separator is added only once something has already been appended, so the
                // line never starts with a comma. If every part is empty, the result is "".
                sb.append(sb.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        return sb.toString();
    }
}
