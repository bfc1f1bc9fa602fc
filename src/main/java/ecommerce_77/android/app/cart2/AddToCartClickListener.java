/*
 * Handles the add-to-cart button on a favourites row. The row index comes from the view tag, or
 * from the fragment's queuedPosition when one is waiting. It is stored in pendingAddPosition so
 * that onAddToCartResponse can later take that row off the wishlist. A product whose default
 * option text contains the default title goes straight to the cart as request 9 behind the
 * progress dialog, while one with variants opens VariantsChooserDialog. Offline taps, busy taps
 * and products without variants clear pendingAddPosition back to -1.
 */
package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;

import java.util.ArrayList;

class AddToCartClickListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    AddToCartClickListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer row index. A null tag skips all work below unless a queued
        // position replaces it.
        Integer position = (Integer) v.getTag();
        owner.pendingAddPosition = position;


        // A queued position (anything but -1) wins over the tapped row and is consumed here, so it
        // is used only once.
        if (owner.queuedPosition != -1) {
            position = owner.queuedPosition;
            owner.pendingAddPosition = owner.queuedPosition;
            owner.queuedPosition = -1;
        }
        if (position != null) {
            if (!owner.networkManager.isConnected()) {
                owner.pendingAddPosition = -1;
                owner.showToast(owner.getResources().getString(R.string.internet_unavailble));
            } else if (owner.addInProgress) {
                owner.pendingAddPosition = -1;
            } else if (owner.favouriteProducts.size() > position.intValue()) {
                Product product = owner.favouriteProducts.get(position.intValue()).getProduct();
                String selectedOptionsText = "";
                if (product.getImages() != null && product.getImages().size() > 0) {
                    Offer defaultOffer = product.getImages().get(0);
                    ArrayList<Option> productOptions = product.getOptions();
                    ArrayList<Option> defaultVariantOptions = defaultOffer.getOptions();
                    // Pairs product option i with default-offer option i, one line each. For
                    // example, product options Size and Colour with offer options M and Red give a
                    // newline, "Size : M", a newline, then "Colour : Red". The loop runs over the
                    // offer's options, so the product's list must be at least as long.
                    if (!(defaultVariantOptions == null || productOptions == null || defaultVariantOptions.size() <= 0 || productOptions.size() <= 0)) {
                        selectedOptionsText = "";
                        for (int i = 0; i < defaultVariantOptions.size(); i++) {
                            selectedOptionsText = (selectedOptionsText + "\n") + productOptions.get(i).getLabel() + " : " + defaultVariantOptions.get(i).getLabel();
                        }
                    }
                }
                // Text that contains the default title string is added directly with no chooser.
                // The reply to request 9 reaches onAddToCartResponse through MessageHandler.
                if (selectedOptionsText.contains(owner.getResources().getString(R.string.default_title))) {
                    owner.progressDialog.setTitle(owner.getResources().getString(R.string.adding_to_cart));
                    owner.progressDialog.setMessage(owner.getResources().getString(R.string.please_wait_msg));
                    owner.progressDialog.show();
                    Order orderObject = new Order();
                    orderObject.setProduct(product);
                    orderObject.setStatus(1);
                    orderObject.setQuantity(0);
                    orderObject.setNote(product.getImages().get(0).getLabel());
                    Bundle args = new Bundle();
                    args.putString("TAG", owner.getString(R.string.add));
                    args.putSerializable(owner.getString(R.string.cart_item), orderObject);
                    owner.sendRequest(9, args);
                    return;
                }
                if (owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
                // With no variants to choose from, nothing is added and the pending row is
                // cleared.
                if (product.getVariants() == null || product.getVariants().size() <= 0) {
                    owner.pendingAddPosition = -1;
                } else {
                    new VariantsChooserDialog(owner, owner, product, position).show();
                }
            }
        }
    }
}
