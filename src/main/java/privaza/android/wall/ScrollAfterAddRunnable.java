/*
 * Runnable that scrolls the chat to the container's bottom edge; it is posted after a sent
 * message's local row is added.
 */
package privaza.android.wall;

class ScrollAfterAddRunnable implements Runnable{

    final SendConversationAsyncTask task;

    ScrollAfterAddRunnable(SendConversationAsyncTask task){
        this.task = task;

    }

    public void run() {
        task.activity.scrollView.scrollTo(0, task.activity.chatContainer.getBottom());
    }
}
