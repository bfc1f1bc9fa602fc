/*
 * One configurable setting described entirely by strings: its type, key, label, current and
 * default value, minimum, maximum and step, a list of option strings, and group, unit and help
 * text. The class only stores them. Nothing parses the numbers or checks that value lies between
 * minValue and maxValue, so setMinValue("10") with setMaxValue("5") is kept as given.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Setting implements Serializable {
    private String type;
    private String defaultValue;
    /**
     * A string, so a caller comparing limits must parse it first; null means none was set.
     */
    private String minValue;
    private String key;
    private String value;
    private String label;
    private String maxValue;
    /**
     * Also text; for example, a step of "0.5" must be parsed as a decimal before it is used.
     */
    private String step;
    /**
     * Returned as the same list that setOptions stored, without copying.
     */
    private ArrayList<String> options;
    private String group;
    private String unit;
    private String helpText;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }
}
