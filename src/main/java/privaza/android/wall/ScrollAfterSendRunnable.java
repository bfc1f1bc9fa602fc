/*
 * Runnable that scrolls the chat to the container's bottom edge, posted after a sent message's row
 * is confirmed.
 */
package privaza.android.wall;

class ScrollAfterSendRunnable implements Runnable{

    final SendConversationAsyncTask task;

    ScrollAfterSendRunnable(SendConversationAsyncTask task){
        this.task = task;

    }

    public void run() {
        task.activity.scrollView.scrollTo(0, task.activity.chatContainer.getBottom());
    }
}
