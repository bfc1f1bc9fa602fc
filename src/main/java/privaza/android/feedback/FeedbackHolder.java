/*
 * Final class with only a public no-argument constructor and no other members.
 */
package privaza.android.feedback;

public final class FeedbackHolder {

    public FeedbackHolder() {
    }
}
