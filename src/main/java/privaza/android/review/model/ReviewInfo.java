/*
 * Plain data holder for one review: every field is a String set through a setter, and most are
 * read back through matching getters, with no validation or conversion.
 */
package privaza.android.review.model;

public class ReviewInfo {

	private String reviewId;
	private String userId;
	/**
	 * Rating is kept as text, so callers must parse it themselves before doing arithmetic or
	 * comparisons.
	 */
	private String rating;
	private String message;
	/**
	 * Images are held in one String rather than a list; any splitting into several entries is up
	 * to the caller.
	 */
	private String images;
	private String locationId;
	private String locationName;
	private String addedDate;

	private String name;
	private String profilePicture;

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getAddedDate() {
		return addedDate;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLocationId(String locationId) {this.locationId = locationId;}
}
