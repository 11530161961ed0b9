/*
 * A Realm-stored customer with plain getters and setters; isOptIn and setOptIn are second names
 * for the marketing opt-in, so both pairs read and write one field.
 */
package records;

import io.realm.RealmObject;

/**
 * The stored customer: contact details, the marketing opt-in and the loyalty account token.
 */
public class CustomerRecord extends RealmObject {

    private String name;
    private String email;
    private String phone;
    private boolean marketingOptIn;
    private String accountSecretToken;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // On a stored record every setter needs a Realm write transaction.
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isMarketingOptIn() {
        return marketingOptIn;
    }

    public void setMarketingOptIn(boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    public boolean isOptIn() {
        return marketingOptIn;
    }

    public void setOptIn(boolean optIn) {
        this.marketingOptIn = optIn;
    }

    public String getAccountSecretToken() {
        // DeliveryFragment sends this token in its loyalty request, null when unset.
        return accountSecretToken;
    }
}
