/*
 * A mutable holder of strings only: every field starts null and is set one at a time by its
 * setter, with no checks or conversion. Ids, status and the date therefore keep the exact text
 * they were given.
 */
package privaza.android.wall.model;

/**
 * One message of a wall question's conversation (LetsTalkActivity.parseConversation). A reply
 * from the app's owner carries app_id instead of the user's details. getId is the
 * conversation id and getTime the added date.
 */
public class Conversation {
    private String conversationId;
    private String questionId;
    private String userId;
    private String appId;
    private String name;
    private String email;
    private String phoneNo;
    private String message;
    private String status;
    private String addedDate;

    public String getId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null until setAppId is called, as for a user's message that carries no app_id.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the added date unparsed, in whatever text form setAddedDate received.
     */
    public String getTime() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }
}
