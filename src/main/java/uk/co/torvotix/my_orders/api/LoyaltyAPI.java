package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.a_2;
import D7.o_2;

import uk.co.torvotix.my_orders.models.Loyalty.Loyalty;
import uk.co.torvotix.my_orders.models.Loyalty.LoyaltyRequest;

public interface LoyaltyAPI {
    /**
     * No leading slash, so it resolves beneath the versioned base URL.
     */
    @o_2("loyalty")
    c_2<Loyalty> getLoyalty(@a_2 LoyaltyRequest loyaltyRequest);
}
