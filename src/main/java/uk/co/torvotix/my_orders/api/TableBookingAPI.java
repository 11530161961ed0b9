/*
 * Both calls use the "table_booking" path and differ only by HTTP verb. GET fetches the booking
 * options without a body, and POST sends a TableBookingRequest to make a booking.
 */
package uk.co.torvotix.my_orders.api;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import uk.co.torvotix.my_orders.models.TableBooking.TableBookingOptionsResponse;
import uk.co.torvotix.my_orders.models.TableBooking.TableBookingRequest;
import uk.co.torvotix.my_orders.models.TableBooking.TableBookingResponse;

public interface TableBookingAPI {
    @GET("table_booking")
    Call<TableBookingOptionsResponse> getBookingOptions();

    @POST("table_booking")
    Call<TableBookingResponse> bookTable(@Body TableBookingRequest tableBookingRequest);
}
