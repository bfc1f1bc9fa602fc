/*
 * Broadcast receiver that reloads the activity's categories when the "type" extra names a
 * category, a smart collection, or a custom collection whose "size" extra is exactly 50. Any other
 * type is ignored.
 */
package ecommerce_77.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

public class ProductUpdateReceiver extends BroadcastReceiver
{

    final SearchProductActivity activity;

    public ProductUpdateReceiver(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Extract data included in the Intent
        String type = intent.getStringExtra("type");

        try
        {
            // A broadcast without a "type" extra gives null here; the call then throws a
            // NullPointerException, which the catch reports.
            if (type.equalsIgnoreCase(activity.getString(R.string.category)))
            {
                activity.loadCategories();
            }
            else if (type
                    .equalsIgnoreCase(activity.getString(R.string.custom_collection)))
            {
                int size = intent.getIntExtra("size", 0);
                // A missing size defaults to 0 and causes no reload; only exactly 50 reloads, so
                // 49 or 51 do nothing.
                if (size == 50)
                {
                    activity.loadCategories();
                }
            }
            else if (type
                    .equalsIgnoreCase(activity.getString(R.string.smart_collection)))
            {
                activity.loadCategories();
            }

        }
        catch (Exception e)
        {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

}
