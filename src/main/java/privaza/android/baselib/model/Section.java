/*
 * A serializable, cloneable group of Variant items with an id, a title, a subtitle and an int
 * position.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable, Cloneable {
    private String id;
    private String title;
    private String subtitle;
    private int position;
    private ArrayList<Variant> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<Variant> getItems() {
        return items;
    }

    public void setItems(ArrayList<Variant> items) {
        this.items = items;
    }

    /**
     * super.clone copies each field, so the clone shares the same items list; adding to one
     * section's items shows in the other. The class implements Cloneable, so the exception cannot
     * occur, and it is turned into an AssertionError.
     */
    @Override
    public Section clone() {
        try {
            return (Section) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
