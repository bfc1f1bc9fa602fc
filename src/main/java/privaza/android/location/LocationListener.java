package privaza.android.location;

// Told by the map list which place was tapped
public interface LocationListener {
    /**
     * Coordinates arrive as strings and go into the geo URI unchanged.
     */
    void showLocation(String latitude, String longitude);
}
