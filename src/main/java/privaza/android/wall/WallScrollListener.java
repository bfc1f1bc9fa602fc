package privaza.android.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import privaza.android.baselib.tasks.ErrorReporter;

class WallScrollListener extends RecyclerView.OnScrollListener {
    final WallFragment2 activity;
    WallScrollListener(WallFragment2 activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    // Loads the next page once the list is scrolled close to its end.
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(activity.layoutManager.findLastVisibleItemPosition() + 3 >= WallItemStore.wallItems.size()){
            try {
                if(!activity.feedLoading){ // fetch more and append.
                    if(!activity.feedEnded){

                        activity.feedLoading = true;
                        activity.footerProgressBar.setVisibility(View.VISIBLE);
                        if(activity.footerEndsTextView.getVisibility() == View.VISIBLE){
                            activity.footerEndsTextView.setVisibility(View.GONE);
                        }

                        if(activity.networkManager.isConnected()) {
                            activity.hasItems = false;
                            activity.reloading = true;
                            new GetWallsAsyncTask(activity).execute();
                        } else {
                            activity.showToast("Error: Please Check Your Internet.");
                            activity.footerProgressBar.setVisibility(View.GONE);
                            activity.feedLoading = false;
                        }
                    }
                }
            } catch (Exception exception) {
                ErrorReporter mTask = new ErrorReporter(activity.activity, exception, activity.appId,
                        activity.apiKey, getClass().getSimpleName());
            }
        }
    }
}
