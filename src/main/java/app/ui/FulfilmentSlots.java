package app.ui;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.MyOrders;

/*
Class to manage the fulfilment slots for the ordering service.
*/
public final class FulfilmentSlots {

    /**
     * Boolean flag to determine whether the merchant is currently open
     */
    public final boolean open;

    /**
     * Allocated fulfilment time in minutes whether this is for collection or delivery
     */
    public final int collectionMinutes, deliveryMinutes;

    /**
     * The opening and closing times of the business
     */
    public final Date lunchOpen, lunchClose, dinnerOpen, dinnerClose;

    /**
     * The app instance
     */
    public final MyOrders orders;

    /**
     * Construct a new instance representative of the business' allocation of fulfilment time
     * @param orders --- the app instance
     */
    public FulfilmentSlots(final MyOrders orders) {
        this.orders = orders;
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this index is 0 to 6. Every per-day list read
        // below needs seven entries in Sunday-first order.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday

        @SuppressWarnings("unchecked")
        List<Date> lunchOpenings = (List<Date>) AppPreferences.get(orders, "LUNCH_OPENING_HOURS");
        @SuppressWarnings("unchecked")
        List<Date> lunchClosings = (List<Date>) AppPreferences.get(orders, "LUNCH_CLOSING_HOURS");
        @SuppressWarnings("unchecked")
        List<Date> dinnerOpenings = (List<Date>) AppPreferences.get(orders, "DINNER_OPENING_HOURS");
        @SuppressWarnings("unchecked")
        List<Date> dinnerClosings = (List<Date>) AppPreferences.get(orders, "DINNER_CLOSING_HOURS");

        // A day's entry may be null, meaning there is no session that day. The lists themselves
        // must be present, or this throws NullPointerException.
        this.lunchOpen = lunchOpenings.get(day);
        this.lunchClose = lunchClosings.get(day);
        this.dinnerOpen = dinnerOpenings.get(day);
        this.dinnerClose = dinnerClosings.get(day);

        @SuppressWarnings("unchecked")
        List<Integer> mins = (List<Integer>) AppPreferences.get(orders, "COLLECTION_FULFILMENT_TIMES_MINS");
        this.collectionMinutes = mins.get(day);

        @SuppressWarnings("unchecked")
        List<Integer> dMins = (List<Integer>) AppPreferences.get(orders, "DELIVERY_FULFILMENT_TIMES_MINS");
        this.deliveryMinutes = dMins.get(day);

        // Unboxing throws NullPointerException if the flag was never stored.
        final boolean closed = (boolean) AppPreferences.get(orders, "MERCHANT_IS_CLOSED");
        if (closed) {
            this.open = false;
        } else {
            // Each Calendar defaults to now and takes a stored time only when one is set. The null
            // checks in the expression below stop a defaulted calendar from counting as a session.
            final Calendar lunchOpenCal = Calendar.getInstance();
            if (this.lunchOpen != null) {
                lunchOpenCal.setTime(this.lunchOpen);
            }
            final Calendar lunchCloseCal = Calendar.getInstance();
            if (this.lunchClose != null) {
                lunchCloseCal.setTime(this.lunchClose);
            }
            final Calendar dinnerOpenCal = Calendar.getInstance();
            if (this.dinnerOpen != null) {
                dinnerOpenCal.setTime(this.dinnerOpen);
            }
            final Calendar dinnerCloseCal = Calendar.getInstance();
            if (this.dinnerClose != null) {
                dinnerCloseCal.setTime(this.dinnerClose);
            }
            // Stored times are compared in absolute milliseconds, so they must fall on today's
            // date. Opening is inclusive and closing is exclusive.
            final long now = calendar.getTimeInMillis();
            // Open when the current time is within the lunch or the dinner period
            this.open = (this.lunchOpen != null && this.lunchClose != null && now >= lunchOpenCal.getTimeInMillis() &&
                    now < lunchCloseCal.getTimeInMillis()) ||
                    (this.dinnerOpen != null && this.dinnerClose != null && now >= dinnerOpenCal.getTimeInMillis() &&
                    now < dinnerCloseCal.getTimeInMillis());
        }
    }

    /**
     * Determine whether the current time is before the open.
     * @return true if the current time is before the opening time of the session.
     */
    public boolean isBeforeLunchOpen(final Date now) {
        return this.lunchOpen != null && now.before(lunchOpen);
    }

