package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A sort option of the product list: street is its id, city its name,
 * zipCode and country the sort_by and sort_order sent to the store.
 */
public class Address implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing fields makes copies serialized
     * earlier unreadable.
     */
    private String street;
    private String city;
    private String zipCode;
    private String country;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
