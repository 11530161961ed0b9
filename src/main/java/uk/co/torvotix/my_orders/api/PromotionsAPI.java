package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.f_2;

import uk.co.torvotix.my_orders.models.Merchant.Promotions;

public interface PromotionsAPI {
    /**
     * Takes no location id, unlike the merchant and payment calls.
     */
    @f_2("promotions")
    c_2<Promotions> getPromotions();
}
