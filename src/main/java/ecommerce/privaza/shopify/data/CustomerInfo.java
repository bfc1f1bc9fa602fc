package ecommerce.privaza.shopify.data;

/**
 * The shop's customer (AppRegistry.getShopConfig()), copied into the order JSON by OrderSubmitter.
 */
public class CustomerInfo {
    /**
     * No setters, so these values are only read through the getters below.
     */
    private String firstName;
    private String lastName;
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
