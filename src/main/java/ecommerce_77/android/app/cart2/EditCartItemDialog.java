/*
 * Shows a title-less dialog for the cart item at position in parentFragment.cartItems. onCreate
 * sets the layout, then bindCartItem fills the title and variant labels and wires the buttons,
 * then setupQuantitySpinner fills the spinner. That order matters because the spinner's range
 * depends on the selectedVariant found during binding. The Save listener later reads
 * quantitySpinner and position from this dialog and calls cartFragment to apply the change. Items
 * are read from parentFragment, while the spinner adapter takes its context from cartFragment.
 */
package ecommerce_77.android.app.cart2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

/**
 * Dialog for editing a cart line-item's quantity. Shows the product title,
 * the selected variant's option labels, and a quantity spinner
 * (1..999 for the "zepo" template).
 */
public class EditCartItemDialog extends Dialog {
    /**
     * Index into parentFragment.cartItems of the item being edited; both binding and spinner setup
     * read it.
     */
    int position = 0;
    /**
     * Spinner position p stands for quantity p + 1, both when preselecting here and when the Save
     * listener reads the selection.
     */
    Spinner quantitySpinner = null;
    /**
     * Stays null when the product has no entry at the item's getQuantity() index; that hides the
     * info block and leaves the default spinner range.
     */
    Offer selectedVariant = null;
    final ShoppingCartFragment parentFragment;
    ShoppingCartFragment cartFragment;

    public EditCartItemDialog(ShoppingCartFragment fragment, ShoppingCartFragment cartFragment, int position) {
        // The dialog is built on the fragment's activity, so the fragment must be attached when it
        // is constructed.
        super(fragment.getActivity());
        parentFragment = fragment;
        this.cartFragment = cartFragment;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopping_cart_edit_item);
        bindCartItem();
        setupQuantitySpinner();
    }

    private void bindCartItem() {
        try {
            // Any failure in this block, including a missing item at position, is reported via
            // ErrorReporter; because the button listeners are set last, a failure leaves Save and
            // Cancel without listeners.
            Order cartItem = parentFragment.cartItems.get(position);
            Product product = cartItem.getProduct();
            TextView titleView = (TextView) findViewById(R.id.txt_product_title);
            if (!TextUtils.isEmpty(product.getWeight())) {
                titleView.setText(Html.fromHtml(product.getWeight()));
            } else {
                titleView.setText("");
            }
            // The index must be below the list size, so an index of 2 needs at least 3 entries;
            // otherwise no variant is selected.
            if (product.getImages() != null && product.getImages().size() > cartItem.getQuantity()) {
                selectedVariant = product.getImages().get(cartItem.getQuantity());
            }
            if (product.getVariants() == null || selectedVariant == null) {
                findViewById(R.id.layout_product_info).setVisibility(View.GONE);
            } else {
                TextView option1View = (TextView) findViewById(R.id.txt_product_variant_option_1);
                TextView option2View = (TextView) findViewById(R.id.txt_product_variant_option_2);
                TextView option3View = (TextView) findViewById(R.id.txt_product_variant_option_3);
                String labels = "";
                ArrayList<Option> options = selectedVariant.getOptions();
                // Non-empty labels are parsed as HTML and joined as plain strings, with " / "
                // after each unless it is the last option; the result goes into the first option
                // view.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getLabel() != null && !TextUtils.isEmpty(options.get(i).getLabel())) {
                        labels = labels + Html.fromHtml(options.get(i).getLabel());
                        if (i < options.size() - 1) {
                            labels = labels + " / ";
                        }
                    }
                }
                option1View.setText(labels);
            }
            ((Button) findViewById(R.id.btn_add_edited_item)).setOnClickListener(new AddEditedItemClickListener(this));
            ((Button) findViewById(R.id.btn_cancel_edit_item)).setOnClickListener(new CancelEditClickListener(this));
        } catch (Exception e) {
            new ErrorReporter(
                    parentFragment.getActivity(),
                    e,
                    parentFragment.getResources().getString(R.string.app_id),
                    parentFragment.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }

    /**
     * For templates other than "zepo" the range is 1 to 100, or 1 to getCount() when the selected
     * variant is visible; for "zepo" it is 1 to 999. For example, a visible variant with count 4
     * offers "1" to "4", and a count of 0 gives an empty list.
     */
    private void setupQuantitySpinner() {
        ArrayList<String> quantities = new ArrayList<>();
        int maxQty = 100;
        if (!AppGlobals.settings.getTemplateName().equalsIgnoreCase("zepo")) {
            if (selectedVariant != null && selectedVariant.isVisible()) {
                quantities.clear();
                maxQty = selectedVariant.getCount();
            }
            for (int i = 0; i < maxQty; i++) {
                quantities.add("" + (i + 1));
            }
        } else {
            for (int i = 1; i < 1000; i++) {
                quantities.add("" + i);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                cartFragment.getActivity(), R.layout.custom_spinner_layout, quantities);
        quantitySpinner = (Spinner) findViewById(R.id.spinner_product_quantity);
        quantitySpinner.setAdapter(adapter);
        // The current getStatus() quantity is preselected only when it falls inside the list; for
        // example, status 7 with a 4-entry list leaves the spinner on its first entry.
        int currentQty = parentFragment.cartItems.get(position).getStatus();
        if (currentQty > 0 && currentQty <= quantities.size()) {
            quantitySpinner.setSelection(currentQty - 1);
        }
    }
}
