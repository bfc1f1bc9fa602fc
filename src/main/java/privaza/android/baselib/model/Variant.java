/*
 * A Serializable bundle of strings describing one form field or filter value, with a numeric index
 * and a selected flag, each exposed through a getter and setter.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A form field or filter value: label is its caption, value the field's input
 * type and hint the text typed in.
 */
public class Variant implements Serializable {
    private String label;
    private String value;
    /**
     * Holds the user's entry, so setHint overwrites the entry rather than any placeholder.
     */
    private String hint;
    private String unit;
    private String code;
    private String extra;
    /**
     * Defaults to 0 when never set, the same value as the first position.
     */
    private int index;
    /**
     * Starts false; setSelected only stores the flag and does not clear the flag on other
     * Variants.
     */
    private boolean selected;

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

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
