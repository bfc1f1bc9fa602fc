/*
 * Read-only holder of one shipping address: eight strings, each returned as stored by its getter.
 */
package ecommerce.privaza.shopify.data;

/**
 * The customer's shipping address (AppRegistry.getShopClient()), copied into the order JSON by OrderSubmitter.
 */
public class ShippingAddress {
    /**
     * No setter or constructor in this class assigns these fields, so they stay null unless filled
     * from outside it.
     */
    private String firstName;
    private String lastName;
    private String address1;
    private String phone;
    private String city;
    private String province;
    private String country;
    private String zip;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }
}
