package privaza.android.baselib.model;

/**
 * The result of an HTTP request: level is the status code, label the body.
 */
public class Badge {
    private int level;
    private String label;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
