/*
 * Refreshes the owner's categories when a collection broadcast arrives. A category or smart
 * collection type always refreshes. A custom collection refreshes only when the size extra is
 * exactly 50. Other types are ignored.
 */
package ecommerce_77.android.app.cart2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

public class CollectionChangeReceiver extends BroadcastReceiver {

    final CategoryFragment owner;

    public CollectionChangeReceiver(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without a type extra gives null here, which throws at the first comparison
        // and is reported.
        String collectionType = intent.getStringExtra("type");

        try {
            if (collectionType.equalsIgnoreCase(owner.getString(R.string.category))) {
                owner.refreshCategories();
            } else if (collectionType.equalsIgnoreCase(owner.getString(R.string.custom_collection))) {
                int size = intent.getIntExtra("size", 0);
                // Only exactly 50 triggers a refresh. For example, 49 or 51 are ignored, and a
                // missing size defaults to 0 and is ignored too.
                if (size == 50) {
                    owner.refreshCategories();
                }
            } else if (collectionType.equalsIgnoreCase(owner.getString(R.string.smart_collection))) {
                owner.refreshCategories();
            }
        } catch (Exception e) {
            new ErrorReporter(owner.activity, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
