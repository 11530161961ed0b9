/*
 * Holds the merchant settings that shape ordering: the payment provider and Stripe keys, the cash
 * and surcharge rules, delivery pricing and area limits, promotions, the menu, trading hours, and
 * the open/closed and app-update flags. The class has only getters and no constructor or setters,
 * so every field keeps its Java default (false or null) unless reflection fills it, as a JSON
 * mapper does. Nested types carry the menu, the customer message, each promotion and each trading
 * day.
 */
package uk.co.torvotix.my_orders.models.Merchant;

import java.util.List;

import uk.co.torvotix.my_orders.models.Menu.MenuCategory;
import uk.co.torvotix.my_orders.models.Stripe.StripeKeys;

/**
 * The merchant's settings, as the merchant call returns them. Decimal amounts are strings.
 */
public class Merchant {

    private String paymentProvider;
    private String paymentProviderCustomerId;
    /**
     * Stays null unless set, so check it before calling valid() on it.
     */
    private StripeKeys stripeKeys;
    private boolean threeDSecureEnabled;
    private boolean webhooks;
    /**
     * The surcharge, delivery price and minimum delivery order value are all strings, so callers
     * parse them before doing any arithmetic.
     */
    private String paymentSurcharge;
    private boolean allowCashPayments;
    private List<OrderSupplementalCharge> orderSupplementalCharges;
    private boolean cashOnlyForCollectionOrders;
    private boolean upfrontPaymentForDeliveryOrders;
    private String deliveryPrice;
    private boolean deliveryRadiusEnabled;
    /**
     * This is a boxed Float, so it can stay null. hasDeliveryRadius() reads deliveryRadiusEnabled
     * and not this value, so the flag can be true while the radius is null, and callers should
     * check both.
     */
    private Float deliveryRadius;
    private String minimumDeliveryOrderValue;
    /**
     * Nothing here sorts this list. VariableDeliveryPrice.compareTo puts tiers in ascending order
     * value, with tiers that have no value last.
     */
    private List<VariableDeliveryPrice> variableDeliveryPrices;
    /**
     * Each postcode list has its own flag, read through a separate getter, so a list string may be
     * set while its flag is false.
     */
    private boolean postcodeWhitelistEnabled;
    private String postcodeWhitelist;
    private boolean postcodeBlacklistEnabled;
    private String postcodeBlacklist;
    private List<Promotion> promotions;
    /**
     * Inside Merchant, the simple name Menu means the nested class below and not the models.Menu
     * package, which is reached through its full import.
     */
    private Menu menu;
    private List<TradingDay> tradingDays;
    /**
     * closed, manuallyClosed and allowsOrdersWhenClosed are separate flags, and nothing here
     * combines them.
     */
    private boolean closed;
    private boolean manuallyClosed;
    private boolean orderAhead;
    private boolean beatTheQueue;
    private boolean allowsOrdersWhenClosed;
    private CustomerMessage customerMessage;
    /**
     * The update flags are independent, so required and recommended may both be true.
     * recommendedAppVersion is a plain string, and no version comparison is done here.
     */
    private boolean appUpdateRequired;
    private boolean appUpdateRecommended;
    private String recommendedAppVersion;
    private boolean deliveryDisabled;

    /**
     * "stripe_express", "stripe", or another provider id.
     */
    public String getPaymentProvider() {
        return paymentProvider;
    }

    public String getPaymentProviderCustomerId() {
        return paymentProviderCustomerId;
    }

    public StripeKeys getStripeKeys() {
        return stripeKeys;
    }

    /**
     * The method and the field share a name, which Java allows because fields and methods live in
     * separate namespaces.
     */
    public boolean threeDSecureEnabled() {
        return threeDSecureEnabled;
    }

    public boolean hasWebhooks() {
        return webhooks;
    }

    public String getPaymentSurcharge() {
        return paymentSurcharge;
    }

    public boolean allowCashPayments() {
        return allowCashPayments;
    }

    public List<OrderSupplementalCharge> getOrderSupplementalCharges() {
        return orderSupplementalCharges;
    }

    public boolean cashOnlyForCollectionOrders() {
        return cashOnlyForCollectionOrders;
    }

