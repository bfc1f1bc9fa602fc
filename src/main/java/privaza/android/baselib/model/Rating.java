package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A row of the order summary: comment is its name, score its amount, verified
 * whether it adds to the total (getName, getAmount, isAddition).
 */
public class Rating implements Serializable {
    /**
     * comment is also read as the row's name.
     */
    private String comment;
    /**
     * score is returned by both getScore and getAmount.
     */
    private float score;
    /**
     * verified also answers isAddition: when true, the row's amount adds to the total.
     */
    private boolean verified;
    private String author;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return comment;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getAmount() {
        return score;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isAddition() {
        return verified;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
