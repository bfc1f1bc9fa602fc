package privaza.android.booking;

/**
 * The user's past reservations of the feature (the reservation menu's history item): the
 * booking list of SingleUpdateActivity, opened without a trigger_id.
 */
public class ReservationHistoryActivity extends SingleUpdateActivity {
}
