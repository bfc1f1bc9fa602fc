/*
 * Serializable group of ratings with a name, a label and a payload kept as JSON text.
 */
package privaza.android.baselib.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {
    private String name;
    private String label;
    private ArrayList<Rating> ratings;
    /**
     * Held as a String, which keeps Group serializable because org.json's JSONObject does not
     * implement Serializable. Callers that need the object must parse the text again.
     */
    private String payload;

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

    public ArrayList<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(ArrayList<Rating> ratings) {
        this.ratings = ratings;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        // Converts the object to text when set. A null payload throws a NullPointerException here.
        this.payload = payload.toString();
    }
}
