/*
 * Lets the user pick filter values for each category and then return to the caller. The category
 * list arrives as a serialized intent extra, and a clone of each category is kept as well. Two
 * lists show the data: the categories, and the values of one category. Each category's position
 * field serves as its count of selected values: updateSelection raises or lowers it,
 * clearAllSelections zeroes it and hasAnySelection reads it. closeWithResult ends the screen with
 * RESULT_OK and an empty intent, and the back button goes through it too.
 */
package ecommerce_77.android.app.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Section;
import privaza.android.baselib.tasks.ErrorReporter;

public class FilterActivity2 extends BaseActivity {

    /**
     * The working list deserialized from the launching intent. Its Section objects are changed in
     * place as the user selects values, and both adapters display them.
     */
    ArrayList<Section> filterCategories;
    /**
     * Clones of each category taken right after loading, before any user change. This lets
     * hasAnySelection also report selections that were present when the screen opened.
     */
    private ArrayList<Section> originalCategories;
    ListView categoryListView, categoryValuesListView;
    private LinearLayout topLayout;
    private RelativeLayout bottomLayout;
    private TextView clearAllTextView, applyTextView;
    private TextView emptyTextView;

    CategoryListAdapter categoryAdapter;
    FilterValuesAdapter valuesAdapter;

    private ProgressDialog progressDialog = null;
    private Messenger messenger;
    int index=0;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name each time it comes to the foreground.
        settings.sendScreenView(getString(R.string.filter_screen));
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter2);

        categoryListView = (ListView) findViewById(R.id.filter2_category_lv);
        categoryValuesListView = (ListView) findViewById(R.id.filter2_category_values_lv);

        clearAllTextView = (TextView) findViewById(R.id.filter2_clear_all_tv);
        clearAllTextView.setOnClickListener(clearAllListener);

        applyTextView = (TextView) findViewById(R.id.filter2_apply_tv);
        emptyTextView = (TextView) findViewById(R.id.ui_empty_textView);


        bottomLayout = (RelativeLayout) findViewById(R.id.activity_filter2_listView_layout_bottom);
        topLayout = (LinearLayout) findViewById(R.id.activity_filter2_top_view);

        applyTextView.setOnClickListener(applyListener);

        // Replies sent to this messenger are handled by FilterActivityHandler.
        messenger = new Messenger(new FilterActivityHandler(this));

        // loadFilters fills filterCategories and toggles the empty-state and panel views. It runs
        // after those views are found, because it uses them, and before the adapters are created.
        loadFilters(getIntent());
        categoryAdapter = new CategoryListAdapter(this);
        categoryListView.setAdapter(categoryAdapter);
        try{
            // The values list starts on the first category. When the list is null or empty, no
            // values adapter is created.
            if (filterCategories != null) {
                if(filterCategories.size() > 0) {
                    valuesAdapter = new FilterValuesAdapter(this, filterCategories.get(0));

                    categoryValuesListView.setAdapter(valuesAdapter);
                }
            }
        }catch(Exception e) {
            new ErrorReporter(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }

        categoryListView.setOnItemClickListener(new FilterItemClickListener(this));
        categoryValuesListView.setOnItemClickListener(new FilterRefreshItemListener(this));
    }

    /**
     * Resets every category's selection count and unselects all of its values.
     */
    final void clearAllSelections() {

        try{
            if (filterCategories != null) {
                for (int i = 0; i < filterCategories.size(); i++) {
                    Section category = filterCategories.get(i);
                    // Position is used as the category's selected-value count, so zero marks it as
                    // having no selection.
                    category.setPosition(0);
                    if (category.getItems() != null) {
                        for (int j = 0; j < category.getItems().size(); j++) {
                            // Every value of the category is unselected so the checkmarks agree
                            // with the zeroed count.
                            category.getItems().get(j).setSelected(false);
                        }
                    }
                }
            }

            // Both lists are redrawn: the category rows for their counts and the value rows for
            // their checkmarks.
            categoryAdapter.notifyDataSetChanged();
            valuesAdapter.notifyDataSetChanged();
        }catch(Exception e) {
            new ErrorReporter(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }

    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }

    /**
     * Whether the current or the original filters have any selection.
     */
    final boolean hasAnySelection() {
        return containsSelection(filterCategories) || containsSelection(originalCategories);
    }

    /**
     * Returns true at the first category whose position is nonzero. A null or empty list returns
     * false.
     */
    private boolean containsSelection(final ArrayList<Section> list) {

        if (list != null) {
            for (Section category : list) {
                if (category.getPosition() != 0) return true;
            }
        }
        return false;
    }

    final void closeWithResult() {
        try {
            // The returned intent carries no extras, so the caller gets only the RESULT_OK code.
            setResult(RESULT_OK, new Intent());

            finish();
            // The slide animation is set right after finish so it applies to this exit.
            overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

        }catch(Exception e) {
            new ErrorReporter(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The toolbar's navigation icon is given its own listener each time the activity starts.
        toolbar.setNavigationOnClickListener(new FilterSecondaryClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back press skips the default handling and always leaves through closeWithResult.
        closeWithResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_activity2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both listeners are created during field initialisation with this activity, so they already
     * exist when onCreate attaches them.
     */
    View.OnClickListener clearAllListener = new FilterOptionsClickListener(this);
    View.OnClickListener applyListener = new FilterSubmitListener(this);


    /**
     * index is a position in filterCategories. increment adds one to that category's count, and a
     * decrement stops at zero: count 1 goes to 0, and a further decrement leaves 0. Only the
     * changed row is redrawn, through refreshRow.
     */
    void updateSelection(int index, boolean increment) {

        try {
            Section selectedCategory = filterCategories.get(index);

            if (increment) {
                final int position = selectedCategory.getPosition();
                selectedCategory.setPosition((position + 1));
            } else {
                if (selectedCategory.getPosition() > 0) {
                    selectedCategory.setPosition((selectedCategory.getPosition() - 1));
                }
            }

            categoryAdapter.refreshRow(index);
        } catch(Exception e) {
            new ErrorReporter(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }

    }

    /**
     * Reads the categories stored under the R.string.list key. Without that extra nothing is
     * loaded and the views keep their layout visibility. An empty list shows the empty text and
     * hides both panels; any other list shows the panels.
     */
    private void loadFilters(Intent intent) {

        try {
            if (intent != null && intent.hasExtra(getString(R.string.list))) {
                filterCategories = (ArrayList<Section>) intent.getSerializableExtra(getString(R.string.list));
                originalCategories = new ArrayList<>();
                for (final Section category : filterCategories) {
                    // Each category is cloned before the user can change anything, so
                    // originalCategories keeps the opening selections.
                    originalCategories.add(category.clone());
                }
                if(filterCategories != null && filterCategories.isEmpty()){
                    emptyTextView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                }
                else{
                    emptyTextView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){
            new ErrorReporter(this,e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }


    }
}
