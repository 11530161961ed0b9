/*
 * Wraps a list of Merchant.Promotion. The list is null unless set, so check it before iterating.
 */
package uk.co.torvotix.my_orders.models.Merchant;

import java.util.List;

/**
 * The promotions call's answer: the promotions on offer, shown on the welcome screen.
 */
public class Promotions {

    private List<Merchant.Promotion> promotions;

    public List<Merchant.Promotion> getPromotions() {
        return promotions;
    }
}
