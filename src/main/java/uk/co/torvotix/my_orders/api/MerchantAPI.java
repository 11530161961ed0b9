package uk.co.torvotix.my_orders.api;

import B7.c_2;

import D7.f_2;
import D7.i_2;

import uk.co.torvotix.my_orders.models.Merchant.Merchant;

public interface MerchantAPI {
    /**
     * The location id travels as X-Merchant-Location-Id, never in the path.
     */
    @f_2("merchant")
    c_2<Merchant> getMerchant(@i_2("X-Merchant-Location-Id") String locationId);
}