    public boolean upfrontPaymentForDeliveryOrders() {
        return upfrontPaymentForDeliveryOrders;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public boolean hasDeliveryRadius() {
        return deliveryRadiusEnabled;
    }

    public Float getDeliveryRadius() {
        return deliveryRadius;
    }

    public String getMinimumDeliveryOrderValue() {
        return minimumDeliveryOrderValue;
    }

    public List<VariableDeliveryPrice> getVariableDeliveryPrices() {
        return variableDeliveryPrices;
    }

    public boolean hasPostcodeWhitelist() {
        return postcodeWhitelistEnabled;
    }

    /**
     * Comma-separated postcodes, e.g. "AB1, CD2".
     */
    public String getPostcodeWhitelist() {
        return postcodeWhitelist;
    }

    public boolean hasPostcodeBlacklist() {
        return postcodeBlacklistEnabled;
    }

    public String getPostcodeBlacklist() {
        return postcodeBlacklist;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public Menu getMenu() {
        return menu;
    }

    public List<TradingDay> getTradingDays() {
        return tradingDays;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isManuallyClosed() {
        return manuallyClosed;
    }

    public boolean hasOrderAhead() {
        return orderAhead;
    }

    public boolean hasBeatTheQueue() {
        return beatTheQueue;
    }

    public boolean allowsOrdersWhenClosed() {
        return allowsOrdersWhenClosed;
    }

    public CustomerMessage getCustomerMessage() {
        return customerMessage;
    }

    public boolean appUpdateRequired() {
        return appUpdateRequired;
    }

    public boolean appUpdateRecommended() {
        return appUpdateRecommended;
    }

    public String getRecommendedAppVersion() {
        return recommendedAppVersion;
    }

    public boolean deliveryDisabled() {
        return deliveryDisabled;
    }

    /**
     * The menu: its categories in order.
     */
    public static class Menu {
        /**
         * Stays null unless set, so callers that iterate it must check for null first.
         */
        private List<MenuCategory> categories;

        public List<MenuCategory> getCategories() {
            return categories;
        }
    }

    /**
     * A message the restaurant shows on start when enabled.
     */
    public static class CustomerMessage {
        /**
         * title and message are returned whatever enabled says, so the caller must check
         * isEnabled() before showing them.
         */
        private boolean enabled;
        private String title;
        private String message;

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * A promotion. Type 2 takes the fraction value off the order, 3 gives free delivery from the
     * threshold, 8 takes the fraction value off a collection order.
     */
    public static class Promotion {
        private int id;
        private int promotionTypeId;
        /**
         * value and threshold stay strings for the caller to parse. appliesToCollection and
         * appliesToDelivery are separate, so a promotion may apply to both order types, to one, or
         * to neither.
         */
        private String value;
        private String threshold;
        private String lineItemText;
        private boolean appliesToCollection;
        private boolean appliesToDelivery;

        public int getId() {
            return id;
        }

        public int getPromotionTypeId() {
            return promotionTypeId;
        }

        public String getValue() {
            return value;
        }

        public String getThreshold() {
            return threshold;
        }

        public String getLineItemText() {
            return lineItemText;
        }

        public boolean appliesToCollection() {
            return appliesToCollection;
        }

        public boolean appliesToDelivery() {
            return appliesToDelivery;
        }
    }

    /**
     * One day's trading hours and services. Times are "HH:mm"; the beat-the-queue time is in
     * minutes.
     */
    public static class TradingDay {
        private String dayOfWeek;
        /**
         * The overall collection and delivery flags sit beside per-session flags for lunch and
         * dinner. Nothing here derives one from another, so a day can report delivery available
         * while both session delivery flags are false.
         */
        private boolean collectionAvailable;
        private boolean deliveryAvailable;
        private boolean lunchCollectionAvailable;
        private boolean lunchDeliveryAvailable;
        private boolean dinnerCollectionAvailable;
        private boolean dinnerDeliveryAvailable;
        private boolean openForLunch;
        /**
         * The times are plain strings such as "11:30" and "14:00", so comparing them or computing
         * a duration needs parsing first.
         */
        private String lunchOpeningTime;
        private String lunchClosingTime;
        private boolean openForDinner;
        private String dinnerOpeningTime;
        private String dinnerClosingTime;
        private String collectionFulfilmentTime;
        private String deliveryFulfilmentTime;
        /**
         * A string even though it holds a count, so "15" must go through Integer.parseInt before
         * any arithmetic.
         */
        private String beatTheQueueFulfilmentTime;

        /**
         * Lower case, "sunday" to "saturday".
         */
        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public boolean collectionAvailable() {
            return collectionAvailable;
        }

        public boolean deliveryAvailable() {
            return deliveryAvailable;
        }

        public boolean lunchCollectionAvailable() {
            return lunchCollectionAvailable;
        }

        public boolean lunchDeliveryAvailable() {
            return lunchDeliveryAvailable;
        }

        public boolean dinnerCollectionAvailable() {
            return dinnerCollectionAvailable;
        }

        public boolean dinnerDeliveryAvailable() {
            return dinnerDeliveryAvailable;
        }

        public boolean isOpenForLunch() {
            return openForLunch;
        }

        public String getLunchOpeningTime() {
            return lunchOpeningTime;
        }

        public String getLunchClosingTime() {
            return lunchClosingTime;
        }

        public boolean isOpenForDinner() {
            return openForDinner;
        }

        public String getDinnerOpeningTime() {
            return dinnerOpeningTime;
        }

        public String getDinnerClosingTime() {
            return dinnerClosingTime;
        }

        public String getCollectionFulfilmentTime() {
            return collectionFulfilmentTime;
        }

        public String getDeliveryFulfilmentTime() {
            return deliveryFulfilmentTime;
        }

        public String getBeatTheQueueFulfilmentTime() {
            return beatTheQueueFulfilmentTime;
        }
    }
}
