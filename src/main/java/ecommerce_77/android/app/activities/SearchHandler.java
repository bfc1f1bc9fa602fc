/*
 * Dispatches messages, on the looper of the thread that created the handler, to
 * SearchProductActivity methods chosen by the message code: 7 search, 10 product update, 34
 * pagination, 39 load more and 40 category list. Code 4 carries a REQUEST_STATUS flag. When true
 * the activity binds to the service; when false it requests another page with code 39 if
 * paginating, or otherwise hides the progress bar. Unknown codes go to the base Handler.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

@SuppressLint("HandlerLeak")
class SearchHandler extends Handler
{
    final SearchProductActivity activity;

    SearchHandler(SearchProductActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 7:
                activity.handleSearchResponse(msg);
                break;
            case 10:
                activity.handleProductUpdateResponse(msg);
                break;
            case 34:
                activity.handlePaginationResponse(msg);
                break;
            case 39:
                activity.handleLoadMoreResponse(msg);
                break;
            case 40:
                activity.handleCategoryListResponse(msg);
                break;
            case 4:
                try
                {
                    Bundle responseBundle = msg.getData();
                    // A bundle without REQUEST_STATUS reads as false, so it is treated like a
                    // failed request.
                    boolean requestStatus = responseBundle
                            .getBoolean("REQUEST_STATUS");
                    if (requestStatus)
                    {
                        activity.bindToService();
                    }
                    else
                    {

                        // Load more products when paginating, otherwise hide the progress bar
                        if (activity.isPagination)
                        {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            // The progress bar is shown before the page request so the user sees
                            // loading while code 39 is pending.
                            activity.sendRequest(39, null);
                        }
                        else
                        {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Errors in this branch are reported under the activity's class name, not the
                    // handler's.
                    new ErrorReporter(activity, e, activity.getResources()
                            .getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass()
                            .getSimpleName()).execute();
                }
                break;
            default:
                super.handleMessage(msg);
        }

    }
}
