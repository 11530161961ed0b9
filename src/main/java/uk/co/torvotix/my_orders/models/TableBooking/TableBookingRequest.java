/*
 * Holds a table booking exactly as passed to its constructor, with no checking or formatting.
 * Every value except the opt-in flag is a string, so a party of four is passed as "4". hour and
 * time are separate strings taken as given.
 */
package uk.co.torvotix.my_orders.models.TableBooking;

/**
 * A table booking request: date "dd/MM/yy", arrival time, party size and who it is for.
 */
public class TableBookingRequest {

    private String date;
    private String hour;
    private String time;
    private String partySize;
    private String name;
    private String email;
    private String phone;
    private String notes;
    private boolean optIn;

    public TableBookingRequest(String date, String hour, String time, String partySize, String name, String email,
                               String phone, String notes, boolean optIn) {
        this.date = date;
        this.hour = hour;
        this.time = time;
        this.partySize = partySize;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.notes = notes;
        this.optIn = optIn;
    }
}
