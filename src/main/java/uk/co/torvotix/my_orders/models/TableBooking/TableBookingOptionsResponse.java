/*
 * Holds the booking options. maxTableSize is a plain int, so it is 0 unless set, and
 * customTableBookingMessage may be null.
 */
package uk.co.torvotix.my_orders.models.TableBooking;

/**
 * Whether tables can be booked, the largest party, and an optional heading.
 */
public class TableBookingOptionsResponse {

    private String customTableBookingMessage;
    private boolean bookATable;
    private int maxTableSize;

    public String getCustomTableBookingMessage() {
        return customTableBookingMessage;
    }

    public boolean hasBookATable() {
        return bookATable;
    }

    public int getMaxTableSize() {
        return maxTableSize;
    }
}
