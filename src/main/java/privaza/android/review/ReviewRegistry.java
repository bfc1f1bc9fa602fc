/*
 * Holds one static, mutable list of ReviewInfo shared by every caller in the process.
 */
package privaza.android.review;

import java.util.ArrayList;

import privaza.android.review.model.ReviewInfo;

public class ReviewRegistry {
    public static ArrayList<ReviewInfo> items = new ArrayList();
}