    /**
     * Determine whether the current time is before the open.
     * @return true if the current time is before the opening time of the session.
     */
    public boolean isBeforeDinnerOpen(final Date now) {
        return this.dinnerOpen != null && now.before(dinnerOpen);
    }

    /**
     * Based on whether this is a delivery or collection order, resolve the appropriate number of
     * fulfilment minutes to add to the current datetime stamp.
     *
     * @return The number of minutes to fulfill an order.
     */
    public int getFulfilmentMinutes() {
        return orders.isDeliveryOrder() ? deliveryMinutes : collectionMinutes;
    }

    /**
     * Returns the currently configured 'earliest' fulfilment time for either a
     * delivery or collection order.
     *
     * @return The earliest fulfilment time
     */
    public Date getEarliestFulfilmentTime() {
        // Formatting to minutes and parsing back drops seconds and milliseconds. For example,
        // 12:07:45 with 20 minutes gives 12:27:00. A parse failure is logged and null is returned.
        if (this.open) {
            final Date now = Calendar.getInstance().getTime();
            // Add on the fulfilment minutes to the provided time
            int minutes = getFulfilmentMinutes();
            final String dateFormat = "yyyy-MM-dd'T'HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            String nowString = sdf.format(now.getTime());
            try {
                Date parsed = sdf.parse(nowString);
                // The 1000L literal makes the multiplication long.
                long resultInMillis = parsed.getTime() + (minutes * 60 * 1000L);
                return new Date(resultInMillis);
            } catch (Exception e) {
                Log.e("MyOrders", "earliestFulfilmentTime() parse error: " + e.getLocalizedMessage());
            }
        } else if (this.orders.getAllowsOrdersWhenClosed() && !this.orders.isManuallyClosed()) {
            // Closed, but advance orders are allowed: the earliest time is the next opening today.
            // Once both openings have passed, the result is null.
            final Date now = Calendar.getInstance().getTime();
            if (this.isBeforeLunchOpen(now)) {
                return this.lunchOpen;
            } else if (this.isBeforeDinnerOpen(now)) {
                return this.dinnerOpen;
            }
        }
        return null;
    }

    /**
     * Helper method to identify whether the earliestFulfilmentTime() is a future time when the business will be open
     * @return true if the order can be made for a future datetime stamp.
     */
    public boolean isOrderingWindowOpen() {
        // True only when advance ordering is allowed, the merchant is not manually closed, and a
        // session still opens later today.
        if (!this.orders.isManuallyClosed() && this.orders.getAllowsOrdersWhenClosed()) {
            final Date now = Calendar.getInstance().getTime();
            return this.isBeforeLunchOpen(now) || this.isBeforeDinnerOpen(now);
        }
        return false;
    }

    /**
     * Return the closing time of the session that is currently open
     * @return the closing time of the session
     */
    public Date getNextOpeningTime() {
        final Date now = Calendar.getInstance().getTime();
        // Returns the closing time of the session in progress, with both bounds exclusive. A
        // session with an opening time must also have a closing time here, or before(null) throws.
        if (this.lunchOpen != null && now.after(this.lunchOpen) && now.before(this.lunchClose)) {
            return this.lunchClose;
        }
        if (this.dinnerOpen != null && now.after(this.dinnerOpen) && now.before(this.dinnerClose)) {
            return this.dinnerClose;
        }
        return null;
    }

    /**
     * Returns the text display of the opening time in a friendly format.
     * This helps the Customer identify the 'next' time the business will be open.
     * @return A string representation of a Datetime opening time.
     */
    public String getOpeningTimeText() {
        final Date now = Calendar.getInstance().getTime();
        // Returns null once both of today's openings have passed, or when no session is set.
        if (isBeforeLunchOpen(now)) {
            return this.orders.formatTime(this.lunchOpen);
        } else if (isBeforeDinnerOpen(now)) {
            return this.orders.formatTime(this.dinnerOpen);
        }
        return null;
    }

    /**
     * Determine whether this merchant supports ordering of an item
     * @return flag to determine if the orders is eligible to be placed through the app
     */
    public boolean isOrderable() {
        // Manual closure combined with orders-when-closed counts as orderable whatever the times.
        return (this.orders.isManuallyClosed() && this.orders.getAllowsOrdersWhenClosed()) || this.open || this.isOrderingWindowOpen();
    }
}
