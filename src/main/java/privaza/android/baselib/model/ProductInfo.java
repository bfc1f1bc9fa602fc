/*
 * Keeps one address as nine string fields with plain setters, several of which are read back
 * through two or three getter names. Nothing is validated or parsed, and any field not set stays
 * null.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * An address: price is the address line, size the city, color the landmark,
 * material the state, origin the zip, brand the phone, description the country.
 */
public class ProductInfo implements Serializable {
    private String id;
    private String name;
    /**
     * setPrice is the only writer, so the address line has to be stored through setPrice.
     */
    private String price;
    /**
     * setSize writes the city that getCity returns.
     */
    private String size;
    private String color;
    private String material;
    /**
     * getOrigin, getZip and getZipCode all return it unchanged; the zip is kept as text, so
     * leading zeros survive.
     */
    private String origin;
    /**
     * getPhone and getMobileNumber return this same string; the number is not formatted or checked
     * here.
     */
    private String brand;
    /**
     * getCountry reads it too, so calling setDescription sets the country.
     */
    private String description;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCity() {
        return size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getState() {
        return material;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getZip() {
        return origin;
    }

    public String getZipCode() {
        return origin;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPhone() {
        return brand;
    }

    public String getMobileNumber() {
        return brand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return description;
    }
}
