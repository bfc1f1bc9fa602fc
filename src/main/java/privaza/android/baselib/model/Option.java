/*
 * Serializable record of one option: a name, label, value, its own sku and quantity, and a list of
 * choice strings, each with a plain getter and setter and no checks.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Option implements Serializable {
    private String name;
    private String label;
    private String value;
    private String sku;
    private int quantity;
    private ArrayList<String> choices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the list reference that setChoices stored, or null if none was set; changes the
     * caller makes show up here.
     */
    public ArrayList<String> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<String> choices) {
        this.choices = choices;
    }
}
