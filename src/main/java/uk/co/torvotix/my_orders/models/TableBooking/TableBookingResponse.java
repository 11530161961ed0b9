package uk.co.torvotix.my_orders.models.TableBooking;

/**
 * The answer to a table booking; only its success is used.
 */
public class TableBookingResponse {
}
