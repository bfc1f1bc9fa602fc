package ecommerce_77.android.app.activities;

// Type-ahead: runs once the user has stopped typing for a moment
class SearchProductRunnable implements Runnable {
    final SearchProductActivity activity;

    SearchProductRunnable(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Requests results for whatever the search activity holds when this runs.
        activity.requestSearchResults();
    }
}
