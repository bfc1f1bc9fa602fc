/*
 * Runnable that scrolls the chat to the container's bottom edge, posted after fetched message rows
 * are appended.
 */
package privaza.android.wall;

class ScrollAfterLoadRunnable implements Runnable{

    final GetConversationAsyncTask task;

    ScrollAfterLoadRunnable(GetConversationAsyncTask task){
        this.task = task;

    }

    public void run() {
        task.activity.scrollView.scrollTo(0, task.activity.chatContainer.getBottom());
    }
}
