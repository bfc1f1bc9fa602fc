/*
 * Pairs a Google Analytics Tracker with its id string; unlike the model classes beside it, this
 * class is not Serializable.
 */
package privaza.android.baselib.model;

import com.google.android.gms.analytics.Tracker;

public class TrackerHolder {
    private String trackerId;
    private Tracker tracker;

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }
}
