package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.a_2;
import D7.f_2;
import D7.o_2;

import uk.co.torvotix.my_orders.models.TableBooking.TableBookingOptionsResponse;
import uk.co.torvotix.my_orders.models.TableBooking.TableBookingRequest;
import uk.co.torvotix.my_orders.models.TableBooking.TableBookingResponse;

public interface TableBookingAPI {
    /**
     * Shares the table_booking path with bookTable; only the annotation tells them apart.
     */
    @f_2("table_booking")
    c_2<TableBookingOptionsResponse> getBookingOptions();

    @o_2("table_booking")
    c_2<TableBookingResponse> bookTable(@a_2 TableBookingRequest tableBookingRequest);
}
