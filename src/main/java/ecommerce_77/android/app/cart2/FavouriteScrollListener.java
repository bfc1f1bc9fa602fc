/*
 * Loads further pages for CategoryFragment's list as the user scrolls near its end. A request is
 * sent only when AppState reports isLoading, more pages exist, no load is already running and the
 * device is online. Request 39 is used when AppState holds data, and request 40 when it is empty
 * with no network error.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.AbsListView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

class FavouriteScrollListener implements AbsListView.OnScrollListener {
    final CategoryFragment owner;

    FavouriteScrollListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        AppState dataManager = AppState.getInstance(owner.activity);
        // Index just past the last visible row. For example, first 10 with 5 visible gives 15,
        // which triggers a load once categories has 18 or fewer entries, since 15 + 3 >= 18.
        int loadInstance = firstVisibleItem + visibleItemCount;
        if(dataManager.isLoading() && owner.hasMorePages && loadInstance + 3 >= owner.categories.size()){
            try{
                if(!owner.loadingMore && !dataManager.isEmpty()) {
                    if(owner.networkManager.isConnected()) {
                        // Set before sending so that further scroll callbacks skip the request;
                        // nothing in this class clears it.
                        owner.loadingMore = true;
                        owner.loadMoreProgress.setVisibility(View.VISIBLE);
                        owner.sendRequest(39, null);
                    } else {
                        owner.showToast(owner.getResources().getString(R.string.check_internet));
                    }
                }else if(!owner.loadingMore && !dataManager.isNetworkError()){
                    if(owner.networkManager.isConnected()) {
                        owner.loadingMore = true;
                        owner.loadMoreProgress.setVisibility(View.VISIBLE);
                        owner.sendRequest(40, null);
                    } else {
                        owner.showToast(owner.getResources().getString(R.string.check_internet));
                    }
                }
            }catch(Exception e){
                // Failures are reported rather than thrown out of the scroll callback.
                new ErrorReporter(owner.activity,e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }
}
