package records;

/**
 * The stored customer. Minimal version for Customer.asRealmObject until the storage area's record
 * lands.
 */
public class CustomerRecord {

    private String name;
    private String email;
    private String phone;
    private boolean marketingOptIn;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMarketingOptIn(boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }
}
