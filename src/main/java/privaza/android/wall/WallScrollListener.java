package privaza.android.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import privaza.android.baselib.tasks.ErrorReporter;

class WallScrollListener extends RecyclerView.OnScrollListener {
    final WallFragment2 fragment;
    WallScrollListener(WallFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    // Loads the next page once the list is scrolled close to its end.
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(fragment.layoutManager.findLastVisibleItemPosition() + 3 >= WallItemStore.wallItems.size()){
            try {
                if(!fragment.feedLoading){ // fetch more and append.
                    if(!fragment.feedEnded){

                        fragment.feedLoading = true;
                        fragment.footerProgressBar.setVisibility(View.VISIBLE);
                        if(fragment.footerEndsTextView.getVisibility() == View.VISIBLE){
                            fragment.footerEndsTextView.setVisibility(View.GONE);
                        }

                        if(fragment.networkManager.isConnected()) {
                            fragment.isPullRefresh = false;
                            fragment.isScrollLoad = true;
                            new GetWallsAsyncTask(fragment).execute();
                        } else {
                            fragment.showToast("Error: Please Check Your Internet.");
                            fragment.footerProgressBar.setVisibility(View.GONE);
                            fragment.feedLoading = false;
                        }
                    }
                }
            } catch (Exception exception) {
                ErrorReporter mTask = new ErrorReporter(fragment.activity, exception, fragment.appId,
                        fragment.apiKey, getClass().getSimpleName());
            }
        }
    }
}
